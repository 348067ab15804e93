package com.briretra.pictureedit.utils;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * Image size helpers for the album.
 */
public class ImageUtils {

    /**
     * {width, height} of the image file, read from its header only; {0, 0} when unreadable.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * The tallest image height the screens show comfortably: the screen height in pixels.
     */
    public static int getMaxHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
