// Stand-in for the CSJ (Pangle) ad SDK's ugeno video-widget base (obfuscated as c_2; not served by a registry): the
// hooks zenvivex's video view overrides and calls, doing nothing.
package com.bytedance.adsdk.ugeno.ud;

import android.content.Context;

public abstract class c_2 {

    protected c_2(Context context) {
    }

    /** An event tag with its data. */
    public void i(String tag, String data) {
    }

    public void ud() {
    }

    public void ud(String tag, String data) {
    }
}
