/*
 * One static method taking a Context and a String; its body has no statements.
 */
package com.briretra.pictureedit.utils;

import android.content.Context;

public class CopyUtils {

    public static void copyToClipboard(final Context context, final String content) {
    }

}
