/*
 * Receives event callbacks from a unified native ad and only logs them under the AD_DEMO tag:
 * errors with their code and message, status changes, exposures and clicks.
 */
package com.briretra.advert.fragment;

import android.util.Log;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

import kotlin.jvm.internal.Intrinsics;

public final class GdtNativeAdEventListener implements NativeADEventListener {
    @Override
    public void onADError(AdError error) { Intrinsics.checkNotNullParameter(error, "error");
        Log.e("AD_DEMO", "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
    }

    @Override
    public void onADStatusChanged() {
        Log.e("AD_DEMO", "广告状态变化");
    }

    @Override
    public void onADExposed() {
        Log.e("AD_DEMO", "广告曝光");
    }

    @Override
    public void onADClicked() {
        Log.e("AD_DEMO", "广告被点击");

    }

    /**
     * Package-private, so only classes in this package, such as GdtNativeAdFragment, can create
     * it.
     */
    GdtNativeAdEventListener() {}
}
