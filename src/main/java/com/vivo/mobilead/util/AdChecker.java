package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/** What kind of ad an ad is. */
public final class AdChecker {

    /** An app ad with its download info. */
    public static boolean isDownloadType(AdData adData) {
        return adData != null && adData.getDownloadConfig() != null && (adData.isFeedType() || adData.isPreloadType());
    }

    /** The ad's native config is present and turned on. */
    public static boolean isAdValid(AdData adData) {
        return adData != null && adData.getNativeConfig() != null && adData.getNativeConfig().isEnabled();
    }
}
