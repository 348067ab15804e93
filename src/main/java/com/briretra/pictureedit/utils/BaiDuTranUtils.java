/*
 * Helpers for translation requests: one maps a language code to a display name from string
 * resources, and two build MD5 signatures from concatenated request fields.
 */
package com.briretra.pictureedit.utils;

import android.content.Context;

import com.briretra.baseproject.utils.encryption.MD5Utils;
import com.briretra.pictureedit.R;

import java.io.File;

public class BaiDuTranUtils {

    public static String tranLanguageName(Context context, String type) {
        // Kept for any code not listed below; a null type throws from the String switch.
        String languageName = "语言" ;
        switch (type) {
            case "de":
                languageName = context.getString(R.string.german);
                break ;
            case "zh":
                languageName = context.getString(R.string.chinese);
                break ;
            case "en":
                languageName = context.getString(R.string.english);
                break ;
            case "jp":
                languageName = context.getString(R.string.japan);
                break ;
            case "fra":
                languageName = context.getString(R.string.franc);
                break ;
        }
        return languageName ;
    }

    public static String createTranTextSign(String query, String salt, String appID, String securityKey) {
        // Fields are joined without separators in the order salt, query, appID, securityKey before
        // hashing.
        String sign = MD5Utils.encryptMD5(salt + query + appID + securityKey) ;
        return sign ;
    }

    public static String md5(File file, String clientId, String timestamp, String clientSecret) {
        // 76 is only the initial capacity; the builder grows if the joined fields are longer.
        StringBuilder unsigned = new StringBuilder(76);
        unsigned.append(clientId);
        // The file's MD5 sits between clientId and timestamp; a fixed literal follows the
        // timestamp, and the secret comes last.
        unsigned.append(MD5Utils.getFileMD5(file));
        unsigned.append(timestamp);
        unsigned.append("APICUIDmac");
        unsigned.append(clientSecret);
        String md5Value = MD5Utils.encryptMD5(unsigned.toString());
        return md5Value;
    }

}
