/*
 * Reads the manifest meta-data entry CHANNEL as text. It returns an empty string when the
 * meta-data or the entry is absent, or when the package lookup fails.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道名：读取清单 meta-data "CHANNEL"，没有时为空串
 */
public class ChannelHelper {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("CHANNEL");
                // String.valueOf also covers non-string values; for example, an integer 7 becomes
                // "7".
                return channel == null ? "" : String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
