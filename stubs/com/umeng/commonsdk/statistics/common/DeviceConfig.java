// Stand-in for Umeng's device-id helper (DeviceConfig), which no registry serves: the device's
// ANDROID_ID and the Wi-Fi interface's hardware address, as the platform gives them.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        try {
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] address = wifi == null ? null : wifi.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : address) {
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
