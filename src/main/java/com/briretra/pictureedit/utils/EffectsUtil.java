/*
 * Builds GPU image filters from integer effect codes and renders bitmaps through a GPUImage passed
 * in by the caller. getGPUImageFilter is the single switch that turns a code into a configured
 * filter. createGPUImageFile, getGPUImage, getFPUImagesGroup and getGPUImages each call it, set
 * the result on the GPUImage and read back the filtered bitmap, using either one filter, one
 * chained group or one render pass per code. Most overlay effects go through createBlendFilter,
 * which creates a blend class by reflection and attaches a drawable looked up by name. All state
 * is static and shared by every caller: the last built filter, the last chosen code, and an
 * exposure progress value set through progressValue. getGPUImageFromURL separately downloads a
 * bitmap over HTTP.
 */
package com.briretra.pictureedit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.briretra.baseproject.base.app.BaseApp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import imagefilter.AmatorkaLookupFilter;
import imagefilter.BaseFilter;
import imagefilter.BitmapBlendFilter;
import imagefilter.BlendFilterA1;
import imagefilter.BlendFilterB0;
import imagefilter.BlendFilterC1;
import imagefilter.BlendFilterD;
import imagefilter.BlendFilterD0;
import imagefilter.BlendFilterG0;
import imagefilter.BlendFilterH0;
import imagefilter.BlendFilterI;
import imagefilter.BlendFilterJ;
import imagefilter.BlendFilterJ0;
import imagefilter.BlendFilterM;
import imagefilter.BlendFilterM0;
import imagefilter.BlendFilterN;
import imagefilter.BlendFilterP0;
import imagefilter.BlendFilterQ;
import imagefilter.BlendFilterR;
import imagefilter.BlendFilterT;
import imagefilter.BlendFilterT0;
import imagefilter.BlendFilterV0;
import imagefilter.ColorMixFilter;
import imagefilter.ColorTintFilter;
import imagefilter.ContrastFilter;
import imagefilter.ConvolutionFilter;
import imagefilter.ExposureFilter;
import imagefilter.FilterGroup;
import imagefilter.GammaFilter;
import imagefilter.GaussianBlurFilter;
import imagefilter.GlassFilter;
import imagefilter.GrayscaleFilter;
import imagefilter.HazeFilter;
import imagefilter.HighlightFilter;
import imagefilter.HighlightShadowFilter;
import imagefilter.HueFilter;
import imagefilter.InvertFilter;
import imagefilter.LevelsFilter;
import imagefilter.MonochromeFilter;
import imagefilter.MosaicFilter;
import imagefilter.PosterizeFilter;
import imagefilter.SaturationFilter;
import imagefilter.SepiaFilter;
import imagefilter.ShadowEffect;
import imagefilter.SharpenFilter;
import imagefilter.SharpnessFilter;
import imagefilter.SketchFilter;
import imagefilter.SmoothFilter;
import imagefilter.SoftGlowFilter;
import imagefilter.ToneCurveFilter;
import imagefilter.ToonFilter;
import imagefilter.VignetteFilter;
import imagefilter.WhiteBalanceFilter;

import contextfilter.ContextFilterA;
import contextfilter.ContextFilterB;
import contextfilter.ContextFilterC;
import contextfilter.ContextFilterD;
import contextfilter.ContextFilterE;
import contextfilter.ContextFilterF;
import contextfilter.ContextFilterH;
import contextfilter.ContextFilterI;
import contextfilter.ContextFilterJ;
import contextfilter.ContextFilterK;
import contextfilter.ContextFilterL;
import contextfilter.ContextFilterM;
import contextfilter.ContextFilterN;
import contextfilter.ContextFilterO;
import contextfilter.ContextFilterP;
import contextfilter.ContextFilterQ;
import contextfilter.ContextFilterR;

import effectfilter.GlowEffectFilter;
import effectfilter.SoftnessFilter;

