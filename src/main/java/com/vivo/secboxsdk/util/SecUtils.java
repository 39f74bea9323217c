/*
 * Static helpers: null-tolerant emptiness checks, uppercase hex formatting, digests of a file or
 * byte array rendered as hex, and extraction of path entries from the class loader's string form.
 * Digest failures come back as an empty string rather than an exception.
 */
package com.vivo.secboxsdk.util;

import app.crypto.strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecUtils {
    /**
     * Parses the class loader's toString text. From the first occurrence of a decoded marker it
     * removes one literal substring and every regex match of another, then splits on a decoded
     * regex. Returns null when there is no class loader or the marker is absent.
     */
    public static String[] getClassLoaderPaths() {
        ClassLoader classLoader = SecUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classLoaderString = classLoader.toString();
        int startIndex = classLoaderString.indexOf(StringDecoder.decode(new byte[]{}, 30));
        if (startIndex != -1) {
            classLoaderString = classLoaderString.substring(startIndex).replace(StringDecoder.decode(new byte[]{}, 37), "").replaceAll(StringDecoder.decode(new byte[]{}, 87), "");
            return classLoaderString.split(StringDecoder.decode(new byte[]{}, 230));
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] arr) {
        return arr == null || arr.length == 0;
    }

    public static String toHex(byte[] arr) {
        StringBuffer hashCodes = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            // Masking with 255 maps negative bytes into 0–255, so byte -1 gives "ff" instead of
            // the sign-extended "ffffffff".
            String code = Integer.toHexString(arr[i] & 255);
            // One-character codes, such as "a" for byte 10, get a decoded prefix. arr must not be
            // null, because its length is read directly.
            if (code.length() == 1) {
                hashCodes.append(StringDecoder.decode(new byte[]{}, 36));
            }
            hashCodes.append(code);
        }
        return hashCodes.toString().toUpperCase();
    }

    /**
     * Returns "" for a path that is missing or is not a regular file. The file is read in
     * 20480-byte chunks, so it is never held in memory all at once.
     */
    public static String digestFile(File file) {
        if (!file.isFile()) {
            return "";
        }
        byte[] buffer = new byte[20480];
        int len = 0;
        MessageDigest md5 = null;
        FileInputStream fis = null;
        try {
            // The algorithm name is decoded at runtime, so an unavailable algorithm lands in the
            // catch below and yields "".
            md5 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 219));
            fis = new FileInputStream(file);
            while (true) {
                len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                md5.update(buffer, 0, len);
            }
        } catch (Exception e2) {
            SecLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 101) + e2.getMessage(), e2);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e3) {
                    SecLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 187) + e3.getMessage(), e3);
                }
            }
            return "";
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e3) {
                    SecLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 47) + e3.getMessage(), e3);
                }
            }
            throw th;
        }
        // Reached only after end of stream, when fis has been opened. A failed close is logged and
        // the digest is still returned.
        try {
            fis.close();
        } catch (IOException e) {
            SecLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 162) + e.getMessage(), e);
        }
        return toHex(md5.digest());
    }

    /**
     * Hashes the whole array in one update. A real hex digest is never empty, so "" signals that
     * hashing failed.
     */
    public static String digest(byte[] data) {
        String str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 8));
            md5.update(data);
            return toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            SecLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 92) + e.getMessage(), e);
            return str;
        } catch (Exception e2) {
            SecLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 224) + e2.getMessage(), e2);
            return str;
        }
    }

    public static boolean isEmptyString(String string) {
        return string == null || string.length() == 0;
    }
}
