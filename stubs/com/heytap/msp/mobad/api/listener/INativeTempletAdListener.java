// Stand-in for the OPPO (HeyTap) native template ad listener (not served by a registry).
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;

public interface INativeTempletAdListener {
    void onAdSuccess(List<INativeTempletAdView> ads);

    void onAdFailed(NativeAdError error);

    void onAdClick(INativeTempletAdView adView);

    void onAdShow(INativeTempletAdView adView);

    void onAdClose(INativeTempletAdView adView);

    void onRenderSuccess(INativeTempletAdView adView);

    void onRenderFailed(NativeAdError error, INativeTempletAdView adView);
}
