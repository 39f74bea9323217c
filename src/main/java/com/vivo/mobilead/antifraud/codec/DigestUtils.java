/*
 * Turns bytes into lowercase hex digests through one shared helper, using MD5 for text and SHA-256
 * for raw data. It also checks whether the app holds a permission, using the context held in
 * AppContextHolder. File reads and quiet closes are passed on to the cache package's IoUtils.
 */
package com.vivo.mobilead.antifraud.codec;

import android.content.pm.PackageManager;

import com.vivo.mobilead.antifraud.device.ReportInfo;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.cache.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests, the app's permissions and file helpers of the anti-fraud module. */
public final class DigestUtils {

    public static String md5Hex(String text) {
        try {
            // Text is hashed as its UTF-8 bytes. If the platform lacks MD5, the result is ""
            // rather than an exception.
            return hex(text.getBytes(StandardCharsets.UTF_8), "MD5");
        } catch (IOException e) {
            return "";
        }
    }

    public static String sha256Hex(byte[] data) throws IOException {
        return hex(data, "SHA-256");
    }

    /** The data's signature: its SHA-256. */
    public static String digest(byte[] data) throws IOException {
        return sha256Hex(data);
    }

    /** What a report's signature is made of: its payload. */
    public static Object digest(ReportInfo reportInfo) {
        // Returns the report's payload object itself; nothing is hashed here.
        return reportInfo.getPayload();
    }

    /** Whether the app holds the permission. */
    public static boolean isEnabled(String permission) {
        // False while no context is held, that is, before VivoAntiFraud.create has stored the
        // application.
        return AppContextHolder.context != null
                && AppContextHolder.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFileToString(File file) throws IOException {
        return IoUtils.readString(file);
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }

    private static String hex(byte[] data, String algorithm) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                // %02x turns each byte into exactly two lowercase hex digits, even for negative
                // bytes. For example, 0x0a gives "0a", so an MD5 yields 32 characters and a
                // SHA-256 yields 64.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown as an IOException, so callers handle a single
            // exception type.
            throw new IOException(e);
        }
    }
}
