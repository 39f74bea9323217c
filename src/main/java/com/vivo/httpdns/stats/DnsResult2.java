/*
 * Collects the result of resolving one host for statistics reporting and turns it into a JSON
 * string. Instances come only from the create factory, which stamps a request id from the current
 * time, sets an empty client IP, and takes the timestamp and record list from the RequestStat list
 * it is given. Source, cname, network type, ttl and extra are filled in afterwards through
 * setters, and toJson writes all fields plus each record's own JSON. When
 * HttpDnsLogger.isTestServer is set, create also writes timing lines to the error log.
 */
package com.vivo.httpdns.stats;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResult2 {
    private static final String KEY_TAG = null;

    public static final String KEY_HOST = null;
    public static final String KEY_SOURCE = null;
    public static final String KEY_IP = null;
    public static final String KEY_CNAME = null;
    public static final String KEY_TTL = null;
    public static final String KEY_RECORDS = null;
    public static final String KEY_NETWORK = null;
    public static final String KEY_TIME = null;
    public static final String KEY_REQUEST_ID = null;
    public static final String KEY_EXTRA = null;
    public static final String KEY_CLIENT_IP = null;

    private String hostname;
    private String cname;
    private int ttl;
    private long timestamp;
    private List<RequestStat> records;
    private String source;
    private String networkType;
    private String requestId;
    private String clientIp;
    private String extra;

    /**
     * Private, so create is the only way to get an instance and every result has a request id and
     * client IP set.
     */
    private DnsResult2() {
    }

    public static DnsResult2 create(String hostname, List<RequestStat> requestStats) {
        DnsResult2 result2 = new DnsResult2();
        result2.hostname = hostname;
        // The id is the millisecond clock as text, so two results created in the same millisecond
        // get the same id.
        result2.requestId = String.valueOf(System.currentTimeMillis());
        // Set to an empty string rather than left null, so toJson keeps this key, since org.json
        // drops a key whose value is put as null.
        result2.clientIp = "";
        // With a null or empty list, timestamp stays 0 and records stays null; toJson then writes
        // an empty array for the records.
        if (requestStats != null && !requestStats.isEmpty()) {
            RequestStat stat = requestStats.get(0);
            long time = stat.getCreateTime();
            String hostname1 = stat.getHost();
            boolean testServer = HttpDnsLogger.isTestServer;
            if (testServer) {
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(new byte[]{}, 46))
                        .append(hostname1).append(EncryptedStringDecoder.decode(new byte[]{}, 8)).append(time)
                        .append(StringDecoder.decode(new byte[]{}, 16));
                HttpDnsLogger.logError(EncryptedStringDecoder.decode(new byte[]{}, 218), builder.toString());
            }
            // The timestamp is the first record's creation time, not the time create ran; for
            // stats [t=1000, t=1200] it is 1000.
            result2.timestamp = time;
            // Keeps the caller's list itself, so later changes to that list show up in toJson and
            // toString.
            result2.records = requestStats;
            if (testServer) {
                // log timing details for the first record of the matching type
                for (RequestStat requestStat : requestStats) {
                    String statHost = requestStat.getHost();
                    // Compares each record's host with one fixed string; the break below stops
                    // after the first match, so at most one pair of lines is logged.
                    if (StringDecoder.decode(new byte[]{}, 192).equals(statHost)) {
                        StringBuilder errorBuilder = new StringBuilder();
                        errorBuilder.append(StringDecoder.decode(new byte[]{}, 236))
                                .append(hostname1).append(EncryptedStringDecoder.decode(new byte[]{}, 141))
                                .append(requestStat.getCreateTime()).append(EncryptedStringDecoder.decode(new byte[]{}, 198));
                        HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 24), errorBuilder.toString());
                        StringBuilder errorBuilder2 = new StringBuilder();
                        errorBuilder2.append(EncryptedStringDecoder.decode(new byte[]{}, 197))
                                .append(hostname1).append(EncryptedStringDecoder.decode(new byte[]{}, 85))
                                .append(time - requestStat.getCreateTime()).append(EncryptedStringDecoder.decode(new byte[]{}, 214));
                        HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 235), errorBuilder2.toString());
                        break;
                    }
                }
            }
        }
        return result2;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getCname() {
        return cname;
    }

    public int getTtl() {
        return ttl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        // A JSONException stops the remaining puts, but the partly filled object is still returned
        // below; the error is logged only when debug logging is on.
        try {
            // Fields still null, such as cname or source before their setters run, are left out of
            // the output, because org.json removes a key when put with null.
            object.put(StringDecoder.decode(new byte[]{}, 73), hostname);
            object.put(StringDecoder.decode(new byte[]{}, 202), requestId);
            object.put(EncryptedStringDecoder.decode(new byte[]{}, 228), clientIp);
            object.put(StringDecoder.decode(new byte[]{}, 75), networkType);
            object.put(EncryptedStringDecoder.decode(new byte[]{}, 200), ttl);
            object.put(StringDecoder.decode(new byte[]{}, 202), extra);
            object.put(EncryptedStringDecoder.decode(new byte[]{}, 40), source);
            object.put(StringDecoder.decode(new byte[]{}, 154), cname);
            object.put(EncryptedStringDecoder.decode(new byte[]{}, 154), timestamp);
            JSONArray array = new JSONArray();
            // Each record contributes the result of its own toJson, so the array's elements are
            // whatever RequestStat.toJson returns.
            if (records != null) {
                for (RequestStat requestStat : records) {
                    array.put(requestStat.toJson());
                }
            }
            object.put(EncryptedStringDecoder.decode(new byte[]{}, 206), array);
        } catch (JSONException e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decode(new byte[]{}, 228), EncryptedStringDecoder.decode(new byte[]{}, 171), e);
            }
        }
        // Always returns a string, even when serialization failed partway, so callers cannot tell
        // a full object from a partial one.
        return object.toString();
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 45) + hostname + '\'' +
                EncryptedStringDecoder.decode(new byte[]{}, 199) + requestId + '\'' +
                StringDecoder.decode(new byte[]{}, 181) + clientIp + '\'' +
                StringDecoder.decode(new byte[]{}, 141) + networkType + '\'' +
                EncryptedStringDecoder.decode(new byte[]{}, 93) + ttl +
                StringDecoder.decode(new byte[]{}, 55) + extra + '\'' +
                EncryptedStringDecoder.decode(new byte[]{}, 44) + source + '\'' +
                StringDecoder.decode(new byte[]{}, 87) + cname + '\'' +
                EncryptedStringDecoder.decode(new byte[]{}, 109) + timestamp +
                StringDecoder.decode(new byte[]{}, 155) + records + '}';
    }

    public String getSource() {
        return this.source;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getHostname() {
        return hostname;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Until this is called ttl stays 0, and toJson and toString report 0.
     */
    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
