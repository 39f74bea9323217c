/*
 * Builds a signature from a parameter map. Each value is URL-decoded, the values are sorted, and
 * each is appended after a constant string from StringDecoder. The text then loses its 4-byte
 * UTF-8 characters, is hashed by Wave.waveStringNet, and the decimal hash after a decoded prefix
 * is URL-encoded. Keys take no part, so {a=1, b=2} and {x=2, y=1} sign the same, and every failure
 * path returns an empty string instead of throwing.
 */
package com.vivo.unionsdk.u;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookieSigner {

    /**
     * A null map logs an error and returns an empty string; an empty map also ends as an empty
     * string, through signSorted.
     */
    public static String sign(Context context, HashMap<String, String> params) {
        if (params == null) {
            LOG.e(EncryptedStringDecoder.decryptString(new byte[0], 146), EncryptedStringDecoder.decryptString(new byte[0], 212), new Throwable());
            return "";
        }
        return signSorted(context, values(params, true));
    }

    /**
     * Collects values only, in the map's own iteration order; null values become empty strings.
     */
    private static ArrayList<String> values(HashMap<String, String> params, boolean decode) {
        ArrayList<String> values = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                // On UnsupportedEncodingException the value is kept undecoded and the loop goes
                // on.
                if (decode) {
                    try {
                        value = URLDecoder.decode(value, StringDecoder.decode(new byte[0], 36));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                values.add(value);
            }
        }
        return values;
    }

    private static String signSorted(Context context, ArrayList<String> values) {
        String signature = "";
        if (values != null && values.size() > 0) {
            // Sorting makes the result independent of HashMap order: values [b, a] and [a, b] are
            // both joined as a then b.
            Collections.sort(values);
            // Copied into an array so it can be passed as the varargs of hash.
            String[] arr = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                arr[i] = values.get(i);
            }
            signature = hash(context, arr);
        }
        return signature;
    }

    // Joins the values, hashes them with Wave and URL-encodes the result.
    private static String hash(Context context, Object... params) {
        // A null context stops here: the error is logged and an empty string returned.
        if (context != null && params != null) {
            try {
                StringBuffer sb = new StringBuffer();
                if (params != null) {
                    for (Object param : params) {
                        if (param == null) {
                            param = "";
                        }
                        // The same decoded string goes before every value, so three values give
                        // three separators.
                        sb.append(StringDecoder.decode(new byte[0], 46));
                        sb.append(param.toString());
                    }
                }
                
                String filtered = dropFourByteChars(sb.toString());
                
                // The filtered text becomes a long, appended in decimal below.
                long hash = Wave.waveStringNet(filtered);
                
                return URLEncoder.encode(StringDecoder.decode(new byte[0], 235) + hash, EncryptedStringDecoder.decryptString(new byte[0], 146));
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        } else {
            LOG.e(EncryptedStringDecoder.decryptString(new byte[0], 40), EncryptedStringDecoder.decryptString(new byte[0], 222));
            return "";
        }
    }

    // Drops every 4-byte UTF-8 sequence (supplementary characters) from the input.
    private static String dropFourByteChars(String input) {
        try {
            // A boxed list, because the output length is known only after the scan.
            List<Byte> byteList = new ArrayList<Byte>();
            byte[] utf8Bytes = input.getBytes(StringDecoder.decode(new byte[0], 189));
            int length = utf8Bytes.length;
            
            for (int i = 0; i < length; i++) {
                byte firstByte = utf8Bytes[i];
                // A lead byte of the form 11110xxx starts a 4-byte sequence; it and its three
                // followers are skipped, so F0 9F 98 80 (U+1F600) vanishes. A lead byte with fewer
                // than four bytes left is kept.
                if ((firstByte & 0xf8) == 0xf0 && length - i >= 4) {
                    i += 3;
                } else {
                    byteList.add(firstByte);
                }
            }
            
            int size = byteList.size();
            byte[] resultBytes = new byte[size];
            for (int i = 0; i < size; i++) {
                resultBytes[i] = byteList.get(i).byteValue();
            }
            // Rebuilds the text from the kept bytes, using a decoded charset name.
            return new String(resultBytes, EncryptedStringDecoder.decryptString(new byte[0], 101));
        } catch (Exception e) {
            String msg = e.getMessage();
            LOG.e(StringDecoder.decode(new byte[0], 175), msg, e);
            return "";
        }
    }
}
