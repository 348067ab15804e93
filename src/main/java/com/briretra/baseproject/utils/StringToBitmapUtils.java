package com.briretra.baseproject.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 text (as the logo screens store pictures in SPUtils) back to a bitmap.
 */
public class StringToBitmapUtils {

    /** null when the text is not Base64 or not an image. */
    public static Bitmap set(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
