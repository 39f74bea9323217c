/*
 * Gives true only when the app context held in AppContextHolder is set, the connectivity service
 * is found, and the active network reports itself connected; otherwise it gives false.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Whether the device can report now: it has a network. */
public final class CellInfoUtils {

    public static boolean isSupported() {
        Context context = AppContextHolder.context;
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
