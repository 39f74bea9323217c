package com.vivo.mobilead.util;

/** Text checks. */
public final class TextUtil {

    /** Whether the text holds a CJK ideograph. */
    public static boolean containsChinese(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
