package codec;

import android.util.Base64;

/**
 * Base64 text for the cipher helpers beside it: bytes to one-line text and back.
 */
public abstract class Base64Util2 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
