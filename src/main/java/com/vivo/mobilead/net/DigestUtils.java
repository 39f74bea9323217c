/*
 * Hashes a string with a MessageDigest whose algorithm name is decoded at run time and returns the
 * digest as lowercase hexadecimal, two characters per byte.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * 计算字符串摘要，返回小写十六进制
     */
    public static final String digestToHex(String s) throws NoSuchAlgorithmException {
        char[] hexDigits;
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // Uses the platform default charset, so the same text can hash differently on
            // platforms with different defaults; a null s throws here.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest
                    .getInstance(EncryptedStringDecoder.decryptString(new byte[]{65, 48, 100, 121, 10}, 78));
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int digestLength = md.length;
            char[] hexChars = new char[digestLength * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte is sign-extended to int before the shift, so the mask keeps only the
                // high nibble: 0xAB (-85) gives 'A' then 'B', lowercased to "ab".
                hexChars[k++] = hexDigits[(byte0 >>> 4) & 0xF];
                hexChars[k++] = hexDigits[byte0 & 0xF];
            }
            return new String(hexChars).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }


}
