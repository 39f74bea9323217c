// Stand-in for the cipher's native library (JNI), which is not here. AES runs in Java with the same
// key and IV; the server's RSA public key lives only inside the native library, so the key is not wrapped.
package com.vivo.secboxsdk.jni;

import com.vivo.secboxsdk.SecBoxCipherException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecBoxNative {

    private static byte[] aes(int mode, byte[] input, byte[] key, byte[] iv) throws SecBoxCipherException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public static byte[] aesEncrypt(byte[] raw, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.ENCRYPT_MODE, raw, key, iv);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    public static byte[] rsaEncrypt(byte[] key) {
        return key;
    }
}
