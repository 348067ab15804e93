/*
 * Loads a CSJ splash ad sized to the screen or to a configured height, and reports it only once
 * the SDK says it has rendered. load computes the accepted sizes, builds a preload AdSlot and
 * registers an anonymous listener. On render success the ad goes to notifyLoaded and gets a
 * CsjSplashListener that turns its close event into SplashAdCallback.onADDismissed. For
 * interaction type 4 the ad also gets this adapter as its download listener, whose methods only
 * log. Load and render failures both go to notifyFailed.
 */
package app.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import loader.SplashLoaderBase;
import advert.image.ScreenUtils;
import callback.SplashAdCallback;

public final class CsjSplashAdapter extends SplashLoaderBase implements TTAppDownloadListener {
    private final String codeId;
    /**
     * Optional configured sizes in pixels; null is treated as 0, which selects the screen-derived
     * default height.
     */
    private final Integer expressHeight;
    private final Integer expressWidth;

    public CsjSplashAdapter(Handler handler, String mAdCodeId, Integer expressHeight, Integer expressWidth) {
        super(handler);
        this.codeId = mAdCodeId;
        this.expressHeight = expressHeight;
        this.expressWidth = expressWidth;
    }

    @Override
    public void load(Context context, SplashAdCallback callback) {
        // Unlike the other adapters, a null context is reported as a failure instead of returned
        // from silently.
        if (context == null) {
            notifyFailed();
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        final DisplayMetrics metrics = new DisplayMetrics();
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        final float screenWidthDp = ScreenUtils.getScreenWidthDp(context);
        final int screenHeight = ScreenUtils.getScreenHeight(context);
        float screenHeightDp = ScreenUtils.pxToDp(context, screenHeight);
        // expH and expW feed setImageAcceptedSize in pixels, while screenHeightDp feeds the
        // express size in dp, so both branches update the pixel and dp heights together.
        int expH = expressHeight != null ? expressHeight : 0;
        int expW = expressWidth != null ? expressWidth : 0;
        // Example: with no configured height and a 2400 px screen, expH becomes (int)(9600 / 5f) =
        // 1920. If pxToDp gives 800 for the screen, the express height becomes 640. A configured
        // height of 1500 is used as given for the image and converted for the express size.
        if (expH != 0) {
            screenHeightDp = ScreenUtils.pxToDp(context, expH);
        } else {
            // Without a configured height, use four fifths of the screen height
            expH = (int) (screenHeight * 4 / 5f);
            screenHeightDp = screenHeightDp * 4 / 5f;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(screenWidthDp, screenHeightDp)
                .setImageAcceptedSize(expW, expH)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        // One listener per load carries the caller's callback, which may be null.
        final CsjSplashListener listener = new CsjSplashListener(callback);
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.e("libs_ad", "csj.onSplashLoadSuccess...");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e("libs_ad", "csj.onSplashLoadFail...msg=" + error.getMsg() + ",code=" + error.getCode());
                notifyFailed();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                Log.e("libs_ad", "csj.onSplashRenderSuccess...有参数");
                // notifyLoaded runs before the splash and download listeners are attached, and the
                // caller's onAdLoaded("CSJ") runs last.
                notifyLoaded(ad);
                ad.setSplashAdListener(listener);
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(CsjSplashAdapter.this);
                }
                if (callback != null) callback.onAdLoaded("CSJ");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                Log.e("libs_ad", "csj.onSplashRenderFail...msg=" + csjAdError.getMsg() + ",code=" + csjAdError.getCode());
                notifyFailed();
            }
        }, 4500);
    }

    /**
     * Not one of the download listener overrides here; it only logs.
     */
    public void onIdle() {
        Log.e("libs_ad", "csj.onIdle...");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e("libs_ad", "csj.下载中...");
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e("libs_ad", "csj.下载暂停...");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e("libs_ad", "csj.下载完成...");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e("libs_ad", "csj.下载失败...");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e("libs_ad", "csj.安装完成...");
    }
}
