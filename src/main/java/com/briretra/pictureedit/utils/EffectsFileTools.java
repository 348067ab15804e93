/*
 * Renders 70 effect images from one drawable and saves each under a folder in the device's
 * Pictures directory. createEffectsFile decodes the source image, creates a GPUImage and starts
 * handleEffects at 1. Each step renders in an AsyncTask and starts the save from onPostExecute;
 * once the save reports back, it posts the next step 100 ms later through mHandler. The shared
 * count field drives the chain, and copyAllFile runs once count passes 70.
 */
package com.briretra.pictureedit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.briretra.baseproject.utils.LogUtil;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class EffectsFileTools {

    /**
     * Index of the current effect, from 1 to 70; it is reset to 1 at the start of each
     * createEffectsFile call on the singleton.
     */
    int count = 1 ;

    Handler mHandler ;

    private EffectsFileTools() {

    }

    private static class EffectsFileInstance {
        private static final EffectsFileTools INSTANCE = new EffectsFileTools() ;
    }

    public static EffectsFileTools getInstance() {
        return EffectsFileInstance.INSTANCE;
    }

    public void createEffectsFile(Context context) {
        // A Handler built without a Looper binds to the calling thread's, so this must be called
        // on a thread that has one, such as the main thread.
        mHandler = new Handler() ;
        Bitmap img = BitmapFactory.decodeResource(context.getResources(), MResource.getIdByName(context, "drawable","icon_effect_two")) ;
        GPUImage mGPUImage = new GPUImage(context) ;
        count = 1 ;
        handleEffects(mGPUImage, img, 1, 1) ;
    }

    // 生成第 num 种效果图并保存，完成后继续下一种，直到第 70 种
    final void handleEffects(GPUImage mGPUImage, Bitmap img, int num, int position) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap createBitmap = EffectsUtil.createGPUImageFile(mGPUImage, img, num);
                return createBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                mGPUImage.saveToPictures("TTTTT", "icon_effect_" + position +".jpg", new GPUImage.OnPictureSavedListener() {
                    @Override
                    public void onPictureSaved(Uri uri) {
                        LogUtil.e("转换完成" + position + ",Uri===" + uri);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                count++ ;
                                // With count starting at 1, images 1 through 70 are saved; after
                                // the 70th, count becomes 71 and the chain ends.
                                if (count <= 70) {
                                    handleEffects(mGPUImage, img ,count, count) ;
                                } else {
                                    copyAllFile();
                                    LogUtil.e("创造完成");
                                }
                            }
                        }, 100);
                    }
                });
            }
        }.execute();
    }

    final void copyAllFile() {
    }
}
