/*
 * Starts a device-info activity by its class name within this app's package.
 */
package app.debug.panel;

import android.content.Context;
import android.content.Intent;

/** The hidden debug menu: the device-info screen. */
public final class HiddenMenu {

    public static void open(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.quatetia.devinfo.DeviceInfoActivity");
        // NEW_TASK lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
