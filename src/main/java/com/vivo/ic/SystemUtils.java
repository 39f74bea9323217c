package com.vivo.ic;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.mobilead.device.rom.RomUtils;

/** Facts about the phone the library runs on. */
public final class SystemUtils {

    // the maker's phones, by the ROM check (its names are hidden)
    public static boolean isVivoPhone() {
        return RomUtils.isOemMatchA();
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    /** The phone's IMEI, or "" where it can't be read (no permission, no telephony). */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
