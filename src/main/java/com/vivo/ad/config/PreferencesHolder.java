package com.vivo.ad.config;

import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.o0O0o_2;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

public class PreferencesHolder {
    private static volatile SharedPreferences instance;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        if (instance == null) {
            synchronized (PreferencesHolder.class) {
                if (instance == null) {
                    instance = context.getSharedPreferences(o0O0o_2.o0O0o(new byte[] {}, 72), 0);
                }
            }
        }
        return instance;
    }
}
