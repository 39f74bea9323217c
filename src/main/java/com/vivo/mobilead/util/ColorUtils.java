package com.vivo.mobilead.util;

import android.graphics.Color;

/** A colour from its "#rrggbb" text; one that can't be read is transparent, or the given fallback. */
public final class ColorUtils {

    public static int parseColor(String color) {
        return parseColor(color, Color.TRANSPARENT);
    }

    public static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }
}
