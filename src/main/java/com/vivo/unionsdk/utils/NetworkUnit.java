/*
 * Reads the active network from ConnectivityManager and reports its type name or whether it is
 * Wi-Fi. A missing service, no active network and a network that is not connected all count as no
 * connection.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUnit {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // The type of the connected network (for example WIFI or MOBILE), "" when there is none.
    public static String getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isConnected() leaves out a network that is still connecting, so that case also yields
        // "".
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
