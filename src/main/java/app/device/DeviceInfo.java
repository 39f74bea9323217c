/*
 * Collects the device's network type, carrier name and primary CPU ABI into the fields of one
 * shared Singleton instance; refreshDeviceInfo fills them, and the getters return whatever the
 * last refresh stored.
 */
package app.device;

import app.bootstrap.AppSdkManager;
import app.core.Singleton;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/** The device's network type, carrier and CPU, as the tracker records them with each event. */
public class DeviceInfo extends Singleton {
    /**
     * Empty until refreshDeviceInfo first runs.
     */
    public String networkType = "";
    public String carrier = "";
    public String cpu = "";

    public static DeviceInfo getInstance() {
        return getInstance(DeviceInfo.class);
    }

    public void refreshDeviceInfo() {
        Context context = AppSdkManager.getSharedInstance().getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives "none"; Wi-Fi gives "wifi"; any
        // other connected type, such as Ethernet, gives "mobile".
        networkType = network == null || !network.isConnected() ? "none"
                : network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Blank when the telephony service is absent.
        carrier = telephony == null ? "" : telephony.getNetworkOperatorName();
        // The first supported ABI is the device's preferred one, such as "arm64-v8a".
        cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public String getNetworkInfo() {
        return networkType;
    }

    public String getCpuInfo() {
        return cpu;
    }
}
