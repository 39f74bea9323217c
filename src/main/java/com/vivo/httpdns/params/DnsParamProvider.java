/*
 * Builds the query parameters for HTTP DNS lookups on Android. A DeviceInfo made once per provider
 * collects the package name, version code, serial number, OS release, model, brand, ROM version
 * and a UUID kept in SharedPreferences, storing each as a key/value ParamEntry. getBaseParams and
 * getCommonParams copy these entries into fresh maps. getProviderParams picks one of four builders
 * by the configured provider code; each adds the request host, and some add an expiry two hours
 * ahead and, when a secret is set, a lowercase hash signature. Every insertion goes through
 * ParamsBuilder, which drops pairs with an empty key or value, so missing device data leaves its
 * key out.
 */
package com.vivo.httpdns.params;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.AppInfoHelper;
import com.vivo.httpdns.device.DeviceProperties;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one DeviceInfo for its whole life, so the device values and the UUID are read once in the
 * constructor and reused by every later call.
 */
public class DnsParamProvider implements ParamProvider {
    private final DeviceInfo deviceInfo;
    private final Config config;
    private static final String NULL_STRING = null;

    /**
     * defaultAppId is passed to AppInfoHelper.getPackageNameOr and is used as the app id when the
     * context yields no package name; config is read again on each call, so later changes to it
     * show up in new parameter maps.
     */
    public DnsParamProvider(Context cx, String defaultAppId, Config config) {
        this.deviceInfo = new DeviceInfo(cx, defaultAppId);
        this.config = config;
    }

    @Override
    public String getDeviceId() {
        // Returns the value of the entry in DeviceInfo's deviceId field, which the DeviceInfo
        // constructor fills from AppInfoHelper.getVersionCode.
        return DeviceInfo.getAppId(this.deviceInfo).getValue();
    }

    @Override
    public String getUuid() {
        // The UUID comes from SharedPreferences or is generated once when DeviceInfo is built, so
        // it stays the same for the life of this provider.
        return DeviceInfo.getUuid(this.deviceInfo).getValue();
    }

    @Override
    public String getAppId() {
        return this.deviceInfo.appId.getValue();
    }

    @Override
    public String getSdkVersion() {
        return DeviceInfo.getSdkVersion(this.deviceInfo).getValue();
    }

    @Override
    public Map<String, String> getBaseParams() {
        // A new map on each call, so callers may add to it without touching other results.
        Map<String, String> map = new HashMap();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // putParam skips any entry whose value is still null or empty. oaid and vaid stay null
        // when brand or ROM version was empty, and those keys are then left out.
        paramsBuilder.putParam(map, DeviceInfo.getOsVersion(this.deviceInfo));
        paramsBuilder.putParam(map, DeviceInfo.getAppId(this.deviceInfo));
        paramsBuilder.putParam(map, DeviceInfo.getRomVersion(this.deviceInfo));
        paramsBuilder.putParam(map, DeviceInfo.getOaid(this.deviceInfo));
        paramsBuilder.putParam(map, DeviceInfo.getNetType(this.deviceInfo));
        paramsBuilder.putParam(map, this.deviceInfo.appId);
        paramsBuilder.putParam(map, DeviceInfo.getSdkVersion(this.deviceInfo));
        paramsBuilder.putParam(map, DeviceInfo.getVaid(this.deviceInfo));
        return map;
    }


