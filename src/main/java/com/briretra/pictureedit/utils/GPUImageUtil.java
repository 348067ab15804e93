/*
 * Converts manual adjustment slider values into filter parameters and renders the combined result.
 * progressValue maps a raw slider value, per adjustment type, onto one of the static m*Progress
 * fields and also keeps the raw value in progress. getFilterList picks the codes 1 to 8 whose
 * field has left its neutral value, and the two-argument getFPUImagesGroup chains the filters that
 * getGPUImageFilter builds for those codes into one render. releaseProgress returns the fields to
 * neutral. setAngleParameter must be called before code 8 is built, because mPointF and mColorRes
 * start as null, while codes 9 to 11 read the raw progress instead of a converted field.
 */
package com.briretra.pictureedit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.briretra.baseproject.utils.Arith;
import com.briretra.baseproject.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import imagefilter.GammaFilter;
import imagefilter.HighlightShadowFilter;
import imagefilter.BrightnessFilter;
import imagefilter.VignetteFilter;
import imagefilter.ContrastFilter;
import imagefilter.ExposureFilter;
import imagefilter.SaturationFilter;
import imagefilter.ColorTintFilter;
import imagefilter.ShadowEffect;
import imagefilter.BaseFilter;
import imagefilter.SharpenFilter;
import imagefilter.FilterGroup;

public class GPUImageUtil {
    /**
     * Last filter from getGPUImageFilter; it is returned again for any code outside 1 to 11,
     * because the switch has no default.
     */
    private static BaseFilter mGPUImageFilter;
    /**
     * Raw value from the most recent progressValue call, whatever its type; codes 9 to 11 read it.
     */
    private static float progress = 0;

    /**
     * Same single-group chaining as the two-argument overload, but with explicit codes for this
     * class's switch rather than the codes picked by getFilterList.
     */
    public static Bitmap getFPUImagesGroup(GPUImage mGPUImage, Bitmap mBitmap, int[] filterType) {
        mGPUImage.setImage(mBitmap);
        FilterGroup filterGroup = new FilterGroup();
        if (filterType != null && filterType.length > 0) {
            for (int i = 0; i < filterType.length; i++) {
                filterGroup.addFilter(getGPUImageFilter(filterType[i]));
            }
        }
        mGPUImage.setFilter(filterGroup);
        Bitmap mImage = mGPUImage.getBitmapWithFilterApplied();
        return mImage;
    }

    /**
     * 获取当前选择了那几个功能，返回给一个list，根据list来执行顺序
     * 返回的标识对应case
     */
    private static List<Integer> getFilterList() {
        // Codes are added in the fixed order 1 to 8, which becomes the order of the filter chain.
        // Neutral is 0 for mBrightProgress, mExposureProgress, mSharpeningProgress and
        // mDarkangleProgress, and 1 for the contrast, saturation and colour-temperature fields.
        // Code 3 joins when the shadow field is not 0 or the highlights field is not 1. Example:
        // if only saturation moved the list is [6]; if brightness and mDarkangleProgress moved it
        // is [1, 8].
        List<Integer> list = new ArrayList<>();
        if (mBrightProgress != 0) {
            list.add(1);
        }
        if (mExposureProgress != 0) {
            list.add(2);
        }
        if (mShadowProgress != 0 || mHighlightsProgress != 1) {
            list.add(3);
        }
        if (mContrastProgress != 1) {
            list.add(4);
        }
        if (mSharpeningProgress != 0) {
            list.add(5);
        }
        if (mSaturationProgress != 1) {
            list.add(6);
        }
        if (mColortempProgress != 1) {
            list.add(7);
        }
        if (mDarkangleProgress != 0) {
            list.add(8);
        }
        return list;
    }

    //手动调节滤镜参数
    public static Bitmap getGPUImage(GPUImage mGPUImage, Bitmap mBitmap, int filterType) {
        // Renders one filter for an explicit code and returns the new bitmap; reassigning the
        // parameter is local only.
        mGPUImage.setImage(mBitmap);
        mGPUImage.setFilter(getGPUImageFilter(filterType));
        mGPUImage.requestRender();
        mBitmap = mGPUImage.getBitmapWithFilterApplied();
        return mBitmap;
    }

