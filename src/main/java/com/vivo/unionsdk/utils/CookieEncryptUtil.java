/*
 * Stores one cookie per account in a private preferences file, encrypted with AES-GCM under a
 * random 128-bit key that key() makes on first use and saves in that same file. encrypt() and
 * decrypt() both fetch the key through key(), so a stored cookie can be read back only while that
 * key entry stays in place. Each stored value is the Base64 IV and the Base64 ciphertext joined by
 * a colon. The file also keeps the name of the last account.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Keeps each account's web cookie AES-encrypted in private preferences, under a key made once per install.
public class CookieEncryptUtil {
    private static final String PREFS = "union_cookies";
    private static final String KEY = "key";
    private static final String LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * On the first call 16 random bytes become the AES-128 key; later calls decode the saved
     * Base64 string back into the same bytes.
     */
    private static SecretKeySpec key(Context context) {
        String stored = prefs(context).getString(KEY, null);
        if (stored == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            // commit() writes before returning, so the key used for this encryption is the one any
            // later call reads back.
            prefs(context).edit().putString(KEY, stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        // GCM takes a 12-byte IV, and a fresh random one per call means the same cookie encrypts
        // to different bytes each time.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        // With a 128-bit tag, doFinal returns the ciphertext with the 16-byte tag appended.
        byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
        // The Base64 alphabet has no colon, so decrypt() can split the value into exactly the IV
        // and the sealed bytes.
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        // Returns commit's result, which is false when the write to disk fails.
        return prefs(context).edit().putString(account, value).commit();
    }

    // The account's cookie, or null when none is kept.
    public static String decrypt(Context context, String account) throws Exception {
        String value = prefs(context).getString(account, null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(":");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        // doFinal checks the tag; a changed value or a different key throws instead of returning
        // text.
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST_ACCOUNT, account).commit();
    }

    public static String getLastAccount(Context context) {
        // Returns an empty string until updateLastAccount() has saved a name.
        return prefs(context).getString(LAST_ACCOUNT, "");
    }
}
