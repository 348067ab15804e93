package app.ad.adapter;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import callback.SplashAdCallback;

/**
 * Forwards show, click and close to the callback (onADExposure, onADClicked, onADDismissed).
 */
public final class CsjSplashListener implements CSJSplashAd.SplashAdListener {
    final SplashAdCallback callback;

    CsjSplashListener(SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        Log.e("libs_ad", "csj.onSplashAdShow...");
        if (callback != null) callback.onADExposure();
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        Log.e("libs_ad", "csj.onSplashAdClick...");
        if (callback != null) callback.onADClicked();
    }

    /**
     * The close type is ignored. A null callback makes close a no-op.
     */
    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        Log.e("libs_ad", "csj.onSplashAdClose...");
        if (callback != null) callback.onADDismissed();
    }
}
