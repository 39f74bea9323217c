package com.vivo.mobilead.util;

import android.graphics.Color;

/** A colour from its "#rrggbb" text; one that can't be read is transparent. */
public final class ColorUtils {

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
