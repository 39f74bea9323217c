/*
 * Static helpers for symmetric string encryption with javax.crypto: encrypt turns text into Base64
 * ciphertext and decrypt turns that text back. Both build the key from the key string's raw bytes
 * through buildSecretKey and the IV from the iv string's raw bytes, so the same key and IV strings
 * must be used in both directions. Key or IV byte lengths that do not suit the chosen cipher make
 * init throw, and the exception goes to the caller.
 */
package com.vivo.httpdns.device;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String SECRET_KEY = null;
    private static final String INIT_VECTOR = null;
    public static final String TRANSFORM = null;
    public static final String ALGORITHM = null;
    public static final String CHARSET = null;

    public static String decrypt(String src, String iv, String key) throws Exception {
        // Base64.DEFAULT here matches the flag encrypt uses to produce the text.
        byte[] encrypted = Base64.decode(src, Base64.DEFAULT);
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secretKeySpec = buildSecretKey(key);
        Cipher cir = Cipher.getInstance(StringDecoder.decryptString(new byte[]{}, 174));

        cir.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
        byte[] original = cir.doFinal(encrypted);

        // Bytes are turned back into text with the platform default charset, the same one encrypt
        // used to read the plaintext.
        return new String(original);
    }

    public static String encrypt(String src, String iv, String key) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secretKeySpec = buildSecretKey(key);
        Cipher cir = Cipher.getInstance(EncryptedStringDecoder.decryptString(new byte[]{}, 191));

        cir.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
        byte[] encrypted = cir.doFinal(src.getBytes());

        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static SecretKey buildSecretKey(String encKey) throws NoSuchAlgorithmException {
        // Key bytes come from the platform default charset, so non-ASCII key strings can give
        // different key lengths on devices with different defaults.
        return new SecretKeySpec(encKey.getBytes(), EncryptedStringDecoder.decryptString(new byte[]{}, 203));
    }
}
