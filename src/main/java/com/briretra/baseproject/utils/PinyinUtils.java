/*
 * Turns text into a lowercase, toneless pinyin string through pinyin4j, keeping every character
 * the library does not convert.
 */
package com.briretra.baseproject.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * Chinese characters become toneless pinyin (pinyin4j, "ü" as "v"), ASCII letters are
     * lowercased and every other character is kept as it is. null gives "".
     */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            // The empty separator joins syllables with no spaces between them.
            text = PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format is fixed here, so this checked exception is rethrown unchecked instead of
            // being passed to callers.
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only 'A' to 'Z' are shifted, by 32 ('B', 66, becomes 'b', 98), so the result does
            // not depend on the device locale.
            sb.append(c >= 'A' && c <= 'Z' ? (char) (c + ('a' - 'A')) : c);
        }
        return sb.toString();
    }
}
