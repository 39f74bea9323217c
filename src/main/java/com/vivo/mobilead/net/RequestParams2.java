/*
 * Builds query strings and fills a parameter map with device, network, app and identifier values.
 * replaceParams and appendMultiParam call each other: each map entry is URL-encoded and appended
 * to the URL, and a value that splits into several pieces becomes a first value plus a nested
 * query whose pairs are appended in turn. putDeviceInfo writes into a map the caller owns, and
 * filterParams copies a chosen subset of keys out of such a map into a new one.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceScreenInfo;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyInfoProvider;
import com.vivo.mobilead.util.SdkUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestParams2 {
    /**
     * A single zero-length array handed to every caller of getEmptyArray. Because it has no
     * elements, sharing it cannot leak changes between callers.
     */
    private static String[] emptyArray = new String[0];

    /**
     * 将参数逐个追加到 url
     */
    public static String replaceParams(String url, Map<String, String> params) {
        // A null url or null params returns the url unchanged. Entries with a null key are
        // skipped, but null values still go through appendMultiParam.
        if (url != null && params != null) {
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, String> param = (Map.Entry)iterator.next();
                String key = param.getKey();
                String value = param.getValue();
                if (key != null) {
                    url = appendMultiParam(url, key, value);
                }
            }

            // Once every pair is appended, a URL containing this marker is returned as is.
            // Otherwise the first match of the pattern is replaced; replaceFirst reads its first
            // argument as a regular expression. Nested calls from appendMultiParam run this step
            // on their partial URL too.
            if (url.contains(StringDecoder.decode(new byte[]{}, 216))) {
                return url;
            }
            url = url.replaceFirst(EncryptedStringDecoder.decode(new byte[]{}, 87), EncryptedStringDecoder.decode(new byte[]{}, 44));
        }

        return url;
    }

    /**
     * A null param returns the url untouched. If encoding fails, the stack trace is printed and
     * the raw text is kept. A null value skips encoding, and string concatenation then writes it
     * as the text "null".
     */
    private static String appendParam(String url, String param, String value) {
        if (param == null) {
            return url;
        } else {
            try {
                param = URLEncoder.encode(param, EncryptedStringDecoder.decode(new byte[]{}, 245));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (value != null) {
                try {
                    value = URLEncoder.encode(value, EncryptedStringDecoder.decode(new byte[]{}, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return url + StringDecoder.decode(new byte[]{}, 246) + param + StringDecoder.decode(new byte[]{}, 68) + value;
        }
    }

    /**
     * Returns an empty map for null or blank input. Each regex match adds group 1 as the key and
     * group 2 as the value, so a repeated key keeps the last value found.
     */
    private static Map<String, String> parseQuery(String query) {
        HashMap params = new HashMap();
        if (query != null && query.trim().length() > 0) {
            Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, 174));

            // The loop body is empty. The put runs in the update clause after each successful
            // find, and the loop stops when find returns false.
            for(Matcher matcher = p.matcher(query); matcher.find(); params.put(matcher.group(1), matcher.group(2))) {
            }
        }

        return params;
    }

    /**
     * An empty or null param returns the url unchanged. The value is split only when it has
     * non-whitespace content.
     */
    public static String appendMultiParam(String url, String param, String value) {
        if (TextUtils.isEmpty(param)) {
            return url;
        } else {
            String[] values = null;
            if (value != null && value.trim().length() > 0) {
                values = value.split(StringDecoder.decode(new byte[]{}, 76));
            }

            // With more than one piece, the first piece is appended under param, and the rest of
            // the value becomes a nested query. The +1 skips one separator character: if the first
            // piece has length 3, parsing starts at index 4. String.split drops trailing empty
            // strings, so a value that ends in the separator with nothing after it yields one
            // piece and is appended whole.
            return values != null && values.length > 1 ? replaceParams(appendParam(url, param, values[0]), parseQuery(value.substring(values[0].length() + 1))) : appendParam(url, param, value);
        }
    }

    /**
     * A null map is ignored. Every put shares one try block, so an exception at any step stops the
     * remaining puts, keeps those already made, and prints the stack trace. Existing keys are
     * overwritten.
     */
    public static void putDeviceInfo(Map<String, String> data) {
        if (data != null) {
            String ADRequestHeaderKey;
            Context context;
            try {
                ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 244);
                // Most values pass through urlEncode, but several are put raw, including the
                // product name, density, ppi, locale, battery level, orientation, country and
                // IMEI.
                data.put(ADRequestHeaderKey, urlEncode(Build.VERSION.RELEASE));
                ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 73);
                data.put(ADRequestHeaderKey, urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
                ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 99);
                data.put(ADRequestHeaderKey, urlEncode(String.valueOf(Build.MANUFACTURER)));
                ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 232);
                // The timestamp is taken at the moment of the call, in milliseconds since the
                // epoch.
                data.put(ADRequestHeaderKey, urlEncode(String.valueOf(System.currentTimeMillis())));
                ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 117);
                data.put(ADRequestHeaderKey, SystemUtils.getProductName());
                // Values that need a Context are added only when AdManager2 has one. Everything
                // after this block is added even without it.
                context = AdManager2.getInstance().getContext();
                if (context != null) {
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 155);
                    data.put(ADRequestHeaderKey, urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenWidth())));
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 110);
                    data.put(ADRequestHeaderKey, urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenHeight())));
                    ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 176);
                    data.put(ADRequestHeaderKey, urlEncode(DeviceInfo.getInstance(context).getModel()));
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 151);
                    data.put(ADRequestHeaderKey, String.valueOf(DeviceScreenInfo.getDensity()));
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 181);
                    data.put(ADRequestHeaderKey, String.valueOf(DeviceScreenInfo.getPpi()));
                    int type = NetworkUtils.getNetworkType2(AdManager2.getInstance().getContext());
                    String connectiontype = urlEncode(String.valueOf(type));
                    ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 180);
                    data.put(ADRequestHeaderKey, connectiontype);
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 28);
                    data.put(ADRequestHeaderKey, urlEncode(DeviceInfo.getInstance(context).getResolution()));
                    ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 72);
                    data.put(ADRequestHeaderKey, PrivacyInfoProvider.getInstance().getImei());
                    // The MAC entry is added only when non-empty. The mac variable is then reused
                    // for the getInfo10 value, which follows the same rule.
                    String mac = PrivacyInfoProvider.getInstance().getMacInfo();
                    if (!TextUtils.isEmpty(mac)) {
                        ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 100);
                        data.put(ADRequestHeaderKey, urlEncode(mac));
                    }

                    mac = PrivacyInfoProvider.getInstance().getInfo10();
                    if (!TextUtils.isEmpty(mac)) {
                        ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 89);
                        data.put(ADRequestHeaderKey, urlEncode(mac));
                    }

                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 187);
                    data.put(ADRequestHeaderKey, DeviceInfo.getInstance(context).getLocale());
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 252);
                    data.put(ADRequestHeaderKey, DeviceScreenInfo.getBatteryLevel(context));
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 42);
                    data.put(ADRequestHeaderKey, String.valueOf(SdkUtils.getOrientation()));
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 158);
                    // Uses the country code of the locale in the current resources configuration.
                    data.put(ADRequestHeaderKey, context.getResources().getConfiguration().locale.getCountry());
                }

                ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 34);
                // These fixed values are written as strings whatever the device state.
                data.put(ADRequestHeaderKey, String.valueOf(6151));
                ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 193);
                data.put(ADRequestHeaderKey, StringDecoder.decode(new byte[]{}, 70));
                ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 197);
                data.put(ADRequestHeaderKey, String.valueOf(3));
                ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 2);
                data.put(ADRequestHeaderKey, StringDecoder.decode(new byte[]{}, 14));
                ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 216);
                data.put(ADRequestHeaderKey, urlEncode(String.valueOf(AdManager2.getInstance().getAppVersion())));
                // appId starts empty and stays empty when there is no Context, which forces the
                // fallback below.
                String appId = "";
                if (context != null) {
                    appId = PrivacyInfoProvider.getInstance().getDeviceIdentifier();
                }

                // 仅在未取到值时改用配置中的值，并上报权限状态
                if (TextUtils.isEmpty(appId) || StringDecoder.decode(new byte[]{}, 247).equals(appId)) {
                    // The comparison against a fixed decoded string treats that value as missing
                    // too, the same as an empty one.
                    appId = AdManager2.getInstance().getAppId();

                    if (context != null) {
                        boolean hasPermission = false;
                        int stateVal;
                        // API 23 and later use checkSelfPermission; older versions call
                        // checkPermission with this process's pid and uid. Both return 0
                        // (PERMISSION_GRANTED) when the permission is held, which is why a result
                        // of 0 means granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            stateVal = context.checkSelfPermission(EncryptedStringDecoder.decode(new byte[]{}, 54));
                        } else {
                            stateVal = context.checkPermission(StringDecoder.decode(new byte[]{}, 81), Process.myPid(), Process.myUid());
                        }

                        if (stateVal == 0) {
                            hasPermission = true;
                        }

                        // stateVal is reused to hold a flag: 1 when granted, 0 otherwise.
                        stateVal = hasPermission ? 1 : 0;
                        ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 73);
                        data.put(ADRequestHeaderKey, String.valueOf(stateVal));
                    }
                }

                ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 63);
                // Written after the fallback, so it holds either the device identifier or the
                // configured app id.
                data.put(ADRequestHeaderKey, urlEncode(appId));
                ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 250);
                data.put(ADRequestHeaderKey, urlEncode(PrivacyInfoProvider.getInstance().getAndroidIdInfo()));
                // An elapsed-realtime value of 0 counts as unavailable, and no entry is written.
                if (0L != DeviceScreenInfo.getElapsedRealtime()) {
                    ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 67);
                    data.put(ADRequestHeaderKey, String.valueOf(DeviceScreenInfo.getElapsedRealtime()));
                }

                // The IMSI is added raw and only when non-empty.
                String imsi = PrivacyInfoProvider.getInstance().getImsi();
                if (!TextUtils.isEmpty(imsi)) {
                    ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 48);
                    data.put(ADRequestHeaderKey, imsi);
                }

                // SIM state is added only when the operator value is non-empty and a Context
                // exists.
                String networkOper = PrivacyInfoProvider.getInstance().getInfo13();
                if (!TextUtils.isEmpty(networkOper)) {
                    ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 226);
                    data.put(ADRequestHeaderKey, urlEncode(networkOper));
                    if (context != null) {
                        ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 97);
                        data.put(ADRequestHeaderKey, String.valueOf(DeviceInfo.getInstance(context).getSimState()));
                    }
                }

                ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 167);
                // These four values are put without encoding and without an empty check.
                data.put(ADRequestHeaderKey, PrivacyInfoProvider.getInstance().getInfo11());
                ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 205);
                data.put(ADRequestHeaderKey, PrivacyInfoProvider.getInstance().getAaid());
                ADRequestHeaderKey = StringDecoder.decode(new byte[]{}, 159);
                data.put(ADRequestHeaderKey, PrivacyInfoProvider.getInstance().getUdid());
                ADRequestHeaderKey = EncryptedStringDecoder.decode(new byte[]{}, 78);
                data.put(ADRequestHeaderKey, String.valueOf(PrivacyInfoProvider.getInstance().getPersonalRecommendFlag()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Any exception, including the NullPointerException URLEncoder throws for null input, leaves
     * the argument unchanged. So null returns null, and text that cannot be encoded comes back
     * raw. It is used for every value, not only MAC data.
     */
    private static String urlEncode(String mac) {
        try {
            mac = URLEncoder.encode(mac, EncryptedStringDecoder.decode(new byte[]{}, 129));
        } catch (Exception e) {
        }

        return mac;
    }

    /**
     * Always returns a new HashMap, which is empty when either input is null or empty. Names
     * missing from params are skipped. A key mapped to null is still copied, because the test is
     * containsKey. A name listed twice is simply written twice.
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] classNames) {
        Map<String, String> resParams = new HashMap();
        if (params != null && !params.isEmpty() && classNames != null && classNames.length > 0) {
            String[] keys = classNames;
            int count = classNames.length;

            for(int index = 0; index < count; ++index) {
                String key = keys[index];
                if (params.containsKey(key)) {
                    resParams.put(key, params.get(key));
                }
            }
        }

        return resParams;
    }

    /**
     * Returns the shared array itself rather than a copy.
     */
    public static String[] getEmptyArray() {
        return emptyArray;
    }
}
