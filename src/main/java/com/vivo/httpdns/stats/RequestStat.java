/*
 * Holds the measurements for one tracked DNS request: domain, addresses, timings, status and error
 * codes, and flags for cache, secure, dual-stack and degraded handling. Most setters return the
 * same instance, so a caller can chain them while the request runs. toJson turns the collected
 * values into a JSONObject for reporting. The creation time is fixed when the object is built, so
 * wait and cost times set later are measured against it. Whether the source IP, request URL and
 * error code reach the JSON depends on the reported flag, so that flag must be set before toJson
 * is called.
 */
package com.vivo.httpdns.stats;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestStat {

    public static final String KEY_DOMAIN = null;
    public static final String KEY_FROM_CACHE = null;
    public static final String KEY_SECURE = null;
    public static final String KEY_ADDRESS = null;
    public static final String KEY_COST_TIME = null;
    public static final String KEY_INDEX = null;
    public static final String KEY_SOURCE_IP = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_SERVER_IP = null;
    public static final String KEY_REQUEST_URL = null;
    public static final String KEY_ERROR_CODE = null;
    public static final String KEY_STATUS_CODE = null;
    public static final String KEY_DUAL_STACK = null;
    public static final String KEY_DEGRADED = null;

    private boolean fromCache;
    private boolean secure;
    private boolean dualStack;
    private boolean degraded;
    private String domain;
    private String address;
    private String sourceIp;
    private String serverIp;
    private String requestUrl;
    /**
     * Read only in toJson, where it decides whether source IP, request URL and error code are
     * written; it has no getter.
     */
    private boolean reported;

    /**
     * Position of this stat among tracked requests; set by the constructor and replaced by any
     * later setIndex call.
     */
    private int index;
    /**
     * Captured once at construction in epoch milliseconds and never changed, so elapsed times are
     * a later clock reading minus this value.
     */
    private final long createTime = System.currentTimeMillis();

    /**
     * Milliseconds supplied by the caller; neither toJson nor toString includes it, so it is
     * visible only through getWaitTime.
     */
    private long waitTime;
    /**
     * Set only by the constructor; neither toJson nor toString includes it.
     */
    private String host;

    private String netType;

    /**
     * statusCode, errorCode and costTime stay 0 until their setters run, and toJson writes them
     * even then.
     */
    private int statusCode;
    private int errorCode;
    private long costTime;

    /**
     * Only index and host are set here; every other field keeps its Java default (false, null or
     * 0) until a setter runs.
     */
    public RequestStat(int index,String host){
        this.host = host;
        this.index = index;
    }

    public RequestStat setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public RequestStat setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public RequestStat setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public RequestStat setAddress(String address) {
        this.address = address;
        return this;
    }

    public RequestStat setCostTime(long costTime) {
        this.costTime = costTime;
        return this;
    }

    public RequestStat setIndex(int index) {
        this.index = index;
        return this;
    }

    public RequestStat setWaitTime(long waitTime){
        this.waitTime = waitTime;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot sit inside or end a setter
     * chain.
     */
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public RequestStat setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
        return this;
    }

    public RequestStat setServerIp(String serverIp) {
        this.serverIp = serverIp;
        return this;
    }

    public RequestStat setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public RequestStat setNetType(String netType) {
        this.netType = netType;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getAddress() {
        return address;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public String getServerIp() {
        return serverIp;
    }

    public RequestStat setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public RequestStat setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public RequestStat setDualStack(boolean dualStack) {
        this.dualStack = dualStack;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public RequestStat setDegraded(boolean degraded) {
        this.degraded = degraded;
        return this;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public String getNetType() {
        return netType;
    }

    public String getHost() {
        return host;
    }

    public int getIndex() {
        return index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isDualStack() {
        return dualStack;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isDegraded() {
        return degraded;
    }

    /**
     * Builds a new JSONObject on each call. Nine entries are written every time, from domain
     * through statusCode. Per org.json, putting a null value removes the key, so a null domain,
     * address, server IP or net type leaves that key absent.
     */
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[0], 220), domain);
            jsonObject.put(StringDecoder.decode(new byte[0], 102), fromCache);
            jsonObject.put(StringDecoder.decode(new byte[0], 233), secure);
            jsonObject.put(StringDecoder.decode(new byte[0], 172), address);
            jsonObject.put(EncryptedStringDecoder.decryptString(new byte[0], 254), costTime);
            jsonObject.put(EncryptedStringDecoder.decryptString(new byte[0], 196), index);
            jsonObject.put(StringDecoder.decode(new byte[0], 225), serverIp);
            jsonObject.put(EncryptedStringDecoder.decryptString(new byte[0], 235), netType);
            jsonObject.put(EncryptedStringDecoder.decryptString(new byte[0], 40), statusCode);
            // Source IP, request URL and error code are only added for stats marked reported.
            if (reported){
                jsonObject.put(EncryptedStringDecoder.decryptString(new byte[0], 82), sourceIp);
                jsonObject.put(EncryptedStringDecoder.decryptString(new byte[0], 30), requestUrl);
                jsonObject.put(StringDecoder.decode(new byte[0], 136), errorCode);
            }
            // The dual-stack and degraded entries are written only as true; a false flag means the
            // key is missing rather than false.
            if (dualStack){
                jsonObject.put(EncryptedStringDecoder.decryptString(new byte[0], 2), true);
            }
            if (degraded){
                jsonObject.put(EncryptedStringDecoder.decryptString(new byte[0], 60), true);
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, so the caller receives the entries put
            // before the failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // Concatenates every field except waitTime, host, reported and createTime between decoded
        // label strings; each string field is followed by a quote character and the text ends with
        // a closing brace.
        return StringDecoder.decode(new byte[0], 251) +
                domain + '\'' +
                StringDecoder.decode(new byte[0], 63) +
                fromCache +
                EncryptedStringDecoder.decryptString(new byte[0], 145) +
                secure +
                StringDecoder.decode(new byte[0], 0) +
                address + '\'' +
                EncryptedStringDecoder.decryptString(new byte[0], 161) +
                costTime +
                EncryptedStringDecoder.decryptString(new byte[0], 246) +
                sourceIp + '\'' +
                EncryptedStringDecoder.decryptString(new byte[0], 169) +
                netType + '\'' +
                EncryptedStringDecoder.decryptString(new byte[0], 141) +
                index +
                EncryptedStringDecoder.decryptString(new byte[0], 88) +
                serverIp + '\'' +
                StringDecoder.decode(new byte[0], 211) +
                requestUrl + '\'' +
                EncryptedStringDecoder.decryptString(new byte[0], 191) +
                errorCode +
                StringDecoder.decode(new byte[0], 248) +
                statusCode +
                StringDecoder.decode(new byte[0], 87) +
                dualStack +
                StringDecoder.decode(new byte[0], 23) +
                degraded +
                '}';
    }
}
