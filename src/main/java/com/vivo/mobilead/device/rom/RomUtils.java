/*
 * Detects the device's ROM family by comparing android.os.Build fields with strings the two
 * decoder classes produce at runtime, and by probing a static (String, String) method that is
 * looked up and invoked through reflection. The checks keep no state and do not depend on each
 * other. Every isOemMatch method tests Build.MANUFACTURER, and most also test Build.BRAND.
 * isOemMatchH and the two has…Value methods go through invokeStringLookup, which turns every
 * failure into an empty string, so callers only have to test for emptiness.
 */
package com.vivo.mobilead.device.rom;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class RomUtils {

    /**
     * Invokes a static (String, String) method found by reflection; returns an empty string
     * when the call fails or yields null.
     */
    public static String invokeStringLookup(String key, String defValue) {
        // Stays null unless the invocation succeeds, so a thrown exception and a null return both
        // end in the empty-string fallback below.
        String value = null;
        try {
            // The class name is decoded on each call, and getMethod only finds public methods with
            // exactly two String parameters.
            Class<?> lookupClass = Class.forName(EncryptedStringDecoder.decryptString(new byte[]{} , 10));
            Method lookupMethod = lookupClass.getMethod(StringDecoder.decode(new byte[]{}, 195),
                    String.class, String.class);
            // Passing the Class object as the receiver works because a static method ignores its
            // receiver; a non-static match would throw and fall into the catch.
            value = (String) lookupMethod.invoke(lookupClass, key, defValue);
        } catch (Exception e) {
            // The failure is written out only when DebugLogger is enabled; otherwise it is
            // silently swallowed.
            DebugLogger.log(StringDecoder.decode(new byte[]{}, 210) + e);
        }
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * True when either the manufacturer or the brand equals its decoded name, ignoring case.
     */
    public static boolean isOemMatchA() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},
                17)) || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 21));
    }

    public static boolean hasLookupValue() {
        String lookupKey = EncryptedStringDecoder.decryptString(new byte[]{}, 163);
        // A key that is missing, or whose lookup fails, yields an empty string and so counts as
        // absent.
        return !TextUtils.isEmpty(invokeStringLookup(lookupKey, ""));
    }

    public static boolean isOemMatchB() {
        if (Build.MANUFACTURER.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 252))
                || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 187))
                || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 22))) {
            return true;
        }
        return false;
    }

    public static boolean isOemMatchC() {
        if (Build.MANUFACTURER.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 116))
                || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 65))
                || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 29))) {
            return true;
        }
        return false;
    }

    public static boolean isOemMatchD() {
        // Besides manufacturer and brand, this also matches when the upper-cased Build.DISPLAY
        // contains a decoded marker, so the marker can only match if it has no lower-case letters.
        if (Build.MANUFACTURER.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 230))
                || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 133))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder.decode(new byte[]{}, 114))) {
            return true;
        }
        return false;
    }

    public static boolean hasAlternateLookupValue() {
        String lookupKey = EncryptedStringDecoder.decryptString(new byte[]{} , 114);
        return !TextUtils.isEmpty(invokeStringLookup(lookupKey, ""));
    }

    public static boolean isOemMatchE() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 56))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 57));
    }

    public static boolean isOemMatchF() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 96))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 237));
    }

    public static boolean isOemMatchG() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 15))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 63));
    }

    public static boolean isOemMatchH() {
        // Matches on the manufacturer, on either of two brand names, or on a non-empty result from
        // the reflective lookup, even when no Build field matches.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 62))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 30))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 62))
                || !TextUtils.isEmpty(invokeStringLookup(StringDecoder.decode(new byte[]{}, 192), ""));
    }

    public static boolean isOemMatchI() {
        return Build.MANUFACTURER.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 185))
                || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 28));
    }

    public static boolean isOemMatchJ() {
        String manufacturerStr = Build.MANUFACTURER;
        // An empty or null manufacturer returns false here, before toLowerCase would be called on
        // it.
        if (TextUtils.isEmpty(manufacturerStr)) {
            return false;
        }

        // A looser match: the lower-cased manufacturer may contain one decoded token anywhere or
        // start with another.
        return manufacturerStr.toLowerCase().contains(EncryptedStringDecoder.decryptString(new byte[]{} , 251))
                || manufacturerStr.toLowerCase().startsWith(EncryptedStringDecoder.decryptString(new byte[]{} , 97));
    }

    public static boolean isOemMatchK() {
        // Mixes both decoders, and every value is decoded again on each call because nothing is
        // cached.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 46))
                || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 158))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 151));
    }

    public static boolean isOemMatchL() {
        return Build.MANUFACTURER.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 27))
                || Build.BRAND.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{} , 12));
    }

}
