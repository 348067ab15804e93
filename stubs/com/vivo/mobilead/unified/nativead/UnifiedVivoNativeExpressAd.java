// Stand-in for the vivo ad SDK's native express ad (not served by a registry): loads nothing; loadAd() is answered with
// onAdFailed, posted to the main looper as the SDK answers.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public final class UnifiedVivoNativeExpressAd {

    /** The code every request is answered with. */
    private static final int NO_AD = 40218;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(() -> listener.onAdFailed(new VivoAdError(NO_AD, "no ad: stand-in SDK")));
    }
}
