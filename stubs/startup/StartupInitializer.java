// Stand-in for an unnamed third-party start-up SDK (not served by a registry): initialises nothing.
package startup;

import android.content.Context;

public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Context context) {
    }
}
