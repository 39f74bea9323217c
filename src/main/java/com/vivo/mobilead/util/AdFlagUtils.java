package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/** An ad's click flags: whether a click on its overlay downloads the app at once (a skip or a direct ad). */
public final class AdFlagUtils {

    public static boolean isSkipFlag(AdData adData) {
        return adData != null && adData.getNativeConfig() != null && adData.getNativeConfig().getSkipEnabled() == 1;
    }

    public static boolean isDirectFlag(AdData adData) {
        return adData != null && adData.isDirectType();
    }
}
