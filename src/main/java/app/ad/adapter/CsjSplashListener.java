/*
 * Forwards the close of a CSJ splash ad to the caller's SplashAdCallback as onADDismissed, while
 * show and click events are only logged. CsjSplashAdapter creates one per load through the
 * package-private constructor.
 */
package app.ad.adapter;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import callback.SplashAdCallback;

public final class CsjSplashListener implements CSJSplashAd.SplashAdListener {
    final SplashAdCallback callback;

    CsjSplashListener(SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        Log.e("libs_ad", "csj.onSplashAdShow...");
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        Log.e("libs_ad", "csj.onSplashAdClick...");
    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        Log.e("libs_ad", "csj.onSplashAdClose...");
        // The close type is ignored, so every kind of close dismisses; with a null callback, close
        // only logs.
        if (callback != null) callback.onADDismissed();
    }
}
