package com.briretra.baseproject.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public class TextUtil {

    /** Mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Mobile number, or landline with area code such as 010-12345678. */
    private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})$");
    private static final Pattern DIGIT = Pattern.compile("\\d");

    /** null or no characters; blanks are not trimmed. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isContainsNum(String str) {
        return str != null && DIGIT.matcher(str).find();
    }

    /** Middle four digits starred, e.g. 13812345678 shows as 138****5678. */
    public static String addStarPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Price text with at most two decimals and no trailing zeros, e.g. 25.0 gives "25", 19.90 "19.9". */
    public static String changePrice(float price) {
        return format(price, 2);
    }

    /** Discount text with at most one decimal, e.g. 8.5 gives "8.5" and 8.0 gives "8". */
    public static String changeDiscount(float discount) {
        return format(discount, 1);
    }

    /**
     * Heuristic for text decoded with the wrong charset: true when it holds the replacement
     * character, or when more than 40% of its non-blank, non-punctuation characters are neither
     * letters, digits nor Chinese. null is not messy.
     */
    public static boolean isMessyCode(String str) {
        if (str == null) {
            return false;
        }
        if (str.indexOf('\uFFFD') >= 0) {
            return true;
        }
        String text = str.replaceAll("\\s+", "").replaceAll("\\p{P}", "");
        if (text.isEmpty()) {
            return false;
        }
        int messy = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && !isChinese(c)) {
                messy++;
            }
        }
        return messy > text.length() * 0.4f;
    }

    private static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    private static String format(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
