package com.briretra.baseproject.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, without line breaks.
 */
public class Base64Util {

    /** null encodes to "". */
    public static String encodeStr(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** null, or text that is not valid Base64, decodes to "". */
    public static String decodeStr(String str) {
        if (str == null) {
            return "";
        }
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }
}
