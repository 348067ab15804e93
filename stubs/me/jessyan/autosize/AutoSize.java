// Stand-in for the AndroidAutoSize library (not served by a registry): it adapts screen density only to a design size
// declared in the manifest, which this app's manifest does not declare, so it adapts nothing.
package me.jessyan.autosize;

import android.app.Application;

public final class AutoSize {

    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
    }
}
