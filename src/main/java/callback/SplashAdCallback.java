package callback;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * What the splash screen hears from advert.AdManager.loadSplash. The last report is one of: onADDismissed (the shown
 * ad closed), onSplashError (no ad will show: none configured or every network failed).
 */
public interface SplashAdCallback {
    /** The ad is shown: refresh the "ad" label next to it. */
    void updateSkipView();

    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADTick(long millisUntilFinished);

    /** No splash ad is configured or ads are off; onSplashError(NO_AD) follows at once. */
    void onSplashNone();

    /** adType could not serve an ad (advert.AdManager tries the next network itself and reports only onSplashError). */
    void onSplashFailed(String adType);

    /** No splash ad will show: NO_AD (none configured) or ALL_FAILED (every network in the order failed). */
    void onSplashError(int errorCode);

    /** The ad is in the container; addSkipButton asks the screen to put its own skip button over it. */
    void onSplashShown(boolean addSkipButton, CSJSplashAd splashAd);

    /** A network (e.g. "CSJ") has an ad ready. */
    default void onAdLoaded(String adType) {
    }

    int NO_AD = -1;
    int ALL_FAILED = -2;
}
