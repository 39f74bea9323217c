/*
 * Chooses an IdReader implementation by matching the lowercased device manufacturer against a
 * chain of decoded substrings, then reads the identifier through it with a 150 ms limit. The
 * context-taking constructor makes that choice once and stores the reader, which getDeviceId then
 * uses. getDeviceId returns an empty string when no reader was chosen. readStickyIntExtras stands
 * apart: it reads five int extras from a sticky broadcast through the globally held application
 * context and returns them in a map.
 */
package com.vivo.mobilead.antifraud.oaid;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdManager {

    /**
     * The limit handed to IdReader.getIdWithTimeout by getDeviceId, in milliseconds as the name
     * states.
     */
    private static final long timeoutMs = 150;
    /**
     * Stays null after the no-argument constructor, with a null context, or when no manufacturer
     * substring matched; getDeviceId then returns an empty string.
     */
    private IdReader reader;
    private Context context;

    /**
     * Leaves both fields null, so getDeviceId on such an instance always returns an empty string.
     */
    public DeviceIdManager() {
    }

    public DeviceIdManager(Context context) {
        this.context = context;
        this.reader = null;
        if (context != null) {
            // Only the manufacturer is lowercased; the decoded substrings are compared as they
            // are, so a match needs them in lower case.
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            // The first substring found anywhere in the manufacturer wins, so the order of these
            // checks matters if one name contains another key.
            if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 155))) {
                this.reader = new ServiceOaidReader(context);
            } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 69))) {
                this.reader = new OemIdReaderTwo(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 252))) {
                this.reader = new OemIdReaderThree(context);
            } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 41))) {
                this.reader = new CursorOaidReader(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 218))) {
                this.reader = new BundleOaidReader(context);
            } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 192))) {
                this.reader = new OemIdReaderSix(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 142))) {
                this.reader = new OemIdReaderSeven(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 177))) {
                this.reader = new OemIdReaderEight(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 250))) {
                this.reader = new ContentProviderIdReader(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 15))) {
                this.reader = new ReflectiveIdReader(context);
            } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 225))) {
                this.reader = new ServiceIdReader(context);
            }
        }
    }

    // Picks a reader by the device manufacturer.
    private IdReader createReader() {

        // Unlike the constructor, this returns a new reader on each call instead of setting the
        // field, and returns null when there is no context or nothing matches.
        if (context == null) return null;

        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 145))) {
            return new ServiceOaidReader(context);
        } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 10))) {
            return new OemIdReaderTwo(context);
        } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 222))) {
            return new OemIdReaderThree(context);
        } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 248))) {
            return new CursorOaidReader(context);
        } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 194))) {
            return new BundleOaidReader(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 231))) {
            return new OemIdReaderSix(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 48))) {
            return new OemIdReaderSeven(context);
        } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 32))) {
            return new OemIdReaderEight(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 233))) {
            return new ContentProviderIdReader(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 238))) {
            return new ReflectiveIdReader(context);
        } else if (manufacturer.contains(EncryptedStringDecoder.decode(new byte[]{}, 35))) {
            return new ServiceIdReader(context);
        } else {
            return null;
        }
    }


    /**
     * Delegates to the reader chosen at construction; how the timeout is enforced and what comes
     * back on expiry is decided by IdReader.getIdWithTimeout.
     */
    public final String getDeviceId() {
        if (reader == null) {
            return "";
        }
        return reader.getIdWithTimeout(timeoutMs);
    }


    // Reads int extras of the sticky broadcast matching the filter into a map.
    public static Map<String, Integer> readStickyIntExtras() {

        // The map is never null: each early exit below returns it empty.
        Map<String, Integer> map = new HashMap<>();

        // Uses the statically held application context, not the instance field, so this works
        // without a DeviceIdManager but returns an empty map until AppContextHolder.context is
        // set.
        Context appContext = AppContextHolder.context;
        if (appContext == null) {
            return map;
        }

        // Final locals are assigned inside the try and stored only afterwards, so a failure
        // part-way leaves the map empty rather than partly filled.
        final int firstExtra;
        final int secondExtra;
        final int thirdExtra;
        final int fourthExtra;
        final int fifthExtra;
        try {
            // Registering a null receiver subscribes to nothing; it just returns the current
            // sticky Intent for the filter, or null if none exists.
            final Intent stickyIntent = appContext.registerReceiver(null,
                    new IntentFilter(StringDecoder.decode(new byte[]{}, 97)));
            if (stickyIntent == null) {
                return map;
            }

            // Absent extras fall back to defaults: 0 for four of them and 100 for the third.
            firstExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 218), 0);
            secondExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 16), 0);
            thirdExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 154), 100);
            fourthExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decode(new byte[]{}, 150), 0);
            fifthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 7), 0);
        } catch (Exception e) {
            return map;
        }

        // Map keys are decoded separately from the extra names read above; only the fourth entry
        // reuses the same decoder call for both.
        map.put(EncryptedStringDecoder.decode(new byte[]{}, 8), firstExtra);
        map.put(StringDecoder.decode(new byte[]{}, 116), secondExtra);
        map.put(StringDecoder.decode(new byte[]{}, 33), thirdExtra);
        map.put(EncryptedStringDecoder.decode(new byte[]{}, 150), fourthExtra);
        map.put(StringDecoder.decode(new byte[]{}, 84), fifthExtra);

        return map;
    }
}
