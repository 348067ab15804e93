package callback;

import com.briretra.advert.base.BaseAdFragment;

/**
 * What a screen hears from advert.AdManager.showAd (the ad after saving). The screen goes on at onAdError (no ad) or
 * onAdClose. The names on the right of each pair are the same reports under the names some screens use.
 */
public interface AdCallback {
    default void onAdLoaded(BaseAdFragment fragment) {
        onAdReady(fragment);
    }

    default void onAdReady(BaseAdFragment fragment) {
    }

    default void onAdError() {
        onAdFailed();
    }

    default void onAdFailed() {
    }

    void onAdClose();
}
