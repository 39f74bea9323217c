package com.vivo.sdkplugin.data;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.data.check.StringValidator;

public class PhoneMasker {
    public static String mask(String str) {
        return TextUtils.isEmpty(str) ? "" : StringValidator.isValidUrl(str) ? maskUrl(str) : StringValidator.isValidCode(str) ? maskCode(str) : maskPhone(str);
    }

    private static String maskUrl(String str) {
        String[] split = str.split(StringDecoder.decode(new byte[]{}, 44));
        int length = split[0].length();
        if (length > 3) {
            int i = length - 3;
            if (i > 4) {
                i = 4;
            }
            str = split[0].substring(0, i) + StringDecoder.decode(new byte[]{}, 75) + split[0].substring(split[0].length() - 1) + StringDecoder.decode(new byte[]{}, 90) + split[1];
        }
        return str;
    }

    private static String maskCode(String str) {
        return str.substring(0, 3) + StringDecoder.decode(new byte[]{}, 35) + str.substring(7);
    }

    private static String maskPhone(String str) {
        int length = str.length();
        if (length > 3) {
            int i = length - 3;
            if (i > 4) {
                i = 4;
            }
            return str.substring(0, i) + StringDecoder.decode(new byte[]{}, 135) + str.substring(str.length() - 1);
        } else if (length == 3) {
            return str.substring(0, 1) + EncryptedStringDecoder.decryptString(new byte[]{}, 249) + str.substring(str.length() - 1);
        } else if (length != 2) {
            return str;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(str.substring(0, 1));
            sb.append(EncryptedStringDecoder.decryptString(new byte[]{}, 50));
            return sb.toString();
        }
    }
}
