// Stand-in for the GDT (Tencent Youlianghui) interstitial ad (not served by a registry): loads nothing; loadAD() is
// answered with onNoAD, posted to the main looper as the SDK answers.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public final class UnifiedInterstitialAD {

    /** The code every request is answered with. */
    private static final int NO_AD = 5004;

    private final Handler main = new Handler(Looper.getMainLooper());

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        main.post(() -> listener.onNoAD(new AdError(NO_AD, "no ad: stand-in SDK")));
    }

    /** Never valid: no ad is ever received. */
    public boolean isValid() {
        return false;
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        // A destroyed ad reports nothing more.
        main.removeCallbacksAndMessages(null);
    }
}
