package listener;

import com.briretra.advert.base.BaseAdFragment;

/**
 * What ads.NativeAdManager reports: a native ad shown in its container, or every network tried without one.
 */
public interface AdEventListener {
    void onAdLoaded(BaseAdFragment fragment);

    void onAllLoaded();
}
