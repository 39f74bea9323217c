package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The anti-fraud module's app, and the device id its server gave (or its stores kept) this run. */
public final class AppContextHolder {
    public static Context context;
    public static String cachedToken;
}
