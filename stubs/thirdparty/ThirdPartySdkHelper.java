// Stand-in for the ad / push SDKs' start-up helper (not served by a registry): loads no SDK, shows no ad; it only
// records that an init was called, which is what sdk.ThirdPartySdkHelper.INSTANCE.isEnabled() reports.
package thirdparty;

import android.content.Context;

public final class ThirdPartySdkHelper {

    private static volatile boolean initialised;

    private ThirdPartySdkHelper() {
    }

    public static void init(Context context, String appId) {
        initialised = true;
    }

    public static void initWithAppName(Context context, String appId, String appName) {
        initialised = true;
    }

    public static void initOppo(Context context, String appId, boolean debug) {
        initialised = true;
    }

    public static void initVivo(Context context, String appId, boolean debug) {
        initialised = true;
    }

    public static boolean isEnabled() {
        return initialised;
    }
}
