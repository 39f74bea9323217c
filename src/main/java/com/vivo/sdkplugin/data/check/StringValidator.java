/*
 * Static checks that a string matches an expected format.
 */
package com.vivo.sdkplugin.data.check;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringValidator {

    public static boolean isValidUrl(String url) {
        // The cheap emptiness and substring tests run before the regex, and matches() requires the
        // whole URL to fit the pattern, not just a part of it.
        if (TextUtils.isEmpty(url) ||
                !url.contains(EncryptedStringDecoder.decode(new byte[]{}, 50))) {
            return false;
        }
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 21));
        return pattern.matcher(url).matches();
    }


    public static boolean isValidCode(String code) {
        // A null code makes matcher throw NullPointerException, so callers must check for null
        // first.
        Pattern pattern = Pattern.compile(EncryptedStringDecoder.decode(new byte[]{}, 16));
        return pattern.matcher(code).matches();
    }
}
