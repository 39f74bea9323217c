/*
 * Holds one app's HTTP DNS settings as fields that @PrefKey binds to keys of the "httpdns_config"
 * preferences, read by readAll and saved by commit. List settings are kept as JSON array text and
 * parsed on every getter call, so a malformed value reads as an empty list instead of failing. The
 * succeeded flag is not a preference: ConfigManager clears it before a fetch, success() sets it,
 * and shouldShiftServer reports whether the fetch should move to the next server.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.BasePrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An app's HTTP DNS config as the config server gives it, kept in the app's preferences. */
@BasePrefs.PrefEntry("httpdns_config")
public class Config extends BasePrefs {
    @PrefKey("dataVersion") private String dataVersion = "";
    @PrefKey("backDomains") private String backDomains = "";
    @PrefKey("whiteList") private String whiteList = "";
    @PrefKey("preParseDomains") private String preParseDomains = "";
    @PrefKey("guaranteedDomainIps") private String guaranteedDomainIps = "";
    @PrefKey("delayTime") private int delayTime;
    @PrefKey("expireTime") private int expireTime;
    @PrefKey("provider") private int provider;
    @PrefKey("strategy") private int strategy;
    @PrefKey("cacheTime") private int cacheTime;
    @PrefKey("scheme") private int scheme;
    @PrefKey("forbiden") private int forbiden;
    @PrefKey("errorIps") private String errorIps = "";
    @PrefKey("monitorSwitch") private boolean monitorSwitch;
    @PrefKey("preParseSwitch") private boolean preParseSwitch;
    @PrefKey("ipGuaranteedEnable") private boolean ipGuaranteedEnable;
    @PrefKey("allowHttpOnly") private boolean allowHttpOnly;
    @PrefKey("sampleRatio") private String sampleRatio = "";
    @PrefKey("httpServerIps") private String httpServerIps = "";
    @PrefKey("httpsServerIps") private String httpsServerIps = "";
    /**
     * The three credential fields use the GROUP_ENCRYPT group instead of the default one.
     */
    @PrefKey(value = "accountId", group = GROUP_ENCRYPT) private String accountId = "";
    @PrefKey(value = "secret", group = GROUP_ENCRYPT) private String secret = "";
    @PrefKey(value = "token", group = GROUP_ENCRYPT) private String token = "";
    /**
     * Milliseconds, since isExpired compares it with System.currentTimeMillis().
     */
    @PrefKey("updateTime") private long updateTime;
    // the last fetch got an answer; else the fetch moves on to the next server
    boolean succeeded;

    public Config(Context context, String appKey) {
        super(context, appKey);
    }

    public void success() {
        // ConfigManager resets this flag to false before each fetch and stores the config only if
        // it is true afterwards.
        succeeded = true;
    }

    public boolean shouldShiftServer() {
        return !succeeded;
    }

    /** The config is older than the expiry time it came with. */
    public boolean isExpired() {
        // expireTime is in seconds, and 1000L makes the product a long so large values cannot
        // overflow int. With updateTime 1,000,000 and expireTime 3600 the config expires once the
        // clock passes 4,600,000; with expireTime 0 it is expired as soon as the clock moves past
        // updateTime.
        return System.currentTimeMillis() > updateTime + expireTime * 1000L;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public Config setBackDomains(String jsonArray) {
        this.backDomains = jsonArray;
        return this;
    }

    public String[] getBackDomains() {
        // Parsed again on each call; text that is not a JSON array gives an empty array.
        return toList(backDomains).toArray(new String[0]);
    }

    public Config setWhiteList(String jsonArray) {
        this.whiteList = jsonArray;
        return this;
    }

    public List<String> getWhiteList() {
        return toList(whiteList);
    }

    public Config setPreParseDomains(String jsonArray) {
        this.preParseDomains = jsonArray;
        return this;
    }

    public List<String> getPreParseDomains() {
        return toList(preParseDomains);
    }

    /** A JSON array of objects, each naming hosts with the addresses kept for them. */
    public Config setGuaranteedDomainIps(String jsonArray) {
        this.guaranteedDomainIps = jsonArray;
        return this;
    }

    public String getGuaranteedIps(String host) {
        try {
            JSONArray items = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONArray ips = item == null ? null : item.optJSONArray(host);
                if (ips != null) {
                    // The address array is turned back into text and reparsed by toList, so each
                    // element becomes a string before joining.
                    return TextUtils.join(",", toList(ips.toString()));
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public int getProvider() {
        return provider;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    /** How long, in seconds, a stored record may answer; 0 stores none. */
    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public boolean isHttps() {
        // Only scheme 1 means HTTPS; 0 or any other value means HTTP, which also picks the HTTP
        // server list in getServerIps.
        return scheme == 1;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public boolean isForbiden() {
        // Only the value 1 counts as forbidden.
        return forbiden == 1;
    }

    public Config setErrorIpsStr(String jsonArray) {
        this.errorIps = jsonArray;
        return this;
    }

    public String[] getErrorIpsOrRegexs() {
        return toList(errorIps).toArray(new String[0]);
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public boolean isPreParseSwitch() {
        return preParseSwitch;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    /** The DNS servers, comma-separated, as host[:port][/path]. */
    public Config setHttpServerIps(String servers) {
        this.httpServerIps = servers;
        return this;
    }

    public Config setHttpsServerIps(String servers) {
        this.httpsServerIps = servers;
        return this;
    }

    public String[] getServerIps() {
        // The list follows isHttps, so changing the scheme swaps the servers. An empty string
        // gives no servers, and split does not trim, so "a, b" yields "a" and " b".
        String servers = isHttps() ? httpsServerIps : httpServerIps;
        return TextUtils.isEmpty(servers) ? new String[0] : servers.split(",");
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    private static List<String> toList(String jsonArray) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string elements into their text, so [1, "x"] reads as "1"
                // and "x".
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            // Only the JSONArray constructor can throw here, so malformed text gives an empty
            // list.
            return list;
        }
        return list;
    }
}
