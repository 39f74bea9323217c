/*
 * Encrypts and decrypts strings with one shared javax.crypto Cipher, a fixed 16-byte IV and Base64
 * text. deriveKey hashes the given string plus a decoded suffix and uses the bytes of the
 * lowercase hex text as the key; getKey does this for the app id from AdManager2. The Cipher is
 * created once in the singleton's private constructor. crypt is synchronized so that init and
 * doFinal on that shared instance cannot interleave between threads.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;

import java.util.HashMap;
import java.util.Map;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    private static final String TAG = StringDecoder.decode(new byte[]{}, 199);
    /**
     * Every operation uses this same IV, so both sides of an exchange must use these 16 bytes.
     */
    private static byte[] IV = new byte[]{0, 1, 2, 3, 4, 5, 6, 7,
        8, 9, 10, 11, 12, 13, 14, 15};

    private final String digestHex(String message) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = message.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance(StringDecoder.decode(new byte[]{(byte) 21,
                                                                                                    (byte) 81,
                                                                                                    (byte) 100}, 88));
            mdInst.update(btInput);
            byte[] md = mdInst.digest();

            int digestLength = md.length;
            char hexChars[] = new char[digestLength * 2];
            int k = 0;
            for (int i = 0; i < digestLength; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int, so the high nibble is masked with & 0xf after the
                // shift. For example, byte 0xAB gives indices 10 and 11, "AB", which is later
                // lowercased to "ab".
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hexChars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(hexChars).toLowerCase();
        } catch (Exception e) {
            // An empty result makes deriveKey fall back to its fixed key.
            return "";
        }
    }

    private Cipher cipher;

    private CipherUtil() {
        // If Cipher.getInstance fails, the error is only logged and cipher stays null. crypt then
        // throws, so decryptWithKey returns an empty string and encrypt passes the exception on.
        try {
            cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},
                                                            128));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logInfo(TAG, "" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            LogUtil.logInfo(TAG, "" + e.getMessage());
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "" + e.getMessage());
        }
    }

    public static CipherUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final CipherUtil INSTANCE = new CipherUtil();

        public static CipherUtil getInstance() {
            return INSTANCE;
        }
    }

    public String decrypt(String content, String k) {
        byte[] key = deriveKey(k);
        return decryptWithKey(content, key);
    }

    /**
     * Reverses encrypt: Base64-decode, decrypt, then decode the bytes with a named charset. Any
     * failure, including bad Base64 or a wrong key, yields an empty string.
     */
    public String decryptWithKey(String content, byte[] key) {
        try {
            byte[] contentBytes = Base64.decode(content, Base64.DEFAULT);
            byte[] resultBytes = decryptBytes(contentBytes, key);
            return new String(resultBytes, EncryptedStringDecoder.decryptString(new byte[]{}, 163));
        } catch (Exception e) {
        }
        return "";
    }

    private byte[] decryptBytes(byte[] encrypted, byte[] key) throws Exception {
        return crypt(encrypted, key, Cipher.DECRYPT_MODE);
    }

    /** The request key: derived from the media id. */
    public byte[] getKey() {
        return deriveKey(AdManager2.getInstance().getAppId());
    }

    public String encrypt(String content, byte[] key) throws Exception {
        // NO_WRAP keeps the Base64 free of line breaks. content.getBytes uses the platform default
        // charset.
        return Base64.encodeToString(crypt(content.getBytes(), key, Cipher.ENCRYPT_MODE), Base64.NO_WRAP);
    }

    /** Each parameter's value encrypted. */
    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws Exception {
        // Builds a new map with the same keys and encrypted values and leaves the input map
        // unchanged; a null value throws from encrypt.
        Map<String, String> encrypted = new HashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            encrypted.put(param.getKey(), encrypt(param.getValue(), key));
        }
        return encrypted;
    }

    private synchronized byte[] crypt(byte[] content, byte[] password, int mode) throws Exception {
        SecretKeySpec key = new SecretKeySpec(password, EncryptedStringDecoder.decryptString(new byte[]{},
                                                                                                        94));
        IvParameterSpec iv = new IvParameterSpec(IV);
        // init resets the shared cipher on every call, so one call leaves no state for the next.
        cipher.init(mode, key, iv);
        return cipher.doFinal(content);
    }

    public byte[] deriveKey(String dk) {
        // The key bytes are the ASCII hex characters, so the key is twice the digest length in
        // bytes.
        String k = digestHex(dk + StringDecoder.decode(new byte[]{}, 24));
        if (TextUtils.isEmpty(k)) {
            k = StringDecoder.decode(new byte[]{}, 56);
        }
        return k.getBytes();
    }
}
