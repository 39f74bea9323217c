package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.ic.SystemUtils;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

public class Device {

    public static String getProductName() {
        return Build.MODEL;
    }

    // The IMEI, which Android gives apps only below Q and with the phone-state permission; else "".
    public static String getImei(Context context) {
        return SystemUtils.getImei(context);
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }
}
