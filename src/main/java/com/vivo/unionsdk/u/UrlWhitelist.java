/*
 * Decides whether a URL's host is on a list. isWhitelisted refuses empty URLs and URLs that begin
 * with neither of two decoded prefixes, then calls isHostListed with two decoded host entries.
 * isHostListed checks one more prefix, escapes listed characters so java.net.URI can parse the
 * URL, and compares the host with each entry by suffix. isWhitelisted turns any exception into
 * false.
 */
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

public final class UrlWhitelist {
    /**
     * Characters to replace before parsing, keyed by character; filled once in the static block.
     */
    private static final HashMap<Character, String> ESCAPES = new HashMap<>();

    /**
     * Throws URISyntaxException if the escaped URL still cannot be parsed; a null url or hosts
     * list throws NullPointerException.
     */
    public static boolean isHostListed(String url, ArrayList<String> hosts) throws URISyntaxException {
        if (!url.startsWith(EncryptedStringDecoder.decryptString(new byte[0], 113))) {
            return false;
        }
        
        String cleanUrl = escape(url);
        String host = new URI(cleanUrl).getHost();
        
        // A URL that parses to no host never matches.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        
        // fullHost is a decoded prefix plus the host; entries that lack another decoded prefix get
        // one added, and a match means fullHost ends with the entry.
        String fullHost = StringDecoder.decode(new byte[0], 192) + host;
        
        Iterator<String> iterator = hosts.iterator();
        // Stops at the first match or after the last entry; an empty list returns false.
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            String whitelistEntry = iterator.next();
            if (!whitelistEntry.startsWith(EncryptedStringDecoder.decryptString(new byte[0], 174))) {
                whitelistEntry = StringDecoder.decode(new byte[0], 146) + whitelistEntry;
            }
            // An entry shorter than 2 characters never matches, whatever fullHost is.
            if (fullHost.endsWith(whitelistEntry) && whitelistEntry.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    static {
        ESCAPES.put('|', StringDecoder.decode(new byte[0], 140));
        ESCAPES.put('>', StringDecoder.decode(new byte[0], 62));
        ESCAPES.put('<', EncryptedStringDecoder.decryptString(new byte[0], 71));
        ESCAPES.put('%', EncryptedStringDecoder.decryptString(new byte[0], 171));
        ESCAPES.put('{', StringDecoder.decode(new byte[0], 41));
        ESCAPES.put('}', EncryptedStringDecoder.decryptString(new byte[0], 40));
        ESCAPES.put('^', EncryptedStringDecoder.decryptString(new byte[0], 214));
        ESCAPES.put('`', EncryptedStringDecoder.decryptString(new byte[0], 98));
        ESCAPES.put(' ', EncryptedStringDecoder.decryptString(new byte[0], 248));
        ESCAPES.put('\"', EncryptedStringDecoder.decryptString(new byte[0], 82));
    }

    // Replaces every character listed in the table with its mapped string before URI parsing.
    private static String escape(String url) {
        StringBuilder sb = new StringBuilder();
        // Characters not in the table pass through unchanged, such as letters or slashes.
        for (int i = 0; i < url.length(); i++) {
            char currentChar = url.charAt(i);
            if (ESCAPES.containsKey(Character.valueOf(currentChar))) {
                sb.append(ESCAPES.get(Character.valueOf(currentChar)));
            } else {
                sb.append(currentChar);
            }
        }
        return sb.toString();
    }

    public static boolean isWhitelisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Either of two prefixes lets the URL through; any other start returns false before any
        // parsing.
        if (!url.startsWith(EncryptedStringDecoder.decryptString(new byte[0], 179)) && !url.startsWith(EncryptedStringDecoder.decryptString(new byte[0], 226))) {
            return false;
        }
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add(StringDecoder.decode(new byte[0], 218));
        hosts.add(StringDecoder.decode(new byte[0], 30));
        // URISyntaxException or any other exception from isHostListed is logged and becomes false.
        try {
            return isHostListed(url, hosts);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[0], 85), StringDecoder.decode(new byte[0], 26), e);
            return false;
        }
    }
}
