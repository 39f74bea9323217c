package com.vivo.ad.ui.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.util.ColorUtils;

/** The icons of an ad's button. */
public final class DrawableUtils {

    /** The icon cached for the URL, else the default icon. */
    public static Drawable loadIconDrawable(Context context, int defaultIcon, String url) {
        Bitmap bitmap = FileCache.getInstance().getBitmap(url);
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : context.getDrawable(defaultIcon);
    }

    /** The default icon on a background that runs from one colour to the other. */
    public static Drawable createDrawable(Context context, int defaultIcon, String startColor, String endColor) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorUtils.parseColor(startColor), ColorUtils.parseColor(endColor)});
        return new LayerDrawable(new Drawable[]{background, context.getDrawable(defaultIcon)});
    }

    /** A rounded rectangle (radius in dp) of the colour. */
    public static Drawable createRoundDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        drawable.setColor(ColorUtils.parseColor(color));
        return drawable;
    }
}
