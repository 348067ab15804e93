package com.briretra.baseproject.utils;

public class PinyinUtils {

    /**
     * No pinyin library is available: ASCII letters are lowercased and every other character is
     * kept as it is, so names still sort case-insensitively. null gives "".
     */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= 'A' && c <= 'Z' ? (char) (c + ('a' - 'A')) : c);
        }
        return sb.toString();
    }
}
