package com.vivo.unionsdk.u;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class b {
    private static final HashMap<Character, String> OooO00o = new HashMap<>();

    public static boolean OooO00o(String url, ArrayList<String> arrayList) throws URISyntaxException {
        if (!url.startsWith(EncryptedStringDecoder.decryptString(new byte[0], 113))) {
            return false;
        }
        
        String cleanUrl = OooO0O0(url);
        String host = new URI(cleanUrl).getHost();
        
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        
        String fullHost = StringDecoder.decode(new byte[0], 192) + host;
        
        Iterator<String> iterator = arrayList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            String whitelistEntry = iterator.next();
            if (!whitelistEntry.startsWith(EncryptedStringDecoder.decryptString(new byte[0], 174))) {
                whitelistEntry = StringDecoder.decode(new byte[0], 146) + whitelistEntry;
            }
            if (fullHost.endsWith(whitelistEntry) && whitelistEntry.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    static {
        OooO00o.put('|', StringDecoder.decode(new byte[0], 140));
        OooO00o.put('>', StringDecoder.decode(new byte[0], 62));
        OooO00o.put('<', EncryptedStringDecoder.decryptString(new byte[0], 71));
        OooO00o.put('%', EncryptedStringDecoder.decryptString(new byte[0], 171));
        OooO00o.put('{', StringDecoder.decode(new byte[0], 41));
        OooO00o.put('}', EncryptedStringDecoder.decryptString(new byte[0], 40));
        OooO00o.put('^', EncryptedStringDecoder.decryptString(new byte[0], 214));
        OooO00o.put('`', EncryptedStringDecoder.decryptString(new byte[0], 98));
        OooO00o.put(' ', EncryptedStringDecoder.decryptString(new byte[0], 248));
        OooO00o.put('\"', EncryptedStringDecoder.decryptString(new byte[0], 82));
    }

    // Replaces every character listed in the table with its mapped string before URI parsing.
    private static String OooO0O0(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char currentChar = url.charAt(i);
            if (OooO00o.containsKey(Character.valueOf(currentChar))) {
                sb.append(OooO00o.get(Character.valueOf(currentChar)));
            } else {
                sb.append(currentChar);
            }
        }
        return sb.toString();
    }

    public static boolean OooO00o(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!str.startsWith(EncryptedStringDecoder.decryptString(new byte[0], 179)) && !str.startsWith(EncryptedStringDecoder.decryptString(new byte[0], 226))) {
            return false;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringDecoder.decode(new byte[0], 218));
        arrayList.add(StringDecoder.decode(new byte[0], 30));
        try {
            return OooO00o(str, arrayList);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[0], 85), StringDecoder.decode(new byte[0], 26), e);
            return false;
        }
    }
}
