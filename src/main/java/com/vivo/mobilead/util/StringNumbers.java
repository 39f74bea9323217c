package com.vivo.mobilead.util;

/** A whole number from text; text that is not one gives 0. */
public final class StringNumbers {

    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
