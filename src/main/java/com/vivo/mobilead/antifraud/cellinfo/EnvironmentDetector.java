/*
 * Builds a fingerprint string from a fixed sequence of environment checks, each reduced to one of
 * two decoded marker strings by formatFlag. buildFingerprint runs the checks in order: listed file
 * paths, the content of a decoded file path, a second set of file paths, a constant flag, the
 * caller's model against a name list, Build fields against decoded constants, and the caller's
 * second argument against a decoded value. Every check catches its own exceptions and reports
 * false, so a failing probe becomes a false marker instead of aborting the fingerprint.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.mobilead.antifraud.codec.DigestUtils;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

public final class EnvironmentDetector {
    private static final String[] rootPaths = {};

    private static final String[] emulatorPaths = {};

    private static final String[] knownBrands = {};

    private static String deviceInfo = "";

    private static final String[] cpuMarkers = {};

    /**
     * Appends eight markers in a fixed order. Position is the only thing that identifies which
     * check a marker came from, so reordering or inserting checks changes the layout of the
     * result.
     */
    public static String buildFingerprint(String hardwareModel, String procFilePath) {
        StringBuilder builder = new StringBuilder();
        builder.append(formatFlag(hasRootBinary()));
        builder.append(formatFlag(hasKernelMarker()));
        builder.append(formatFlag(hasEmulatorFile()));
        builder.append(formatFlag(isUnsupported()));
        builder.append(formatFlag(matchesKnownValue(hardwareModel)));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // True if any of the seven Build fields equals its decoded constant, stopping at the first
        // match. Calling equals on the decoded side means a null Build field compares as false
        // instead of throwing.
        builder.append(formatFlag(StringDecoder.decode(new byte[]{}, 4).equals(board) || StringDecoder.decode(new byte[]{}, 3).equals(bootloader) || StringDecoder.decode(new byte[]{}, 14).equals(brand) || EncryptedStringDecoder.decryptString(new byte[]{}, 182).equals(device) || EncryptedStringDecoder.decryptString(new byte[]{}, 44).equals(model) || EncryptedStringDecoder.decryptString(new byte[]{}, 7).equals(product) || EncryptedStringDecoder.decryptString(new byte[]{}, 231).equals(hardware)));
        // The argument is lowercased and compared with a decoded value by isMatchingProperty; it
        // is not opened as a file.
        builder.append(formatFlag(isMatchingProperty(procFilePath)));
        return builder.toString();
    }

    // Maps a flag to its encoded marker string
    private static String formatFlag(boolean flag) {
        // Every flag in the fingerprint passes through here, so changing either decoded marker
        // changes all eight positions at once.
        return flag ? StringDecoder.decode(new byte[]{}, 176) : EncryptedStringDecoder.decryptString(new byte[]{}, 158);
    }

    private static boolean hasRootBinary() {
        try {
            // Returns true on the first path that exists. Exceptions such as a SecurityException
            // from exists() are caught, which yields false.
            for (String path : rootPaths) {
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // suppress
        }
        return false;
    }

    private static boolean matchesKnownValue(String candidate) {
        try {
            for (String brand : knownBrands) {
                // equalsIgnoreCase returns false for a null candidate, so a null hardwareModel
                // gives a false flag.
                if (brand.equalsIgnoreCase(candidate)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // suppress
        }
        return false;
    }

    private static boolean hasEmulatorFile() {
        try {
            for (String path : emulatorPaths) {
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // suppress
        }
        return false;
    }

    /**
     * Constant false, so the fourth marker in the fingerprint is always the false marker.
     */
    private static boolean isUnsupported() {
        return false;
    }

    private static boolean hasKernelMarker() {
        try {
            String path = EncryptedStringDecoder.decryptString(new byte[]{}, 197);
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                // The buffer is sized from file.length(). A file reporting length zero gives an
                // empty buffer, so no marker can match.
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    fis.read(buffer);
                    // Decoded with the platform default charset before the substring search.
                    String content = new String(buffer);
                    for (String marker : cpuMarkers) {
                        if (content.contains(marker)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // suppress
                } finally {
                    // Runs on every exit, including the early return true, so the stream is
                    // released whichever way the loop ends.
                    DigestUtils.closeQuietly(fis);
                }
            }
        } catch (Throwable e) {
            // suppress
        }
        return false;
    }

    private static boolean isMatchingProperty(String fingerprint) {
        try {
            // Only the input is lowercased; for example "ABC" becomes "abc" and must equal the
            // decoded value exactly. A null argument throws here and is caught as false.
            String lowerInfo = fingerprint.toLowerCase();
            String prop = EncryptedStringDecoder.decryptString(new byte[]{}, 197);
            return lowerInfo.equals(prop);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Follows the same pattern as the Build check in buildFingerprint, but with different
        // decoded constants. It returns true on the first field that matches.
        return StringDecoder.decode(new byte[]{}, 59).equals(board) || StringDecoder.decode(new byte[]{}, 77).equals(bootloader) || StringDecoder.decode(new byte[]{}, 201).equals(brand) || StringDecoder.decode(new byte[]{}, 101).equals(device) || EncryptedStringDecoder.decryptString(new byte[]{}, 206).equals(model) || EncryptedStringDecoder.decryptString(new byte[]{}, 181).equals(product) || StringDecoder.decode(new byte[]{}, 203).equals(hardware);
    }
}
