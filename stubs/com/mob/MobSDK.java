// Stand-in for the MobTech MobSDK core (not served by a registry): initialises nothing, contacts no server.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
