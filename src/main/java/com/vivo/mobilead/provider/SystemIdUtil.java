package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * The device ids the system id provider keeps: whether it gives them (type 0), the OAID (device
 * wide, type 3) and the VAID (one per developer, asked with the app's package, type 1).
 */
public final class SystemIdUtil {

    public static String getSupportFlag(Context context) {
        return new ProviderHelper(context).queryValue(0, context.getPackageName());
    }

    public static String getOaid(Context context) {
        return new ProviderHelper(context).queryValue(3, context.getPackageName());
    }

    public static String getVaid(Context context) {
        return new ProviderHelper(context).queryValue(1, context.getPackageName());
    }
}
