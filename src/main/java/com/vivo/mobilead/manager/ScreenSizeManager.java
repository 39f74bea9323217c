/*
 * Reads the display's pixel width and height on the first call and returns that same ScreenSize
 * afterwards, whatever context is passed later, so a rotation after the first call is not seen.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.ScreenSize;

/** The screen's size, read once. */
public class ScreenSizeManager {
    private static final ScreenSizeManager instance = new ScreenSizeManager();

    private ScreenSize screenSize;

    public static ScreenSizeManager getInstance() {
        return instance;
    }

    public synchronized ScreenSize getScreenSize(Context context) {
        if (screenSize == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenSize = new ScreenSize(metrics.widthPixels, metrics.heightPixels);
        }
        return screenSize;
    }
}
