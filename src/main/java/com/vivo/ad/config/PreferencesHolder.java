/*
 * Lazily opens one private SharedPreferences file and keeps it for the life of the process, so
 * every caller shares the same instance.
 */
package com.vivo.ad.config;

import app.crypto.strings.StringDecoder;


import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PreferencesHolder {
    private static volatile SharedPreferences instance;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads from both opening the file. Only the
        // first caller's context is used.
        if (instance == null) {
            synchronized (PreferencesHolder.class) {
                if (instance == null) {
                    instance = context.getSharedPreferences(StringDecoder.decode(new byte[] {}, 72), Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }
}
