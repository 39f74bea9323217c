/*
 * Applies the same retry shape as the query retry handler, but calls nextRetry() on the HTTP
 * request before each repeat. Each later chain.proceed() therefore runs against whatever request
 * state that call leaves, and the host is logged for every attempt. The loop ends on the first
 * valid response or when hasNextRetry() returns false.
 */
package com.vivo.httpdns.f.resolve;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Request2.Chain;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;

public class RetryRecordRequest extends RequestHandler<DnsResponse> {
    private static final String TAG = null;

    public RetryRecordRequest() {
        super(StringDecoder.decode(new byte[]{}, 94));
    }

    /**
     * A response counts as valid only when it is non-null and has a non-null record whose
     * isInvalid() is false.
     */
    private boolean isValid(DnsResponse response) {
        if (response == null) {
            return false;
        }

        DnsRecord record = response.getRecord();
        if (record == null) {
            return false;
        }

        return !record.isInvalid();
    }

    @Override
    public DnsResponse handle(Chain<DnsResponse> chain) throws IOException {
        HttpRequest httpRequest = chain.request().getHttpRequest();

        String s;
        if (HttpDnsLogger.debugEnabled) {
            s = EncryptedStringDecoder.decode(new byte[]{}, 53) + httpRequest.getHost();
            HttpDnsLogger.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 31), s);
        }

        DnsResponse response = chain.proceed();
        // hasNextRetry() is checked before nextRetry() is called. For example, if hasNextRetry()
        // answers true twice and then false while every response is invalid, proceed() runs three
        // times and the third response is returned.
        while (!isValid(response) && httpRequest.hasNextRetry()) {
            // Advancing the request here, before the next proceed(), is what lets a retry differ
            // from the attempt that failed.
            httpRequest.nextRetry();

            if (HttpDnsLogger.debugEnabled) {
                s = EncryptedStringDecoder.decode(new byte[]{}, 114) + httpRequest.getHost();
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 114), s);
            }

            response = chain.proceed();
        }

        return response;
    }
}
