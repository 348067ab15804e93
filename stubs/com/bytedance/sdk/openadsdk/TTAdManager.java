// Stand-in for the CSJ (Pangle) ad manager (not served by a registry): creates loaders that load nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
