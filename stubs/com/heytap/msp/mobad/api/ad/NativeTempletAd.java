// Stand-in for the OPPO (HeyTap) ad SDK's native template ad (not served by a registry): loads nothing; loadAd() is
// answered with onAdFailed, posted to the main looper as the SDK answers.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

public final class NativeTempletAd {

    /** The code every request is answered with. */
    private static final int NO_AD = 10003;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final INativeTempletAdListener listener;

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> listener.onAdFailed(new NativeAdError(NO_AD, "no ad: stand-in SDK")));
    }

    /** A destroyed ad reports nothing more. */
    public void destroyAd() {
        main.removeCallbacksAndMessages(null);
    }
}
