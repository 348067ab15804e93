/*
 * Loads one GDT native unified ad per call and passes the first returned item to the AdLoader
 * base, then attaches a shared default download confirm listener to it. A new NativeUnifiedAD and
 * a new listener are created on each load, so no state is kept between calls.
 */
package app.ad.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import loader.AdLoader;
import compliance.DownloadConfirmListeners;

public final class GdtNativeAdapter extends AdLoader {
    private final String codeId;

    public GdtNativeAdapter(Handler handler, String mAdCodeId) {
        super(handler);
        this.codeId = mAdCodeId;
    }

    public final String getCodeId() {
        return codeId;
    }

    @Override
    public void load(Context context) {
        // A null context returns without notifying the base.
        if (context == null) {
            return;
        }
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Failure is reported before the error is logged.
                notifyFailed();
                Log.e("libs_ad", "adid=" + codeId + "，onNoAD==" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Log.e("libs_ad", "onADLoaded==");
                // Only the first item is used, matching the request of one ad in loadData(1); an
                // empty list is a failure.
                if (!list.isEmpty()) {
                    NativeUnifiedADData ad = list.get(0);
                    notifyLoaded(ad);
                    // The confirm listener is set only after notifyLoaded has been called.
                    if (ad != null)
                        ad.setDownloadConfirmListener(DownloadConfirmListeners.DEFAULT);
                } else {
                    notifyFailed();
                }
            }
        };
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, codeId, listener);
        adManager.loadData(1);
    }

}