    /**
     * Converted values written by progressValue and reset by releaseProgress; their initial values
     * are the neutral ones that getFilterList compares against. mPointF and mColorRes are set only
     * through setAngleParameter and are never reset.
     */
    private static float mBrightProgress;
    private static float mExposureProgress;
    private static float mShadowProgress;
    private static float mHighlightsProgress = 1;
    private static float mContrastProgress = 1;
    private static float mSharpeningProgress;
    private static float mSaturationProgress = 1;
    private static float mColortempProgress = 1;
    private static float mDarkangleProgress;
    private static PointF mPointF;
    private static float[] mColorRes;

    public static BaseFilter getGPUImageFilter(int choice) {
        switch (choice) {
            case 1://亮度
                LogUtil.e("亮度progress=" + mBrightProgress);
                mGPUImageFilter = new BrightnessFilter(mBrightProgress);
                break;
            case 2:
                ShadowEffect shadowFilter = new ShadowEffect(mExposureProgress);
                mGPUImageFilter = shadowFilter;
                break;
            case 3://阴影
                // A positive shadow value builds HighlightShadowFilter from both fields.
                // Otherwise, including the -1 that progressValue stores for a negative slider, it
                // builds BrightnessFilter from mHighlightsProgress alone.
                if (mShadowProgress > 0) {
                    mGPUImageFilter = new HighlightShadowFilter(mShadowProgress, mHighlightsProgress);
                } else {
                    mGPUImageFilter = new BrightnessFilter(mHighlightsProgress);
                }
                break;
            case 4://对比度
                LogUtil.e("对比度progress=" + mContrastProgress);
                mGPUImageFilter = new ContrastFilter(mContrastProgress);
                break;
            case 5:
                mGPUImageFilter = new SharpenFilter(mSharpeningProgress);
                break;
            case 6:
                LogUtil.e("饱和度progress=" + mSaturationProgress);
                mGPUImageFilter = new SaturationFilter(mSaturationProgress);
                break;
            case 7://色温
                LogUtil.e("色温progress=" + mColortempProgress);
                mGPUImageFilter = new ColorTintFilter(1, 1, mColortempProgress);
                break;
            case 8://暗角
                LogUtil.e("暗角progress=" + mDarkangleProgress);
                // The second bound is always 0.5 above the first; mDarkangleProgress 0.3 gives the
                // bounds 0.3 and 0.8.
                mGPUImageFilter = new VignetteFilter(mPointF, mColorRes, mDarkangleProgress, mDarkangleProgress + 0.5f);
                break;
            case 9://伽马
                float p=(float) Arith.div(progress,100,6);
                // A progress of exactly 0 becomes 0.01f instead of the quotient from Arith.div.
                p= progress==0?0.01f:p;
                mGPUImageFilter =  new GammaFilter(p);
                break;
            case 10://色温
                mGPUImageFilter = new ColorTintFilter(1, 1, progress);
                break;
            case 11://曝光
                // The exposure argument falls as progress rises: progress 0.25 gives
                // ExposureFilter(0.75), and 0 gives 1.0f.
                float p1=1.0f - progress;
                mGPUImageFilter = new ExposureFilter(p1);
                break;

        }
        return mGPUImageFilter;
    }


