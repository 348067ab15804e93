/*
 * Loads a GDT unified interstitial ad on an Activity and shows it the moment it is received. The
 * adapter is both the ad listener and the media listener, so every SDK callback lands in its own
 * methods. It keeps one ad object at a time, closing and destroying the previous one before each
 * new load. Only three paths reach the AdLoader base: onNoAD and an invalid received ad report
 * failure, and a valid one reports loaded right after show. Close, render and video events only
 * log.
 */
package app.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import loader.AdLoader;

public final class GdtInterstitialAdapter extends AdLoader implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private final String codeId;
    /**
     * Current ad, replaced on each load and set before loadAD so that onADReceive can read it.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdapter(Handler handler, String mAdCodeId) {
        super(handler);
        this.codeId = mAdCodeId;
    }

    @Override
    public void load(Context context) {
        if (context == null) {
            return;
        }
        // The SDK constructor takes an Activity, so any other Context fails at once, while a null
        // context returns without notifying.
        if (!(context instanceof Activity)) {
            notifyFailed();
            return;
        }
        // Closing and destroying the old ad first keeps two ads from being live at once when load
        // is called again.
        if (interstitialAd != null) {
            UnifiedInterstitialAD unifiedInterstitialAD = interstitialAd;
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.close();
            }
            UnifiedInterstitialAD unifiedInterstitialAD2 = interstitialAd;
            if (unifiedInterstitialAD2 != null) {
                unifiedInterstitialAD2.destroy();
            }
            interstitialAd = null;
        }
        interstitialAd = new UnifiedInterstitialAD((Activity) context, codeId, this);
        interstitialAd.setMediaListener(this);
        // Video options are applied before loadAD so they hold for this request.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .build();
        UnifiedInterstitialAD unifiedInterstitialAD = interstitialAd;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.setVideoOption(videoOption);
        }
        UnifiedInterstitialAD unifiedInterstitialAD2 = interstitialAd;
        if (unifiedInterstitialAD2 != null) {
            unifiedInterstitialAD2.loadAD();
        }
    }

    public void onNoAD(AdError error) {
        // error may be null; both code and message then print as null.
        Log.e("libs_ad", "gdt.onNoAD,code=" + (error != null ? Integer.valueOf(error.getErrorCode()) : null) + ",msg=" + (error != null ? error.getErrorMsg() : null));
        notifyFailed();
    }

    /**
     * The ad is shown before the load is reported. If it arrives invalid, the load is reported
     * as failed.
     */
    public void onADReceive() {
        Log.e("libs_ad", "gdt.onADReceive");
        // If the field is null when the ad arrives, nothing is reported to the base.
        if (interstitialAd != null) {
            if (interstitialAd.isValid()) {
                UnifiedInterstitialAD unifiedInterstitialAD = interstitialAd;
                if (unifiedInterstitialAD != null) {
                    unifiedInterstitialAD.show();
                }
                notifyLoaded(interstitialAd);
            } else {
                notifyFailed();
            }
        }
    }

    public void onVideoCached() {
        Log.e("libs_ad", "gdt.onVideoCached");
    }

    public void onVideoComplete() {
        Log.e("libs_ad", "gdt.onVideoComplete");
    }

    public void onADExposure() {
        Log.e("libs_ad", "gdt.onADExposure");
    }

    public void onADClicked() {
        Log.e("libs_ad", "gdt.onADClicked");
    }

    public void onADLeftApplication() {
        Log.e("libs_ad", "gdt.onADLeftApplication");
    }

    public void onADOpened() {
        Log.e("libs_ad", "gdt.onADOpened");
    }

    /**
     * Close is not forwarded to the base, unlike in the CSJ full-screen adapter.
     */
    public void onADClosed() {
        Log.e("libs_ad", "gdt.onADClosed");
    }

    public void onRenderSuccess() {
        Log.e("libs_ad", "gdt.onRenderSuccess");
    }

    public void onRenderFail() {
        Log.e("libs_ad", "gdt.onRenderFail");
    }

    public void onVideoInit() {
        Log.e("libs_ad", "gdt.onVideoInit");
    }

    public void onVideoLoading() {
        Log.e("libs_ad", "gdt.onVideoLoading");
    }

    public void onVideoReady(long l) {
        Log.e("libs_ad", "gdt.onVideoReady");
    }

    public void onVideoStart() {
        Log.e("libs_ad", "gdt.onVideoStart");
    }

    public void onVideoPause() {
        Log.e("libs_ad", "gdt.onVideoPause");
    }

    /**
     * Video errors only log and do not turn a loaded ad into a failure.
     */
    public void onVideoError(AdError error) {
        Log.e("libs_ad", "gdt.onVideoError,code=" + (error != null ? Integer.valueOf(error.getErrorCode()) : null) + ",msg=" + (error != null ? error.getErrorMsg() : null));
    }

    public void onVideoPageOpen() {
        Log.e("libs_ad", "gdt.onVideoPageOpen");
    }

    public void onVideoPageClose() {
        Log.e("libs_ad", "gdt.onVideoPageClose");
    }
}