    //获取公共参数
    @Override
    public Map<String, String> getCommonParams() {
        // Starts from a fresh base map and adds four pairs to it. The data version and UUID pairs
        // are dropped when those values are empty.
        Map<String, String> baseParams = getBaseParams();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.putParam(baseParams, StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 104));
        paramsBuilder.putParam(baseParams, StringDecoder.decode(new byte[]{}, 214), this.config.getDataVersion());
        paramsBuilder.putParam(baseParams, StringDecoder.decode(new byte[]{}, 236), getUuid());
        paramsBuilder.putParam(baseParams, EncryptedStringDecoder.decryptString(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 176));
        return baseParams;
    }

    /**
     * Declared to throw Exception. getProviderParams catches it and then returns an empty map for
     * provider 3.
     */
    private Map<String, String> buildHttpsParams(HttpRequest2 httpRequest2) throws Exception {
        Map<String, String> map = new HashMap();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // The host and token are only sent in HTTPS mode. The two fixed pairs after this block are
        // added in every mode.
        if (this.config.isHttps()) {//https方式
            paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 250), httpRequest2.getHost()));
            paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 253), this.config.getToken()));
        }

        paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 58)));
        paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 25)));
        return map;
    }

    /**
     * Parameters for provider code 1. The result depends on the request mode, the extended flag
     * and whether a secret is configured.
     */
    private Map<String, String> buildDefaultParams(HttpRequest2 httpRequest2) {
        Map<String, String> map = new HashMap();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // Mode 0 adds the account id and mode 1 adds a fixed pair. Any other mode adds neither.
        if (httpRequest2.getMode() == 0) {
            paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 220), this.config.getAccountId()));
        }
        if (httpRequest2.getMode() == 1) {
            paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 70)));
        }
        paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 184), httpRequest2.getHost()));
        //过期时间（秒）：当前时间后两小时
        String valueOf = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 223), valueOf));
        String secret = this.config.getSecret();
        // With no secret the request has no signature parameter. An error is only logged when
        // debug is on, and the map is still returned.
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 14), EncryptedStringDecoder.decryptString(new byte[]{}, 29));
            }
        } else {
            if (HttpDnsLogger.isTestServer) {
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 96) + httpRequest2.getHost());
            }
            if (HttpDnsLogger.isTestServer) {
                // The secret itself is never logged; only a fixed mask is appended.
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 255) + "******");
            }
            //签名：对请求值、密钥和过期时间做摘要
            String lowerCase = DnsUtils.hashStringAlt(httpRequest2.getHost() + StringDecoder.decode(new byte[]{}, 251) + this.config.getSecret() + EncryptedStringDecoder.decryptString(new byte[]{}, 37) + valueOf).toLowerCase();
            paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 113), lowerCase));
            if (HttpDnsLogger.isTestServer) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 83), EncryptedStringDecoder.decryptString(new byte[]{}, 89) + lowerCase);
            }
        }
        // Extended requests get one extra fixed pair.
        if (httpRequest2.isExtended()) {
            paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 82)));
        }
        // The package name is always added last; putParam drops it if it is empty.
        paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 236), this.deviceInfo.appId.getValue()));
        return map;
    }

    /**
     * Parameters for provider code 2. It sends host and expiry and, with a secret, a signature
     * made with hashString instead of hashStringAlt. It has no account id or mode handling.
     */
    private Map<String, String> buildSignedParams(HttpRequest2 httpRequest2) {
        Map<String, String> map = new HashMap();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 118), httpRequest2.getHost()));
        // Same two-hour expiry rule as the other builders, computed separately on each call.
        String valueOf = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 224), valueOf));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 0), EncryptedStringDecoder.decryptString(new byte[]{}, 210));
            }
        } else {
            if (HttpDnsLogger.isTestServer) {
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 33), EncryptedStringDecoder.decryptString(new byte[]{}, 98) + httpRequest2.getHost());
            }
            if (HttpDnsLogger.isTestServer) {
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 127), EncryptedStringDecoder.decryptString(new byte[]{}, 122) + "******");
            }
            // The hash input joins host, secret and expiry with two decoded separators. The result
            // is lowercased so the hex case is fixed.
            String lowerCase = DnsUtils.hashString(httpRequest2.getHost() + EncryptedStringDecoder.decryptString(new byte[]{}, 120) + this.config.getSecret() + StringDecoder.decode(new byte[]{}, 144) + valueOf).toLowerCase();
            paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 239), lowerCase));
            if (HttpDnsLogger.isTestServer) {
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 127) + lowerCase);
            }
        }
        return map;
    }

    /**
     * Parameters for provider code 4. The account id and host are always requested; putParam
     * leaves either out if it is empty.
     */
    private Map<String, String> buildAccountParams(HttpRequest2 httpRequest2) {
        Map<String, String> map = new HashMap();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 182), this.config.getAccountId()));
        paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 46), httpRequest2.getHost()));
        String valueOf = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        paramsBuilder.putParam(map, new ParamEntry(StringDecoder.decode(new byte[]{}, 104), valueOf));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 194), EncryptedStringDecoder.decryptString(new byte[]{}, 83));
            }
        } else {
            if (HttpDnsLogger.isTestServer) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 155), EncryptedStringDecoder.decryptString(new byte[]{}, 3) + httpRequest2.getHost());
            }
            if (HttpDnsLogger.isTestServer) {
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 39), EncryptedStringDecoder.decryptString(new byte[]{}, 1) + "******");
            }
            // Signed the same way as buildSignedParams, with hashString over host, secret and
            // expiry, lowercased.
            String lowerCase = DnsUtils.hashString(httpRequest2.getHost() + StringDecoder.decode(new byte[]{}, 107) + this.config.getSecret() + EncryptedStringDecoder.decryptString(new byte[]{}, 246) + valueOf).toLowerCase();
            paramsBuilder.putParam(map, new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 163), lowerCase));
            if (HttpDnsLogger.isTestServer) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 66) + lowerCase);
            }
        }
        return map;
    }



    @Override
    public Map<String, String> getProviderParams(HttpRequest2 httpRequest2) {
        // Stays an empty map when the provider code is not 1 to 4, or when buildHttpsParams
        // throws.
        Map<String, String> hashMap = new HashMap();
        // Each provider code picks one builder, and the branches never combine. Code 3 is the only
        // path wrapped in a try, because it is the only builder declared to throw.
        if (this.config.getProvider() == 3) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 236), EncryptedStringDecoder.decryptString(new byte[]{}, 40));
            }
            try {
                hashMap = buildHttpsParams(httpRequest2);
            } catch (Exception e) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 40), EncryptedStringDecoder.decryptString(new byte[]{}, 219), e);
                }
            }
        } else if (this.config.getProvider() == 4) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 155), EncryptedStringDecoder.decryptString(new byte[]{}, 240));
            }
            hashMap = buildAccountParams(httpRequest2);
        } else if (this.config.getProvider() == 2) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 177));
            }
            hashMap = buildSignedParams(httpRequest2);
        } else if (this.config.getProvider() == 1) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 22), EncryptedStringDecoder.decryptString(new byte[]{}, 21));
            }
            hashMap = buildDefaultParams(httpRequest2);
        }
        return hashMap;
    }

    @Override
    public void putParam(Map<String, String> map, String key, String value) {
        // A null map is ignored without error. Pairs with an empty key or value are also skipped
        // by ParamsBuilder.
        if (map != null) {
            new ParamsBuilder().putParam(map, new ParamEntry(key, value));
        }
    }


    /**
     * A Map.Entry with a fixed key and a changeable value. DeviceInfo creates each entry with a
     * null value and fills it in its constructor.
     */
    public static class ParamEntry implements Entry<String, String> {
        private final String key;
        public String value;

        @Override
        public String getKey() {
            return this.key;
        }

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        @Override
        public final boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (!(object instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) object;
            if (!objectsEqual(this.key, entry.getKey()) || !objectsEqual(this.value, entry.getValue())) {
                return false;
            }
            return true;
        }


        @Override
        public String setValue(String value) {
            String oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        private static boolean objectsEqual(Object first, Object second) {
            // Returns true when both are null or are the same reference; otherwise it uses
            // first.equals, so a null first with a non-null second is false.
            return first == second || (first != null && first.equals(second));
        }
    }

    /**
     * Each field is a ParamEntry with a decoded key and a null value. The private constructor
     * fills them in, and the static getters return the entries themselves, not copies, so a
     * setValue through a getter changes what later calls see.
     */
    public static final class DeviceInfo {
        /**
         * The only public field; DnsParamProvider reads it directly instead of through a getter.
         */
        public final ParamEntry appId = new ParamEntry(StringDecoder.decode(new byte[]{}, 158), null);
        private final ParamEntry deviceId = new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 191), null);
        private final ParamEntry sdkVersion = new ParamEntry(StringDecoder.decode(new byte[]{}, 226), null);
        private final ParamEntry romVersion = new ParamEntry(StringDecoder.decode(new byte[]{}, 93), null);
        private final ParamEntry osVersion = new ParamEntry(StringDecoder.decode(new byte[]{}, 22), null);
        private final ParamEntry netType = new ParamEntry(StringDecoder.decode(new byte[]{}, 246), null);
        private final ParamEntry oaid = new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 129), null);
        private final ParamEntry vaid = new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 107), null);
        private final ParamEntry uuid = new ParamEntry(EncryptedStringDecoder.decryptString(new byte[]{}, 78), null);

        public static ParamEntry getVaid(DeviceInfo deviceInfo) {
            return deviceInfo.vaid;
        }

        public static ParamEntry getSdkVersion(DeviceInfo deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static ParamEntry getUuid(DeviceInfo deviceInfo) {
            return deviceInfo.uuid;
        }

        public static ParamEntry getNetType(DeviceInfo deviceInfo) {
            return deviceInfo.netType;
        }

        public static ParamEntry getOaid(DeviceInfo deviceInfo) {
            return deviceInfo.oaid;
        }

        public static ParamEntry getRomVersion(DeviceInfo deviceInfo) {
            return deviceInfo.romVersion;
        }

        /**
         * Returns the deviceId field, the entry that holds the version code.
         */
        public static ParamEntry getAppId(DeviceInfo deviceInfo) {
            return deviceInfo.deviceId;
        }

        public static ParamEntry getOsVersion(DeviceInfo deviceInfo) {
            return deviceInfo.osVersion;
        }


        private DeviceInfo(Context context, String packageName) {
            // Falls back to the caller's defaultAppId as handled by
            // AppInfoHelper.getPackageNameOr.
            this.appId.setValue(AppInfoHelper.getPackageNameOr(context, packageName));
            this.deviceId.setValue(AppInfoHelper.getVersionCode(context));
            this.sdkVersion.setValue(String.valueOf(1800));//设置sdk版本



            // The romVersion entry holds the serial number; the ROM version string goes into vaid
            // below.
            this.romVersion.setValue(DeviceProperties.getSerialNumber());
            // Concatenating with "" turns a null release into the text "null", so this entry is
            // never dropped as empty.
            this.osVersion.setValue(Build.VERSION.RELEASE + "");//设置os版本
            // Same null-to-"null" rule for the model, so netType always has a value.
            this.netType.setValue(DeviceProperties.getModel() + "");
            String brand = DeviceProperties.getBrand();
            // An empty brand leaves oaid null, and putParam then leaves that key out of the base
            // params.
            if (!TextUtils.isEmpty(brand)) {
                this.oaid.setValue(brand);
            }
            String romVersion = DeviceProperties.getRomVersion();
            if (!TextUtils.isEmpty(romVersion)) {
                this.vaid.setValue(romVersion);
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 65), Context.MODE_PRIVATE);
            String string = sharedPreferences.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 202), "");
            // Generates a UUID only when none is stored. A stored non-empty value is used as is.
            if (TextUtils.isEmpty(string)) {
                //重新生成UUID
                string = UUID.nameUUIDFromBytes((UUID.randomUUID() + StringDecoder.decode(new byte[]{}, 185) + System.nanoTime() + StringDecoder.decode(new byte[]{}, 7) + this.appId.value + EncryptedStringDecoder.decryptString(new byte[]{}, 47) + this.vaid.value + StringDecoder.decode(new byte[]{}, 230) + this.netType.value + EncryptedStringDecoder.decryptString(new byte[]{}, 42) + this.deviceId.value).getBytes()).toString();
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 66), EncryptedStringDecoder.decryptString(new byte[]{}, 10) + string);
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so this constructor does not wait on storage.
                sharedPreferences.edit().putString(StringDecoder.decode(new byte[]{}, 74), string).apply();
            }
            // Set after generation, so the uuid entry is never empty once construction ends.
            this.uuid.setValue(string);
        }

    }

    /**
     * 内部工具类
     */
    public static class ParamsBuilder {

        /**
         * Private, but the outer class can still create instances because it is nested. Each
         * instance holds no state, and every method returns this so calls can be chained.
         */
        private ParamsBuilder() {
        }

        /**
         * Returns null for a null map. A null value is replaced by a decoded default instead of
         * being left out, and a failed put is logged (in debug) and that key skipped.
         */
        public JSONObject toJson(Map<String, String> map) {
            if (map == null) {
                return null;
            }
            JSONObject jSONObject = new JSONObject();
            for (Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = EncryptedStringDecoder.decryptString(new byte[]{}, 248);
                }
                try {
                    jSONObject.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.logWarn(EncryptedStringDecoder.decryptString(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 216) + key, e);
                    }
                }
            }
            return jSONObject;
        }

        public ParamsBuilder putParam(Map<String, String> map, String key, String value) {
            // Same as putPrefixedParam with an empty prefix, so the key is stored unchanged.
            return putPrefixedParam(map, key, value, "");
        }

        public ParamsBuilder putParam(Map<String, String> map, Entry<String, String> entry) {
            return putPrefixedEntry(map, entry, "");
        }

        public ParamsBuilder putPrefixedParam(Map<String, String> map, String key, String value, String prefix) {
            // Both key and value must be non-empty, or nothing is stored. The map must be non-null
            // on this path.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // With duplicate keys HashMap keeps the last value put, so the order of calls
                // decides which value wins.
                map.put(prefix + key, value);
            }
            return this;
        }

        public ParamsBuilder putPrefixedEntry(Map<String, String> map, Entry<String, String> entry, String prefix) {
            // Guards null map and entry here, unlike the three-argument putParam, which needs a
            // non-null map.
            if (!(map == null || entry == null)) {
                putPrefixedParam(map, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        public ParamsBuilder putAllParams(Map<String, String> map, Map<String, String> map2) {
            // A null source map is ignored. Each pair still goes through the empty-key and
            // empty-value filter.
            if (map2 != null) {
                for (Entry<String, String> entry : map2.entrySet()) {
                    putParam(map, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }


        public ParamsBuilder putEntryToJson(JSONObject jSONObject, Entry<String, String> entry) {
            if (entry != null) {
                return putString2(jSONObject, entry.getKey(), entry.getValue());
            }
            return this;
        }

        public ParamsBuilder putString2(JSONObject jSONObject, String key, String value) {
            // Empty or null strings are not written to the JSON; putValue then also rejects an
            // empty key.
            if (!TextUtils.isEmpty(value)) {
                putValue(jSONObject, key, value);
            }
            return this;
        }

        public ParamsBuilder putAllToJson(JSONObject jSONObject, Map<String, String> map) {
            if (map != null) {
                for (Entry<String, String> entry : map.entrySet()) {
                    putEntryToJson(jSONObject, entry);
                }
            }
            return this;
        }

        public ParamsBuilder putInt(JSONObject jSONObject, String key, int value) {
            // Boxes the primitive so it goes through the shared putValue checks; a boxed int is
            // never null, so only the key check applies.
            return putValue(jSONObject, key, Integer.valueOf(value));
        }

        public ParamsBuilder putJson(JSONObject jSONObject, String key, JSONObject jSONObject2) {
            return putValue(jSONObject, key, jSONObject2);
        }

        public ParamsBuilder putLong(JSONObject jSONObject, String key, long value) {
            return putValue(jSONObject, key, Long.valueOf(value));
        }


        private ParamsBuilder putValue(JSONObject jSONObject, String key, Object value) {
            // Writes nothing for an empty key or a null value. A JSONException from put is only
            // logged in debug, and the method still returns this.
            if (!(TextUtils.isEmpty(key) || value == null)) {
                try {
                    jSONObject.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.logDebug(StringDecoder.decode(new byte[]{}, 183), EncryptedStringDecoder.decryptString(new byte[]{}, 100), e);
                    }
                }
            }
            return this;
        }
    }

}
