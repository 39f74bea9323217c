/*
 * Lazily created singleton that wraps one private SharedPreferences file of string values. If
 * AdManager2 has no context when it is built, prefs stays null and every method does nothing, with
 * get returning an empty string.
 */
package com.vivo.mobilead.storage;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;

public class PrefsCache {

    /**
     * volatile lets the double-checked lock in getInstance publish only a fully constructed
     * instance.
     */
    private static volatile PrefsCache instance;
    private SharedPreferences prefs;

    /**
     * The context is checked only once, here. If it is null at this point, the cache stays
     * disabled for as long as this instance lives, even after a context becomes available.
     */
    private PrefsCache() {
        if (AdManager2.getInstance().getContext() != null) {
            prefs = AdManager2.getInstance().getContext().getSharedPreferences(EncryptedStringDecoder.decode(new byte[]{}, 171), Context.MODE_PRIVATE);
        }
    }
    
    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        if (prefs == null) return;
        // commit writes synchronously, so put blocks the caller until the write finishes.
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        if (prefs == null) return "";
        return prefs.getString(key, "");
    }

    public void clear() {
        if (prefs == null) return;
        // Clears only one decoded key, and only when it currently holds a non-empty value. It
        // overwrites the value with an empty string instead of removing the key.
        if (!TextUtils.isEmpty(prefs.getString(EncryptedStringDecoder.decode(new byte[]{}, 104), ""))) {
            prefs.edit().putString(EncryptedStringDecoder.decode(new byte[]{}, 143), "").commit();
        }
    }
}
