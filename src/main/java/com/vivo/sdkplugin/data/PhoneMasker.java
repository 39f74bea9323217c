/*
 * Masks a string for display with one of three strategies: maskUrl when StringValidator.isValidUrl
 * accepts it, maskCode when isValidCode accepts it, and otherwise maskPhone. Null or empty input
 * returns an empty string before any validator runs.
 */
package com.vivo.sdkplugin.data;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.data.check.StringValidator;

public class PhoneMasker {
    public static String mask(String text) {
        return TextUtils.isEmpty(text) ? "" : StringValidator.isValidUrl(text) ? maskUrl(text) : StringValidator.isValidCode(text) ? maskCode(text) : maskPhone(text);
    }

    private static String maskUrl(String url) {
        // Only split[0] is masked and split[1] is appended after a decoded separator. When the
        // first piece is longer than three characters, the input has to split into at least two
        // pieces, or split[1] throws ArrayIndexOutOfBoundsException.
        String[] split = url.split(StringDecoder.decode(new byte[]{}, 44));
        int length = split[0].length();
        if (length > 3) {
            // Keeps length minus three leading characters, capped at four, plus the last
            // character: a 6-character piece keeps 3 in front, and a 10-character piece keeps 4.
            int i = length - 3;
            if (i > 4) {
                i = 4;
            }
            url = split[0].substring(0, i) + StringDecoder.decode(new byte[]{}, 75) + split[0].substring(split[0].length() - 1) + StringDecoder.decode(new byte[]{}, 90) + split[1];
        }
        return url;
    }

    private static String maskCode(String code) {
        // Keeps the first three characters and everything from index 7 on, replacing indexes 3 to
        // 6; input shorter than seven characters throws StringIndexOutOfBoundsException.
        return code.substring(0, 3) + StringDecoder.decode(new byte[]{}, 35) + code.substring(7);
    }

    private static String maskPhone(String phone) {
        int length = phone.length();
        // Same prefix rule as maskUrl: 5 characters keep the first 2 and the last, and 12
        // characters keep the first 4 and the last.
        if (length > 3) {
            int i = length - 3;
            if (i > 4) {
                i = 4;
            }
            return phone.substring(0, i) + StringDecoder.decode(new byte[]{}, 135) + phone.substring(phone.length() - 1);
        } else if (length == 3) {
            return phone.substring(0, 1) + EncryptedStringDecoder.decryptString(new byte[]{}, 249) + phone.substring(phone.length() - 1);
        } else if (length != 2) {
            return phone;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(phone.substring(0, 1));
            sb.append(EncryptedStringDecoder.decryptString(new byte[]{}, 50));
            return sb.toString();
        }
    }
}
