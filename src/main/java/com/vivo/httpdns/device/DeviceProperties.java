/*
 * Reads device details from system properties through SystemPropertyReader, with property names
 * and default values produced by the string decoders. Each getter tries properties in a fixed
 * order and falls back to a Build field or a decoded default when a value comes back empty.
 */
package com.vivo.httpdns.device;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.os.Build;
import android.text.TextUtils;

public class DeviceProperties {

    private static final String sNullValue = null;

    public static class PropertyKeys {
        private static final String keyFirst = null;
        private static final String keySecond = null;
        private static final String keyThird = null;
        private static final String keyFourth = null;
        private static final String keyFifth = null;
        private static final String keySixth = null;
        private static final String keySeventh = null;
        private static final String keyEighth = null;
    }

    public static String getSerialNumber() {
        String serial;
        // Android O and later read one property with one default; older versions read a different
        // property with a different default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serial = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 94),
                    EncryptedStringDecoder.decode(new byte[]{}, 101));
        } else {
            serial = SystemPropertyReader.getString(EncryptedStringDecoder.decode(new byte[]{}, 192),
                    StringDecoder.decode(new byte[]{}, 115));
        }
        return serial;
    }

    public static String getModel() {
        String model = SystemPropertyReader.getString(EncryptedStringDecoder.decode(new byte[]{}, 176), "");
        // The first read defaults to an empty string, so an empty result means the property was
        // unset or empty, and the second property, defaulting to Build.MODEL, is tried next.
        if ("".equals(model)) {
            model = SystemPropertyReader.getString(EncryptedStringDecoder.decode(new byte[]{}, 157), Build.MODEL);
        }
        if ("".equals(model)) {
            return StringDecoder.decode(new byte[]{}, 200);
        }
        // A decoded substring is removed from whichever model value was found.
        return model.replace(EncryptedStringDecoder.decode(new byte[]{}, 72), "");
    }

    public static String getBrand() {
        String string = SystemPropertyReader.getString(EncryptedStringDecoder.decode(new byte[]{}, 127),
                EncryptedStringDecoder.decode(new byte[]{}, 147));
        // An empty value, or one equal to a decoded placeholder, is treated as missing.
        if (TextUtils.isEmpty(string) || EncryptedStringDecoder.decode(new byte[]{}, 185).equals(string)) {
            // Fall back to a second property, then to Build.MODEL
            string = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 7),
                    EncryptedStringDecoder.decode(new byte[]{}, 145));
            if (StringDecoder.decode(new byte[]{}, 169).equals(string) || TextUtils.isEmpty(string)) {
                string = Build.MODEL;
            } else if (!string.toLowerCase().contains(EncryptedStringDecoder.decode(new byte[]{}, 180))) {
                // Reached when the value, in lower case, lacks a decoded marker: a decoded prefix
                // is added in front of it. The outer else branch does the same with its own marker
                // and prefix.
                string = EncryptedStringDecoder.decode(new byte[]{}, 176) + string;
            }
        } else if (!string.toLowerCase().contains(EncryptedStringDecoder.decode(new byte[]{}, 74))) {
            string = EncryptedStringDecoder.decode(new byte[]{}, 250) + string;
        }
        if (TextUtils.isEmpty(string)) {
            return EncryptedStringDecoder.decode(new byte[]{}, 157);
        }
        return string;
    }

    public static String getRomVersion() {
        String romVersion = SystemPropertyReader.getString(EncryptedStringDecoder.decode(new byte[]{}, 138), "");
        // Three properties are tried in turn, each defaulting to an empty string, before a decoded
        // default is returned.
        if ("".equals(romVersion)) {
            romVersion = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 132), "");
        }
        if ("".equals(romVersion)) {
            romVersion = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 75), "");
        }
        if ("".equals(romVersion)) {
            return EncryptedStringDecoder.decode(new byte[]{}, 156);
        }
        return romVersion;
    }
}
