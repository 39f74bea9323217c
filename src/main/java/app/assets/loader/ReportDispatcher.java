/*
 * Forwards its arguments unchanged to EventReporter.reportX2Data, which adds an entry to the map
 * and sends it.
 */
package app.assets.loader;

import android.content.Context;

import java.util.HashMap;

public class ReportDispatcher {
    public static void reportData(Context context, String str, HashMap<String, String> hashMap) {
        EventReporter.reportX2Data(context, str, hashMap);
    }
}
