/*
 * Wraps the rest of the handler chain in a retry loop. It calls chain.proceed() once, then calls
 * it again for as long as the response is not valid and the HTTP request reports remaining
 * retries. isValid() decides validity and needs a non-null response whose record is non-null with
 * isInvalid() false.
 */
package com.vivo.httpdns.f.resolve;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Request2.Chain;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;

public class RetryQueryRequest extends RequestHandler<DnsResponse> {
    private static final String TAG = null;

    public RetryQueryRequest() {
        super(EncryptedStringDecoder.decode(new byte[]{}, 11));
    }

    /**
     * A null response and a null record both count as invalid, so a downstream handler that
     * returns nothing still triggers another attempt.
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
        HttpRequest2 httpRequest = chain.request().getHttpRequest();
        String s;
        if (HttpDnsLogger.debugEnabled) {
            s = StringDecoder.decode(new byte[]{}, 251) + httpRequest.getUrl();
            HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 63), s);
        }
        DnsResponse response = chain.proceed();
        // This handler does not change the request between attempts. The loop ends only on a valid
        // response or when hasRetries() returns false, so termination depends on that call or on
        // the handlers reached by proceed().
        while (!isValid(response) && httpRequest.hasRetries()) {
            if (HttpDnsLogger.debugEnabled) {
                s = StringDecoder.decode(new byte[]{}, 108) + httpRequest.getUrl();
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 170), s);
            }

            response = chain.proceed();
        }

        // Once retries run out, the last response is returned as is, even if it is null or
        // invalid.
        return response;
    }
}
