/*
 * Loads a Vivo native express ad with a 123 height and hands the delivered view to the AdLoader
 * base. One SDK listener is built in the constructor and reused by every load. Each load makes a
 * new UnifiedVivoNativeExpressAd from the given context, which must be an Activity because of the
 * cast. The ready view is kept so that release can destroy it, and close events go to an optional
 * AdCloseListener instead of the base.
 */
package app.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import loader.AdLoader;
import callback.AdCloseListener;

/**
 * 原生模板vivo
 */
public final class VivoNativeExpressAdapter extends AdLoader {
    private final String codeId;
    private UnifiedVivoNativeExpressAd vivoAd;
    private final UnifiedVivoNativeExpressAdListener adListener;
    private VivoNativeExpressView expressView;
    private AdCloseListener listener;

    public VivoNativeExpressAdapter(Handler handler, String mAdCodeId) {
        super(handler);
        this.codeId = mAdCodeId;
        adListener = new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                // The view is stored before notifyLoaded, so release can reach it as soon as the
                // base has it.
                VivoNativeExpressAdapter.this.expressView = vivoNativeExpressView;
                Log.e("libs_ad", "lzr-vivo.onAdReady");
                notifyLoaded(expressView);
            }

            @Override
            public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                Log.e("libs_ad", "lzr-vivo.onAdClick");
            }

            @Override
            public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                Log.e("libs_ad", "lzr-vivo.onAdClose");
                // With no listener set, close is only logged.
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("libs_ad", "lzr-vivo.VivoAdError:" + vivoAdError);
                notifyFailed();
            }

            @Override
            public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                Log.e("libs_ad", "lzr-vivo.onAdShow");
            }
        };
    }

    @Override
    public void load(Context context) {
        if (context == null) {
            return;
        }
        // Each call replaces vivoAd, so only the latest request's ad object is kept.
        AdParams.Builder adParamsBuilder = new AdParams.Builder(codeId);
        adParamsBuilder.setWxAppid("YOUR_WX_APP_ID");
        adParamsBuilder.setVideoPolicy(2);
        adParamsBuilder.setNativeExpressHegiht(123);
        vivoAd = new UnifiedVivoNativeExpressAd((Activity) context, adParamsBuilder.build(), adListener);
        vivoAd.loadAd();
    }

    public void release() {
        // Destroys the view but keeps its reference and the ad object.
        if (expressView != null) {
            expressView.destroy();
        }
    }

    public void setListener(AdCloseListener listener) {
        this.listener = listener;
    }
}
