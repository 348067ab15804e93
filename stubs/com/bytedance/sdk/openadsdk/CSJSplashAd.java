// Stand-in for the CSJ (Pangle) splash ad (not served by a registry): the stand-in loader never delivers one, so this is
// only the shape the app's splash code uses.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {

    /** Adds the ad's view to the container. */
    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    /** 4 is a download (app install) ad. */
    int getInteractionType();

    void hideSkipButton();

    void startClickEye();

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
