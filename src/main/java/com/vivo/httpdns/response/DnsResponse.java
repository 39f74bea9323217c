/*
 * Carries the outcome of one step of a resolve call, built through ResultBuilder from the chain's
 * current call. The setters for record, code, message, status and flags may come in any order,
 * except that setFlags and setType act only on a record already set, so setRecord or parseWith
 * must come first. build() calls commit(), which stamps the network type, the time since the call
 * began and the HTTP request's error code at the moment of building.
 */
package com.vivo.httpdns.response;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.call.Call;
import com.vivo.httpdns.chain.Request2;
import com.vivo.httpdns.device.NetworkState;
import com.vivo.httpdns.parser.ResponseParser;

/** The answer of one step of a DNS call: the record found, or a code and message saying why none. */
public class DnsResponse {
    /**
     * Source of the start time and of the HTTP request whose error code commit copies.
     */
    private final Call<?> call;
    private DnsRecord record;
    private int code;
    private String message;
    private int statusCode;
    private String netType;
    private long costTime;
    private int errorCode;

    private DnsResponse(Call<?> call) {
        this.call = call;
    }

    public DnsRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The HTTP status of the DNS service's answer. */
    public int getStatusCode() {
        return statusCode;
    }

    public String getNetType() {
        return netType;
    }

    public long getCostTime() {
        return costTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public DnsResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Stores its argument as the HTTP status returned by getStatusCode.
     */
    public DnsResponse setSource(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public DnsResponse setFromCache(boolean fromCache) {
        return this;
    }

    /** Marks the kind of answer (2 system DNS, 4 HTTP DNS), on the record too. */
    public DnsResponse setFlags(int flags) {
        // With no record yet the flags are dropped, not kept for a later record.
        if (record != null) {
            record.setKind(flags);
        }
        return this;
    }

    /** Stamps the network, the time since the call began and the request's error code. */
    public DnsResponse commit() {
        netType = NetworkState.typeToName(NetworkState.getNetworkType());
        // Measured up to commit, so it includes parsing; a call whose start time lies 350 ms
        // before build gets 350.
        costTime = System.currentTimeMillis() - call.getStartTime();
        // The error code set on the call's HTTP request, such as the 0, HTTP status or -1 that
        // HttpRequestTask sets.
        errorCode = call.getHttpRequest().getErrorCode();
        return this;
    }

    public static class ResultBuilder {
        private final Request2.Chain<?> chain;
        private final DnsResponse response;

        public ResultBuilder(Request2.Chain<?> chain, Request2<?> handler) {
            this.chain = chain;
            // The response is tied to the chain's current call.
            this.response = new DnsResponse(chain.request());
        }

        public ResultBuilder setRecord(DnsRecord record) {
            response.record = record;
            return this;
        }

        public ResultBuilder setCode(int code) {
            response.setCode(code);
            return this;
        }

        public ResultBuilder setMessage(String message) {
            response.setMessage(message);
            return this;
        }

        public ResultBuilder setSuccess(boolean success) {
            return this;
        }

        /** The record's type: the kind of answer it is (8 for guaranteed IPs). */
        public ResultBuilder setType(int type) {
            if (response.record != null) {
                response.record.setType(type);
            }
            return this;
        }

        public ResultBuilder setSource(int statusCode) {
            response.setSource(statusCode);
            return this;
        }

        public ResultBuilder setFromCache(boolean fromCache) {
            response.setFromCache(fromCache);
            return this;
        }

        public ResultBuilder setFlags(int flags) {
            response.setFlags(flags);
            return this;
        }

        public ResultBuilder parseWith(String body, ResponseParser parser) {
            Call<?> call = chain.request();
            // The parser also gets this response, so it can set a code or message on it; whatever
            // record it returns, null included, replaces one set earlier.
            response.record = parser.parse(response, call.getHttpRequest(), call.getConfig(), body);
            return this;
        }

        public DnsResponse build() {
            // Each build commits again, so the stamps reflect the latest build.
            return response.commit();
        }
    }
}
