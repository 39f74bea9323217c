/*
 * Builds report payloads as string maps and hands them to DeviceInfoHelper or DataLoader.
 * reportParams turns a tag and a list of values into a map with numbered keys. The reportMap
 * overloads fill in the caller's package, plugin identity and app type, default the filter flag to
 * true, and delegate to DeviceInfoHelper.reportInfo. reportPayInfo builds a pay map and loads it
 * against ApiUrls.REPORT_URL. It then reports its own outcome through reportPayState, which feeds
 * back into reportParams. Every key string is produced by the string decoders at the point of use.
 */
package com.vivo.unionsdk.report;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.sdkplugin.data.PluginManager;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.q.DataLoadError;
import com.vivo.unionsdk.q.DataLoadListener;
import com.vivo.unionsdk.q.DataLoader;
import com.vivo.unionsdk.q.DataParser;
import com.vivo.unionsdk.q.LoadResult;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Reporter {
    /**
     * Forwards to sendPayState. reportPayInfo's listener calls it with false and an error message,
     * or with true and the channel params.
     */
    public static void reportPayState(final Context context, final boolean state, final String msg) {
        sendPayState(context, state, msg);
    }

    private static void sendPayState(final Context context, final boolean state, final String msg) {
        // Decoded tag passed to reportParams as tn; if it decodes to empty, reportParams drops the
        // report.
        final String tn = EncryptedStringDecoder.decryptString(new byte[0], 47);
        try {
            // Values go in a fixed order: app version name, a state string chosen by the boolean,
            // the message, and the connection type. They land under numbered keys 1 to 4. Any
            // exception from these lookups or from the report call is swallowed by the catch
            // below.
            reportParams(context, tn, new String[]{Helpers.getAppVersionName(context, context.getPackageName()), state?EncryptedStringDecoder.decryptString(new byte[0], 245):StringDecoder.decode(new byte[0], 125), msg, NetworkUnit.getConnectionType(context)});
        } catch (Exception exception) {
            // reporting is best effort, failures are ignored
        }
    }

    /**
     * Work is delegated entirely to DeviceInfoHelper.getInstance(context), and the returned
     * instance is not kept.
     */
    public static void reportAppInfo(Context context) {
        DeviceInfoHelper.getInstance(context);
    }

    public static void reportNothing(final Context context, String tn) {
    }

    /**
     * Returns without reporting when tn is null or empty or when context is null. Otherwise it
     * stores tn under one key and each vararg under a prefix plus its position, then hands the map
     * to the two-argument reportMap.
     */
    public static void reportParams(Context context, String tn, String... values) {
        if (TextUtils.isEmpty(tn) || context == null) {
            return;
        }
        HashMap<String, String> reportMap = new HashMap();
        reportMap.put(StringDecoder.decode(new byte[0], 230), tn);
        // values are stored under numbered keys starting at 1
        for (int i = 1; i <= values.length; i++) {
            // Example: for values {"a","b"} the loop runs with i = 1 and i = 2, storing prefix+"1"
            // -> "a" and prefix+"2" -> "b". An empty array adds only the tag entry.
            reportMap.put(StringDecoder.decode(new byte[0], 102) + i, values[i - 1]);
        }
        reportMap(reportMap, context);
    }

    /**
     * Uses the context's own package as the plugin package and looks it up in PluginManager. When
     * a plugin is found, its identifier and version fill name and version; otherwise both stay
     * null. name is passed in the pluginVersionCode slot and version in the clientVersionCode
     * slot. The app type comes from UnionManager, and filter is fixed at true.
     */
    public static void reportMap(HashMap<String, String> reportMap, Context context) {
        String pluginPackage = context.getPackageName();
        String name = null;
        String version = null;
        PluginInfo pi = PluginManager.getInstance().findPlugin(pluginPackage);
        if (pi != null) {
            name = pi.getIdentifier();
            version = pi.getVersion();
        }
        reportMap(reportMap, context, UnionManager.getAppTypeFor(context, pluginPackage), pluginPackage, name, version, true);
    }

    /**
     * Filter defaults to true and no client version code is given, so the call lands on the
     * boolean overload, which passes null for it.
     */
    public static void reportMap(HashMap<String, String> reportMap, Context context, int appType, String pluginPackage, String pluginVersionCode) {
        reportMap(reportMap, context, appType, pluginPackage, pluginVersionCode, true);
    }

    public static void reportMap(HashMap<String, String> reportMap, Context context, int appType, String pluginPackage, String pluginVersionCode, String clientVersionCode) {
        reportMap(reportMap, context, appType, pluginPackage, pluginVersionCode, clientVersionCode, true);
    }

    /**
     * clientVersionCode is passed as null to DeviceInfoHelper.reportInfo.
     */
    public static void reportMap(HashMap<String, String> reportMap, Context context, int appType, String pluginPackage, String pluginVersionCode, boolean filter) {
        DeviceInfoHelper.reportInfo(reportMap, context, appType, pluginPackage, pluginVersionCode, null, filter);
    }

    public static void reportMap(HashMap<String, String> reportMap, Context context, int appType, String pluginPackage, String pluginVersionCode, String clientVersionCode, boolean filter) {
        DeviceInfoHelper.reportInfo(reportMap, context, appType, pluginPackage, pluginVersionCode, clientVersionCode, filter);
    }

    public static void reportPayInfo(final Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> reportMap = new HashMap();
        String str = EncryptedStringDecoder.decryptString(new byte[0], 14);
        // The map starts with the identifiers from DeviceInfoHelper.fillIdentifiers. The product
        // name, a fixed value, the app id and the channel params are added after them.
        DeviceInfoHelper.fillIdentifiers(reportMap, context);
        reportMap.put(str, Device.getProductName());
        reportMap.put(EncryptedStringDecoder.decryptString(new byte[0], 238), EncryptedStringDecoder.decryptString(new byte[0], 12));
        reportMap.put(EncryptedStringDecoder.decryptString(new byte[0], 203), vivoPayInfo.getAppId());
        // The transaction number and the CP order number are each added only when non-empty, so
        // the map may lack either key.
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            reportMap.put(StringDecoder.decode(new byte[0], 228), vivoPayInfo.getTransNo());
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            reportMap.put(StringDecoder.decode(new byte[0], 1), vivoPayInfo.getCpOrderNo());
        }
        reportMap.put(EncryptedStringDecoder.decryptString(new byte[0], 188), ChannelManager.getInstance().getChannelParams());
        reportMap.put(StringDecoder.decode(new byte[0], 88), EncryptedStringDecoder.decryptString(new byte[0], 115));
        // After the load, the parser below builds the LoadResult that onDataLoadSucceeded
        // inspects. Both outcomes are reported back through reportPayState.
        DataLoader.load(ApiUrls.REPORT_URL, reportMap, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(DataLoadError error) {
                Reporter.reportPayState(context, false, error.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                // Success needs a non-null result whose code is 200. A null result reports an
                // empty message, and any other code reports the result's own message.
                if (result == null || result.getCode() != 200) {
                    String str = "";
                    Reporter.reportPayState(context, false, result == null ? str : (String) result.getMessage());
                    return;
                }
                Reporter.reportPayState(context, true, ChannelManager.getInstance().getChannelParams());
            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject json) throws JSONException {
                // A null JSON object yields a null result, which the listener above treats as a
                // failure.
                if (json == null) {
                    return null;
                }
                LoadResult result = new LoadResult();
                String str = StringDecoder.decode(new byte[0], 58);
                // Each field is read only behind a has check. Data is read as a string and the
                // code as an int, and getInt throws JSONException if the value cannot be
                // converted.
                if (json.has(str)) {
                    result.setData(json.getString(EncryptedStringDecoder.decryptString(new byte[0], 245)));
                }
                String str2 = EncryptedStringDecoder.decryptString(new byte[0], 122);
                if (json.has(str2)) {
                    result.setCode(json.getInt(StringDecoder.decode(new byte[0], 176)));
                }
                return result;
            }
        });
    }
}