public class EffectsUtil {
    /**
     * Last filter produced by getGPUImageFilter, shared by all callers; it stays null until the
     * first recognised code is built, so an unknown code before that yields null.
     */
    private static BaseFilter mGPUImageFilter;
    /**
     * Code reused by getGPUImage when it is passed -1; the default 1 maps to a plain BaseFilter.
     */
    public static int mFilterType = 1;
    /**
     * Written by progressValue; within this class only getGPUImage reads it, adding
     * ExposureFilter(1.0f - progress). For example progress 0.25 gives ExposureFilter(0.75), and
     * the default 0 gives ExposureFilter(1.0f).
     */
    public static float progress = 0;


    /**
     * Renders mBitmap through the one filter for filterType. Reassigning the parameter only
     * changes the local reference, so the caller must use the returned bitmap.
     */
    public static Bitmap createGPUImageFile(GPUImage mGPUImage, Bitmap mBitmap, int filterType) {
        mGPUImage.setImage(mBitmap);
        mGPUImage.setFilter(getGPUImageFilter(filterType));
        mGPUImage.requestRender();
        mBitmap=mGPUImage.getBitmapWithFilterApplied();
        return mBitmap;
    }

    /**
     * Chains the filters for the codes, in array order, into one FilterGroup and renders them in a
     * single pass; a null or empty array leaves the group with no members. For a code with no
     * case, getGPUImageFilter returns the previously built filter object, so that same object is
     * added again and may already be in the group.
     */
    public static Bitmap getFPUImagesGroup(GPUImage mGPUImage, Bitmap mBitmap, int[] filterType) {
        mGPUImage.setImage(mBitmap);
        FilterGroup filterGroup = new FilterGroup(); //组合滤镜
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
     * Applies the effect code and then the exposure from progress, in that order within one group.
     * Passing -1 reuses mFilterType; any other value replaces it for later calls. With progress
     * 0.25, getGPUImage(g, b, 25) renders code 25 and then ExposureFilter(0.75), and a following
     * call with -1 renders code 25 again with the current progress.
     */
    public static Bitmap getGPUImage(GPUImage mGPUImage, Bitmap mBitmap, int filterType) {
        if (filterType != -1) {
            mFilterType = filterType;
        }
        mGPUImage.setImage(mBitmap);
        FilterGroup filterGroup = new FilterGroup();
        filterGroup.addFilter(getGPUImageFilter(mFilterType));
        filterGroup.addFilter(new ExposureFilter(1.0f - progress));
        mGPUImage.setFilter(filterGroup);
        mGPUImage.requestRender();
        mBitmap=mGPUImage.getBitmapWithFilterApplied();
        return mBitmap;

    }

    /**
     * Builds a new filter for a recognised code, stores it in mGPUImageFilter and returns it. The
     * blend codes can produce null when createBlendFilter fails, and that null is both stored and
     * returned.
     */
    public static BaseFilter getGPUImageFilter(int choice) {
        // The application instance supplies resources for the drawable and raw lookups done by
        // name through MResource, and is passed to the ContextFilter constructors.
        Context context = BaseApp.getInstance();
        // An unknown type leaves the previously built filter in place
        switch (choice) {
            case 25:
                mGPUImageFilter = new GrayscaleFilter();
                break;
            case 20:
                mGPUImageFilter = new GlassFilter();
                break;

            case 34:
                mGPUImageFilter = new MonochromeFilter();
                break;

            case 24:
                mGPUImageFilter = new SmoothFilter(2);
                break;

            case 28:
                SoftnessFilter softfilter = new SoftnessFilter();
                softfilter.setSoftness(2);
                mGPUImageFilter = softfilter;
                break;

            case 70:

                mGPUImageFilter = new LevelsFilter();

                break;

            case 22:
                mGPUImageFilter = new MosaicFilter(2);
                break;

            case 33:
                mGPUImageFilter = new ToonFilter();
                break;

            case 32://边缘检测 Edge Detection
                ConvolutionFilter convolutionFilter = new ConvolutionFilter();

                // The kernel is a row-major 3x3 grid with rows {-1,0,1}, {-2,0,2} and {-1,0,1}.
                // This is the horizontal Sobel operator; its weights sum to zero, so flat areas
                // come out near zero and left-to-right brightness changes stand out.
                convolutionFilter.setKernel(new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f});

                mGPUImageFilter = convolutionFilter;
                break;

            case 3:
                HighlightFilter highlightFilter = new HighlightFilter();


                SaturationFilter saturationF = new SaturationFilter(1.5f);

                SharpenFilter sharpenFilter = new SharpenFilter();

                sharpenFilter.setSharpness(2.0f);


                // The blend takes the default overlay, as the other blends built without a name.
                BaseFilter blend = createBlendFilter(context, BlendFilterP0.class);

                FilterGroup filterGroup = new FilterGroup();


                // Saturation is attached to highlightFilter, not to filterGroup. The group
                // therefore has three members, run in this order: highlight (carrying the
                // saturation filter), sharpen at 2.0, then the overlay blend.
                highlightFilter.addFilter(saturationF);

                filterGroup.addFilter(highlightFilter);

                filterGroup.addFilter(sharpenFilter);

                filterGroup.addFilter(blend);


                mGPUImageFilter = filterGroup;

                break;

            case 23:
                ContrastFilter contrasttFilter = new ContrastFilter(2.0f);
                mGPUImageFilter = contrasttFilter;
                break;

            case 37:
                ShadowEffect shadowFilter = new ShadowEffect(0.5f);
                mGPUImageFilter = shadowFilter;
                break;

            case 69:
                SepiaFilter sepiaFilter = new SepiaFilter(0.5f);
                mGPUImageFilter = sepiaFilter;
                break;

            case 29:
                PosterizeFilter brightfilter = new PosterizeFilter(1);
                mGPUImageFilter = brightfilter;
                break;

            case 6:
                mGPUImageFilter = new ContextFilterD(context);
                break;

            case 44:
                ToneCurveFilter toneCurveFilter = new ToneCurveFilter();
                // The curve file is resolved by name at run time, and openRawResource throws
                // Resources.NotFoundException if the resolved id names no raw resource. The stream
                // is closed in finally even when loadCurveFrom throws, and a failure to close is
                // only printed.
                InputStream is = context.getResources().openRawResource(
                        MResource.getIdByName(context, "raw", "tone_cuver_sample"));

                try {
                    toneCurveFilter.loadCurveFrom(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mGPUImageFilter = toneCurveFilter;
                break;
            case 1:
                // This is the default code held in mFilterType.
                mGPUImageFilter = new BaseFilter();
                break;

            case 39:
                ColorMixFilter colorMixFilter = new ColorMixFilter(0.2f, new float[]{1.0f, 0.2f, 0.6f, 0.9f});

                mGPUImageFilter = colorMixFilter;

                break;
            case 2:
                mGPUImageFilter = new ContextFilterA(context);
                break;

            case 4:
                mGPUImageFilter = new ContextFilterB(context);
                break;

            case 5:
                mGPUImageFilter = new ContextFilterC(context);
                break;

            case 10:
                mGPUImageFilter = new ContextFilterI(context);
                break;

            case 12:
                mGPUImageFilter = new ContextFilterK(context);
                break;

            case 13:
                mGPUImageFilter = new ContextFilterL(context);
                break;

            case 14:
                mGPUImageFilter = new ContextFilterM(context);
                break;

            case 16:
                mGPUImageFilter = new ContextFilterO(context);
                break;

            case 19:
                mGPUImageFilter = new ContextFilterR(context);
                break;

            case 55:

                // The blend codes pair a blend class with an overlay drawable name. The same
                // overlay can serve several classes, as icon_tai_yang does here, and the same
                // class can take different overlays, as codes 31 and 47 do with BlendFilterI.
                mGPUImageFilter = createBlendFilter(context, BlendFilterR.class, "icon_tai_yang");
                break;

            case 59:
                mGPUImageFilter = createBlendFilter(context, BlendFilterD.class, "hudson_background");
                break;

            case 66:
                mGPUImageFilter = createBlendFilter(context, BlendFilterC1.class, "icon_tai_yang");
                break;
            case 65:
                mGPUImageFilter = createBlendFilter(context, BlendFilterA1.class, "icon_tai_yang");
                break;

            case 64:
                mGPUImageFilter = createBlendFilter(context, BlendFilterH0.class);
                break;

            case 63:
                mGPUImageFilter = createBlendFilter(context, BlendFilterJ0.class, "icon_tai_yang");
                break;

            case 61:
                mGPUImageFilter = createBlendFilter(context, BlendFilterD0.class, "hefe_metal");
                break;

            case 62:
                mGPUImageFilter = createBlendFilter(context, BlendFilterT0.class, "xpro_map");
                break;

            case 54:
                mGPUImageFilter = new SketchFilter();
                break;

            case 46:
                mGPUImageFilter = new WhiteBalanceFilter();
                break;

            case 53:
                mGPUImageFilter = createBlendFilter(context, BlendFilterG0.class, "hefe_metal");
                break;

            case 52:
                mGPUImageFilter = createBlendFilter(context, BlendFilterB0.class, "icon_tai_yang");
                break;

            case 56:
                mGPUImageFilter = createBlendFilter(context, BlendFilterM0.class);
                break;

            case 49:
                mGPUImageFilter = createBlendFilter(context, BlendFilterM.class);
                break;

            case 51:
                mGPUImageFilter = createBlendFilter(context, BlendFilterT.class);
                break;

            case 57:
                mGPUImageFilter = createBlendFilter(context, BlendFilterP0.class, "sutro_metal");
                break;

            case 41:
                ColorTintFilter filter = new ColorTintFilter(0.7f, 0.7f, 0.7f);
                mGPUImageFilter = filter;
                break;
            case 40:
                mGPUImageFilter = new ExposureFilter(0.0f);
                break;
            case 42:
                HazeFilter filterA = new HazeFilter(1000, 0.7f);
                mGPUImageFilter = filterA;
                break;
            case 58:
                mGPUImageFilter = createBlendFilter(context, BlendFilterV0.class, "sutro_metal");
                break;

            case 38:
                mGPUImageFilter = new HighlightShadowFilter(1.0F, 0.5F);
                break;
            case 36:
                mGPUImageFilter = new SaturationFilter(1.5F);
                break;
            case 35:
                // Chains contrast, invert and soft glow into one group, in list order.
                List<BaseFilter> filters = new LinkedList<BaseFilter>();
                filters.add(new ContrastFilter());
                filters.add(new InvertFilter());
                filters.add(new SoftGlowFilter());
                mGPUImageFilter = new FilterGroup(filters);
                break;
            case 30:
                mGPUImageFilter = new GlowEffectFilter();
                break;
            case 27:
                HueFilter hueFilter = new HueFilter(90);
                mGPUImageFilter = hueFilter;
                break;

            case 8:
                mGPUImageFilter = new ContextFilterH(context);
                break;

            case 26:
                SharpnessFilter sharpnessFilter = new SharpnessFilter();
                sharpnessFilter.setSharpness(0.5f);
                mGPUImageFilter = sharpnessFilter;
                break;

            case 31:
                mGPUImageFilter = createBlendFilter(context, BlendFilterI.class, "toaster_metal");
                break;

            case 47:
                // Same class as code 31, but with the fixed overlay used by the two-argument
                // createBlendFilter.
                mGPUImageFilter = createBlendFilter(context, BlendFilterI.class);
                break;

            case 43:
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                // Vignette centred on the point (0.5, 0.5), with the colour triple {0,0,0} and the
                // two float bounds 0.3 and 0.75.
                VignetteFilter vignetteFilter = new VignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.300000f, 0.75f);
                mGPUImageFilter = vignetteFilter;
                break;

            case 7:
                mGPUImageFilter = new ContextFilterE(context);
                break;

            case 60:
                mGPUImageFilter = new GaussianBlurFilter(1.0f);
                break;

            case 67:
                mGPUImageFilter = new GammaFilter();
                break;

            case 21:
                // The lookup image is decoded and attached here directly instead of through
                // createBlendFilter, so nothing catches an exception thrown while building this
                // filter.
                BitmapBlendFilter filter2A = new AmatorkaLookupFilter();
                Bitmap bitmap2A = BitmapFactory.decodeResource(context.getResources(),
                        MResource.getIdByName(context, "drawable", "lookup_amatorka"));

                filter2A.setBitmap(bitmap2A);
                mGPUImageFilter = filter2A;
                break;
            case 45:
                mGPUImageFilter = createBlendFilter(context, BlendFilterN.class, "sutro_curves");
                break;
            case 50:
                mGPUImageFilter = createBlendFilter(context, BlendFilterQ.class, "hefe_metal");
                break;

            case 48:
                mGPUImageFilter = createBlendFilter(context, BlendFilterJ.class, "walden_map");
                break;

            case 68:

                mGPUImageFilter = new HighlightFilter();
                break;

            case 9:
                mGPUImageFilter = new ContextFilterF(context);
                break;

            case 15:
                mGPUImageFilter = new ContextFilterN(context);
                break;

            case 18:
                mGPUImageFilter = new ContextFilterQ(context);
                break;

            case 11:
                mGPUImageFilter = new ContextFilterJ(context);
                break;

            case 17:
                mGPUImageFilter = new ContextFilterP(context);
                break;

            default:
                break;
        }
        // Every code from 1 to 70 has its own case, so only codes outside that range reach default
        // and return the older object.
        return mGPUImageFilter;
    }

    /**
     * Creates filterClass through its no-argument constructor and attaches the fixed overlay,
     * decoded from a drawable resolved by name. Any exception, such as a class without an
     * accessible no-argument constructor, is printed and turned into a null result. A drawable
     * that cannot be decoded gives a null bitmap from BitmapFactory rather than an exception.
     */
    private static BaseFilter createBlendFilter(Context context, Class<? extends BitmapBlendFilter> filterClass) {
        BitmapBlendFilter filter1 = null;
        try {
            filter1 = (BitmapBlendFilter) filterClass.newInstance();
            Bitmap bitmap5 = BitmapFactory.decodeResource(context.getResources(),
                    MResource.getIdByName(context, "drawable", "sutro_edge_burn"));
            filter1.setBitmap(bitmap5);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return filter1;
    }

    /**
     * Same as the two-argument form, but the overlay is the drawable whose resource name is
     * passed, such as hudson_background for code 59.
     */
    private static BaseFilter createBlendFilter(Context context, Class<? extends BitmapBlendFilter> filterClass, String name) {
        BitmapBlendFilter filter1 = null;
        try {
            filter1 = (BitmapBlendFilter) filterClass.newInstance();
            Bitmap bitmap5 = BitmapFactory.decodeResource(context.getResources(),
                    MResource.getIdByName(context, "drawable", name));
            filter1.setBitmap(bitmap5);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return filter1;
    }

    // 传递进度
    public static void progressValue(float p) {
        // Stores the raw value; within this class only getGPUImage reads it, on its next call.
        progress = p;
    }

    /**
     * 根据图片的传递地址获取图片的Bitmap
     *
     * @param url String
     * @return bitmap
     */
    public static Bitmap getGPUImageFromURL(String url) {
        // Blocking download that opens an HttpURLConnection and decodes the body. Both streams are
        // closed in the inner finally, and the connection is disconnected in the outer finally.
        // Any exception, such as a malformed URL, an I/O failure, or Android's
        // NetworkOnMainThreadException when called on the main thread, is printed and null is
        // returned. BitmapFactory.decodeStream also returns null for data it cannot decode.
        Bitmap bitmap = null;
        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            try {
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                try {
                    bitmap = BitmapFactory.decodeStream(bis);
                } finally {
                    bis.close();
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return bitmap;
    }

    /**
     * Applies the codes one after another in separate render passes, feeding each result back in
     * as the next input, unlike getFPUImagesGroup, which chains them in one group. A null or empty
     * array returns mBitmap unchanged. For {25, 43}, the image is filtered by code 25, read back,
     * then filtered by code 43.
     */
    public static Bitmap getGPUImages(GPUImage mGPUImage, Bitmap mBitmap, int[] filterType) {
        if (filterType != null && filterType.length > 0) {
            for (int i = 0; i < filterType.length; i++) {
                mGPUImage.setImage(mBitmap);
                mGPUImage.setFilter(getGPUImageFilter(filterType[i]));
                mBitmap = mGPUImage.getBitmapWithFilterApplied();
            }

        }
        return mBitmap;
    }
}