    /**
     * 根据图片的传递地址获取图片的Bitmap
     *
     * @param url String
     * @return bitmap
     */
    public static Bitmap getGPUImageFromURL(String url) {
        // Same download as in EffectsUtil, but the connection is declared outside the try, so the
        // finally disconnects it only if it was opened; any exception is printed and null is
        // returned.
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                bitmap = BitmapFactory.decodeStream(bis);
            } finally {
                bis.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    public static Bitmap getGPUImages(GPUImage mGPUImage, Bitmap mBitmap, int[] filterType) {
        // Runs each code in a separate render pass, feeding each output in as the next input; a
        // null or empty array leaves mBitmap as it came in.
        if (filterType != null && filterType.length > 0) {
            for (int i = 0; i < filterType.length; i++) {
                mGPUImage.setImage(mBitmap);
                mGPUImage.setFilter(getGPUImageFilter(filterType[i]));
                mBitmap = mGPUImage.getBitmapWithFilterApplied();
            }

        }
        return mBitmap;
    }


    // 传递进度
    public static void progressValue(float p, int type) {
        // Every call overwrites progress, so codes 9 to 11 see the last value passed for any type.
        // A zero always restores that type's neutral value directly. For type 6, p = 0.5 gives
        // mSaturationProgress 1.5 and p = -0.5 gives 0.5. For type 3, a negative p sets
        // mShadowProgress to -1, so code 3 then builds a BrightnessFilter. Types outside 1 to 8
        // change only progress.
        progress = p;
        switch (type) {
            case 1:
                if (p == 0) {
                    mBrightProgress = 0;
                } else {
                    mBrightProgress = (float) Arith.div(p, 4, 4);
                }
                break;
            case 2:
                if (p == 0) {
                    mExposureProgress = 0;
                } else {
                    mExposureProgress = (float) Arith.div(p, 2, 4);
                }
                break;
            case 3:
                if (p > 0) {
                    mShadowProgress = (float) Arith.div(p, 2, 4);
                    mHighlightsProgress = 1;
                } else if (p < 0) {
                    mHighlightsProgress = (float) Arith.div(p, 8, 4);
                    mShadowProgress = -1;
                } else {
                    mShadowProgress = 0;
                    mHighlightsProgress = 1;
                }
                break;
            case 4:
                if (p > 0) {
                    mContrastProgress = (float) Arith.div(p, 2, 4) + 1;
                } else if (p < 0) {
                    mContrastProgress = (float) Arith.div(p, 2, 4) + 1;
                } else {
                    mContrastProgress = 1;
                }
                break;
            case 5:
                if (p == 0) {
                    mSharpeningProgress = 0;
                } else {
                    mSharpeningProgress = (float) Arith.mulFloat(p, 4);
                }
                break;
            case 6:
                if (p > 0) {
                    mSaturationProgress = p + 1;
                } else if (p < 0) {
                    mSaturationProgress = p + 1;
                } else {
                    mSaturationProgress = 1;
                }
                break;
            case 7:
                if (p == 0) {
                    mColortempProgress = 1;
                } else {
                    mColortempProgress = (float) Arith.sub(1, (float) Arith.div(p, 4, 4));
                }
                break;
            case 8:
                if (p == 0) {
                    mDarkangleProgress = 0;
                } else {
                    mDarkangleProgress = (float) (0.6f - Arith.mulFloat(p, 0.3f));
                }
                break;
        }

    }

    /**
     * Restores the neutral values, so getFilterList returns an empty list and the two-argument
     * getFPUImagesGroup renders through a single BaseFilter; progress, mPointF and mColorRes keep
     * their values.
     */
    public static void releaseProgress() {
        mBrightProgress = 0;
        mExposureProgress = 0;
        mShadowProgress = 0;
        mHighlightsProgress = 1;
        mContrastProgress = 1;
        mSharpeningProgress = 0;
        mSaturationProgress = 1;
        mColortempProgress = 1;
        mDarkangleProgress = 0;

    }

    /**
     * Stores the references as given; only code 8 reads them when it builds the vignette.
     */
    public static void setAngleParameter(PointF pointF, float[] colorRes) {
        mPointF = pointF;
        mColorRes = colorRes;
    }

    //生成加成图片
    public static Bitmap getFPUImagesGroup(GPUImage mGPUImage, Bitmap mBitmap) {
        // With no adjustment selected, a single BaseFilter is used so that a bitmap is still
        // rendered. Otherwise the filters follow getFilterList order; for example [4, 6] gives
        // contrast and then saturation.
        mGPUImage.setImage(mBitmap);
        List<Integer> list = getFilterList();
        FilterGroup filterGroup = new FilterGroup();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                filterGroup.addFilter(getGPUImageFilter(list.get(i)));
            }
        } else {
            filterGroup.addFilter(new BaseFilter());
        }
        mGPUImage.setFilter(filterGroup);
        mGPUImage.requestRender();
        Bitmap mImage = mGPUImage.getBitmapWithFilterApplied();
        return mImage;
    }
}
