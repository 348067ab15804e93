// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): formatted debug log.
package com.mob.mobverify.log;

import android.util.Log;

public class VerifyLog {
    private static final VerifyLog instance = new VerifyLog();

    public static VerifyLog getInstance() {
        return instance;
    }

    public void d(String format, Object... args) {
        Log.d("MobVerify", String.format(format, args));
    }
}
