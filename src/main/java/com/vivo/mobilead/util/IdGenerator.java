/*
 * Builds identifiers from random UUIDs, the current time and hex-encoded message digests; the
 * random digests hash a UUID's text through digestHexOfString and digestHex.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class IdGenerator {

    public static String digestHex(byte[] data) {
        StringBuffer hexBuffer = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 92));
            digest.update(data);
            byte[] digestData = digest.digest();
            for (int i = 0; i < digestData.length; i++) {
                // Masking with 0xFF turns negative bytes into 0–255; values below 0x10 give one
                // hex digit and get a prefix.
                String hex = Integer.toHexString(0xFF & digestData[i]);
                if (hex.length() < 2) {
                    hex = app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 37) + hex;
                }
                hexBuffer.append(hex);
            }
        } catch (Exception e) {
            // On failure the stack trace is printed and whatever was appended so far is returned,
            // which is empty if the digest could not be created.
            e.printStackTrace();
        }
        return hexBuffer.toString();
    }

    public static String randomDigest() {
        return digestHexOfString(UUID.randomUUID().toString());
    }

    public static String randomShortDigest() {
        String digest = randomDigest();
        // Keeps the first 16 characters; a shorter or empty digest is returned whole.
        if (!TextUtils.isEmpty(digest) && digest.length() >= 16) {
            return digest.substring(0, 16);
        }
        return digest;
    }

    public static String strippedRandomUuid() {
        return UUID.randomUUID().toString().replaceAll(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 144), "");
    }

    public static String digestHexOfString(String text) {
        return digestHex(text.getBytes());
    }

    public static String generateTraceId() {
        return System.currentTimeMillis() + app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 187) + strippedRandomUuid();
    }
}
