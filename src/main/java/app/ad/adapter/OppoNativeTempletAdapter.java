/*
 * Loads an Oppo native template ad with a 123 dp height and hands the first delivered view to the
 * AdLoader base. The adapter itself is the SDK listener. It creates the NativeTempletAd once and
 * reuses it across loads until release clears it, and it keeps the last view so that release can
 * destroy it. Close events go to an optional AdCloseListener set through setListener rather than
 * to the base, while load and render failures both go to notifyFailed.
 */
package app.ad.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.List;

import loader.AdLoader;
import callback.AdCloseListener;

/**
 * 原生模板Oppo
 */
public final class OppoNativeTempletAdapter extends AdLoader implements INativeTempletAdListener {
    private final String codeId;
    /**
     * Created lazily on the first load with a non-null context and reused until release.
     */
    private NativeTempletAd templetAd;
    private INativeTempletAdView adView;
    /**
     * Null until setListener is called; until then close events only log.
     */
    private AdCloseListener listener;

    public OppoNativeTempletAdapter(Handler handler, String mAdCodeId) {
        super(handler);
        this.codeId = mAdCodeId;
    }

    @Override
    public void load(Context context) {
        if (context == null) {
            return;
        }
        if (templetAd == null) {
            // Only the height is set in the size builder.
            NativeAdSize mNativeAdSize = new NativeAdSize.Builder()
                    .setHeightInDp(123)
                    .build();
            templetAd = new NativeTempletAd(context, codeId, mNativeAdSize, this);
        }
        if (templetAd != null) {
            templetAd.loadAd();
        }
    }

    /**
     * Destroys both the loader and the last delivered view. The loader reference is cleared so the
     * next load creates a new one; the view field keeps its reference.
     */
    public void release() {
        if (templetAd != null) {
            templetAd.destroyAd();
            templetAd = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    public void setListener(AdCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdSuccess(List<INativeTempletAdView> adList) {
        Log.e("libs_ad", "lzr-oppo.onAdSuccess");
        // A null or empty list is a failure; otherwise the first view replaces any earlier one
        // kept for release.
        if (adList != null && adList.size() > 0) {
            adView = adList.get(0);
            notifyLoaded(adView);
        } else {
            notifyFailed();
        }
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Log.e("libs_ad", "lzr-oppo.NativeAdError:" + error);
        notifyFailed();
    }

    @Override
    public void onAdClick(INativeTempletAdView adView) {
        Log.e("libs_ad", "lzr-oppo.onAdClick");
    }

    @Override
    public void onAdShow(INativeTempletAdView adView) {
        Log.e("libs_ad", "lzr-oppo.onAdShow");
    }

    @Override
    public void onAdClose(INativeTempletAdView adView) {
        Log.e("libs_ad", "lzr-oppo.onAdClose");
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onRenderSuccess(INativeTempletAdView adView) {
        Log.e("libs_ad", "lzr-oppo.onRenderSuccess");
    }

    @Override
    public void onRenderFailed(NativeAdError error, INativeTempletAdView adView) {
        // A render failure goes through the same notifyFailed as a load failure.
        Log.e("libs_ad", "lzr-oppo.NativeAdError:" + error);
        notifyFailed();
    }

}
