/*
 * Converts between dp and pixels through one lookup: metrics takes the context's display metrics,
 * or the system's when the context is null. dp2px multiplies and rounds, the screen-size methods
 * divide pixels by density and round, and the other two dp names lead to dp2px.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** dp and px; without a context the system's metrics are used. */
public final class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        // For example, 12 dp at density 2.75 gives 33 px; Math.round rounds halves up, so 1.5
        // becomes 2.
        return Math.round(dp * metrics(context).density);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = metrics(context);
        // For example, 1080 px at density 3 gives 360 dp.
        return Math.round(metrics.widthPixels / metrics.density);
    }

    public static int getScreenHeightDp(Context context) {
        DisplayMetrics metrics = metrics(context);
        return Math.round(metrics.heightPixels / metrics.density);
    }
}
