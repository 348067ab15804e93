// Stand-in for the GDT (Tencent Youlianghui) native ad loader (not served by a registry): loads nothing; loadData() is
// answered with onNoAD, posted to the main looper as the SDK answers.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public final class NativeUnifiedAD {

    /** The code every request is answered with. */
    private static final int NO_AD = 5004;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        MAIN.post(() -> listener.onNoAD(new AdError(NO_AD, "no ad: stand-in SDK")));
    }
}
