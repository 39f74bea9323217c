/*
 * Static wrapper around one MMKV instance named by mmapID, exposing typed get and put calls plus
 * contains, remove and clear. init has to run first: it initializes MMKV when no root directory is
 * set yet, runs the one-time migration in checkLsn, and then calls SessionTimer.current().init().
 * Each accessor looks the instance up again through getMMKV.
 */
package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

public final class MmkvStore {
    /**
     * Limits MMKV setup and migration to the first init call, while SessionTimer init runs on
     * every call.
     */
    private static boolean inited;
    /**
     * Set once at class load from the bytes decrypt produces; new String uses the platform default
     * charset.
     */
    private static final String mmapID = new String(decrypt(new byte[]{}, 29));

    // One-time migration of stored values, either from the default MMKV instance or from SharedPreferences.
    private static void checkLsn(Context context) {
        // Migration is skipped when the int under this key is non-zero or when the boolean flag
        // below is already true.
        if (getInt(StringDecoder.decode(new byte[]{}, 227), 0) == 0) {
            if (!getBoolean(StringDecoder.decode(new byte[]{}, 71), false)) {
                // If the default instance holds zero here, a single int is copied from it;
                // otherwise the whole named SharedPreferences file is imported into this store.
                if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 24), 0) == 0) {
                    int load = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 174), 0);
                    putInt(EncryptedStringDecoder.decryptString(new byte[]{}, 30), load);
                } else {
                    SharedPreferences sPerf = context.getSharedPreferences(EncryptedStringDecoder.decryptString(new byte[]{}, 135), Context.MODE_PRIVATE);
                    getMMKV().importFromSharedPreferences(sPerf);
                }
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached only after one of the two migration branches has run.
        putBoolean(StringDecoder.decode(new byte[]{}, 174), true);
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    // Undoes the chained XOR of the bytes; the first byte is XORed with the given value.
    private static byte[] decrypt(byte[] key, Integer value) {
        // Runs from the last byte down to index 1, so each byte is XORed with a predecessor that
        // is still unchanged. For {5, 6} with value 1: index 1 becomes 6^5=3, then index 0 becomes
        // 5^1=4, which gives {4, 3}. The array is changed in place and returned.
        for (int i = key.length - 1; i > 0; i--) {
            key[i] = (byte) (key[i] ^ key[i - 1]);
        }
        if (key.length > 0) key[0] = (byte) (key[0] ^ value);
        return key;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode, so the processes of the app can share this file.
        return MMKV.mmkvWithID(mmapID, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!inited) {
            // MMKV.initialize is called only when no root directory is set, so an earlier
            // initialization is left in place.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }

            checkLsn(context);
        }

        SessionTimer.current().init();
        inited = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    private MmkvStore() {
    }
}
