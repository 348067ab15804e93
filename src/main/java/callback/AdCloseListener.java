package callback;

/**
 * Told when an interstitial / full-screen ad or a native ad closes, and when no network had an ad.
 */
public interface AdCloseListener {
    void onAdClose();

    default void onAdLoadFailed() {
    }
}
