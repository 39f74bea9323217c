package app.sdk.plugin.loader;

import android.app.Activity;

import app.ads.config.AppConfig;

/** The game's window as the local config wants it (full screen, cutout, system bars), on the UI thread. */
public final class WindowHelper {

    public static void applyWindowFlags(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().applyFullscreen(activity);
            }
        });
    }
}
