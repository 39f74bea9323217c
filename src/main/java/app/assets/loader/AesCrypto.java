/*
 * Encrypts and decrypts text with a symmetric Cipher keyed from a string, and wraps the results in
 * Base64 so they can be stored as text. toKeyBytes turns the key string into exactly 16 bytes,
 * which serve both as the secret key and as the IV. encrypt and decrypt build a fresh Cipher on
 * each call and return null on any failure, and the Base64 wrappers turn that null into an empty
 * string. The charset field fixes how keys and plain text become bytes.
 */
package app.assets.loader;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

public class AesCrypto {
    /**
     * Converts both keys and plain text to bytes, so changing this charset changes every derived
     * key and every ciphertext.
     */
    public static Charset charset = Charset.forName(EncryptedStringDecoder.decryptString(new byte[]{}, 23));

    static {
        EncryptedStringDecoder.decryptString(new byte[]{}, 10);
        EncryptedStringDecoder.decryptString(new byte[]{}, 65);
    }

    /**
     * Takes at most the first 16 bytes of the key and pads any shortfall with 48 (ASCII '0'). For
     * "abc" the result is a, b, c followed by thirteen '0' bytes, and a key longer than 16 bytes
     * is cut to its first 16.
     */
    public static byte[] toKeyBytes(String key) {
        byte[] bytes2 = key.getBytes(charset);

        byte[] bArr = new byte[16];
        for (int b = 0; b < 16; b++) {
            if (bytes2.length > b) {
                bArr[b] = bytes2[b];
            } else {
                bArr[b] = 48;
            }
        }
        return bArr;
    }


    public static byte[] encrypt(String plainText, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, EncryptedStringDecoder.decryptString(new byte[]{}, 10));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 113));
            // Mode 1 is Cipher.ENCRYPT_MODE. The padded key bytes double as the IV, so decryption
            // works only if it rebuilds the same IV from the same key string.
            instance.init(1, secretKeySpec, new IvParameterSpec(keyBytes));
            return instance.doFinal(plainText.getBytes(charset));
        } catch (Throwable th) {
            th.printStackTrace();

            return null;
        }
    }

    public static byte[] decrypt(byte[] bArr, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, EncryptedStringDecoder.decryptString(new byte[]{}, 69));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 115));
            // Mode 2 is Cipher.DECRYPT_MODE, and the IV is derived from the key exactly as in
            // encrypt.
            instance.init(2, secretKeySpec, new IvParameterSpec(keyBytes));
            return instance.doFinal(bArr);
        } catch (Throwable th) {
            th.printStackTrace();

            return null;
        }
    }


    /**
     * Returns "" for null or empty input, for text that is not valid Base64, and when decrypt
     * returns null. Otherwise the decrypted bytes become a String.
     */
    public static String decryptBase64(String encoded, String key) {
        byte[] decrypt;
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        String plainText = "";
        try {
            byte[] decode = Base64.decode(encoded.getBytes(), Base64.NO_WRAP);
            if (!(decode == null || (decrypt = decrypt(decode, key)) == null)) {
                plainText = new String(decrypt);
            }
        } catch (Exception unused) {
        }
        return plainText;
    }

    public static String encryptBase64(String plainText, String key) {
        // A null from encrypt becomes "", which is the same result decryptBase64 gives for empty
        // input.
        byte[] encrypt = encrypt(plainText, key);
        return encrypt == null ? "" : new String(Base64.encode(encrypt, Base64.NO_WRAP));
    }
}
