/*
 * Reads the display metrics from the context's resources on every call. Widths and heights are in
 * pixels, and dp values are pixels divided by density.
 */
package advert.image;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp, for the ad requests' accepted sizes.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    public static float pxToDp(Context context, float px) {
        // For example, 1080 px at density 3.0 gives 360 dp.
        return px / metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
