// Stand-in for the ad SDK plug-in's log helper (outside code; no registry serves it).
package app.ads.sdk.internal.util;

import android.util.Log;

public class AdUtils {

    public static void logError(String message) {
        Log.e("AdSdk", message);
    }
}
