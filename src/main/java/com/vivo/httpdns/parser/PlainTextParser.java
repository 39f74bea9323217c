/*
 * Parses a plain-text body in which the address list comes before a separator and the ttl after
 * it, with the addresses split by a second separator. Both separators are decoded strings that
 * String.split treats as regular expressions.
 */
package com.vivo.httpdns.parser;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;

public class PlainTextParser implements ResponseParser {

    private final String key = EncryptedStringDecoder.decryptString(new byte[]{}, 134);

    @Override
    public DnsRecord parse(DnsResponse response, HttpRequest2 request, Config conf, String result) {

        if (!TextUtils.isEmpty(result)) {
            // Any non-empty body marks the request as answered, before it is known whether it
            // parses.
            request.markResponseReceived();
        }

        if (!TextUtils.isEmpty(result)) {
            String pattern = StringDecoder.decode(new byte[]{-9}, 219);
            String[] resolveContent = result.split(pattern);
            int ttl = 0;
            // Without a second part, or when that part is not an integer, ttl stays 0; a bad
            // number is logged only in debug mode.
            if (resolveContent.length > 1) {
                try {
                    ttl = Integer.parseInt(resolveContent[1]);
                } catch (Throwable throwable) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 147),
                                EncryptedStringDecoder.decryptString(new byte[]{}, 244), throwable);
                    }
                }
            }

            String splitIp = StringDecoder.decode(new byte[]{-19}, 214);
            // Everything before the first separator becomes the address list; split drops trailing
            // empty pieces.
            String[] ips = resolveContent[0].split(splitIp);
            return DnsRecord.create(request.getHost(), ips, ttl);
        }

        // An empty or null body yields a host-only record.
        return DnsRecord.create(request.getHost());
    }
}
