/*
 * Holds a flat set of string parameters plus a tag list and converts them to and from a
 * Map<String, String> whose keys are strings decoded at each use. populateFromMap copies only
 * non-empty entries onto an existing object, so fields missing from the map keep their earlier
 * values, and fillParams writes only non-empty fields. Tags travel as one delimited string:
 * splitTags breaks it up on the way in and joinTags builds it on the way out. The two resolver
 * methods prefer data from the PluginInfo that PluginManager holds under the key equal to
 * pluginPackage, and fall back to this object's own fields.
 */
package com.vivo.sdkplugin.data;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class ParamsModel {
    public String appName;
    public String channel;
    public String clientId;
    public String extra;
    public String fallbackName;
    public String model;
    public String pluginId;
    public String pluginPackage;
    public String reportUrl;
    public String sdkVersion;
    /**
     * Null until set; populateFromMap only ever assigns a list with at least one element.
     */
    public ArrayList<String> tags;
    public String token;
    public String version;

    /**
     * Returns null for null or empty input and otherwise a list of only the non-empty pieces, so
     * adjacent or trailing delimiters add nothing; String.split treats its argument as a regular
     * expression.
     */
    private static ArrayList<String> splitTags(String joined) {
        if (TextUtils.isEmpty(joined)) {
            return null;
        }
        ArrayList<String> tagList = new ArrayList<>();
        String[] split = joined.split(StringDecoder.decode(new byte[]{}, 127));
        if (split != null && split.length > 0) {
            for (String part : split) {
                if (!TextUtils.isEmpty(part)) {
                    tagList.add(part);
                }
            }
        }
        return tagList;
    }

    /**
     * Returns null for a null or empty list. Otherwise it appends each non-empty tag followed by a
     * delimiter, so ["a", "b"] becomes a, delimiter, b, delimiter, and a list whose tags are all
     * empty yields an empty string.
     */
    private static String joinTags(ArrayList<String> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String tag : arrayList) {
            if (!TextUtils.isEmpty(tag)) {
                sb.append(tag);
                sb.append(StringDecoder.decode(new byte[]{}, 109));
            }
        }
        return sb.toString();
    }

    /**
     * The registered plugin's fallback name is used only when pluginPackage is non-empty, a
     * PluginInfo is registered under that key and its name is non-empty; in every other case this
     * object's fallbackName is returned, which may be null.
     */
    public String getResolvedName() {
        PluginInfo plugin;
        if (!TextUtils.isEmpty(this.pluginPackage) && (plugin = PluginManager.getInstance().getPlugin(this.pluginPackage)) != null) {
            String name = plugin.getFallbackName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return this.fallbackName;
    }

    public String getResolvedModel() {
        PluginInfo plugin;
        // Unlike getResolvedName, a found plugin's value is returned even when it is empty, and
        // extra is used only when pluginPackage is empty or nothing is registered under it. The
        // plugin's own getResolvedModel repeats this lookup with the plugin's pluginPackage.
        return (TextUtils.isEmpty(this.pluginPackage) || (plugin = PluginManager.getInstance().getPlugin(this.pluginPackage)) == null) ? this.extra : plugin.getResolvedModel();
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPluginPackage() {
        return this.pluginPackage;
    }

    public void setPluginPackage(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModel(String model) {
        // Null or empty input is ignored, so once model is set, this setter cannot clear it,
        // unlike the other setters, which store whatever they receive.
        if (!TextUtils.isEmpty(model)) {
            this.model = model;
        }
    }

    public String getFallbackName() {
        return this.fallbackName;
    }

    public void setFallbackName(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setTags(ArrayList<String> arrayList) {
        this.tags = arrayList;
    }

    /**
     * Reads only a non-null, non-empty map, and applies each entry only when its value is
     * non-empty, so it merges onto paramsModel instead of resetting it. A null paramsModel throws
     * NullPointerException at the first non-empty value.
     */
    public static void populateFromMap(Map<String, String> map, ParamsModel paramsModel) {
        ArrayList<String> tagList;
        if (map != null && map.size() > 0) {
            String channel = map.get(StringDecoder.decode(new byte[]{}, 202));
            if (!TextUtils.isEmpty(channel)) {
                paramsModel.setChannel(channel);
            }
            String pluginPackage = map.get(StringDecoder.decode(new byte[]{}, 108));
            if (!TextUtils.isEmpty(pluginPackage)) {
                paramsModel.setPluginPackage(pluginPackage);
            }
            String clientId = map.get(StringDecoder.decode(new byte[]{}, 43));
            if (!TextUtils.isEmpty(clientId)) {
                paramsModel.setClientId(clientId);
            }
            String appName = map.get(EncryptedStringDecoder.decryptString(new byte[]{}, 205));
            if (!TextUtils.isEmpty(appName)) {
                paramsModel.setAppName(appName);
            }
            String fallbackName = map.get(StringDecoder.decode(new byte[]{}, 26));
            if (!TextUtils.isEmpty(fallbackName)) {
                paramsModel.setFallbackName(fallbackName);
            }
            String model = map.get(EncryptedStringDecoder.decryptString(new byte[]{}, 205));
            if (!TextUtils.isEmpty(model)) {
                paramsModel.setModel(model);
            }
            String extra = map.get(EncryptedStringDecoder.decryptString(new byte[]{}, 210));
            if (!TextUtils.isEmpty(extra)) {
                paramsModel.setExtra(extra);
            }
            String sdkVersion = map.get(StringDecoder.decode(new byte[]{}, 105));
            if (!TextUtils.isEmpty(sdkVersion)) {
                paramsModel.setSdkVersion(sdkVersion);
            }
            String pluginId = map.get(EncryptedStringDecoder.decryptString(new byte[]{}, 170));
            if (!TextUtils.isEmpty(pluginId)) {
                paramsModel.setPluginId(pluginId);
            }
            String version = map.get(EncryptedStringDecoder.decryptString(new byte[]{}, 4));
            if (!TextUtils.isEmpty(version)) {
                paramsModel.setVersion(version);
            }
            String reportUrl = map.get(StringDecoder.decode(new byte[]{}, 158));
            if (!TextUtils.isEmpty(reportUrl)) {
                paramsModel.setReportUrl(reportUrl);
            }
            String joinedTags = map.get(EncryptedStringDecoder.decryptString(new byte[]{}, 60));
            // A tags value that splits into nothing, such as one made only of delimiters, leaves
            // tags as it was instead of setting an empty list.
            if (!TextUtils.isEmpty(joinedTags) && (tagList = splitTags(joinedTags)) != null && tagList.size() > 0) {
                paramsModel.setTags(tagList);
            }
            String token = map.get(EncryptedStringDecoder.decryptString(new byte[]{}, 159));
            if (!TextUtils.isEmpty(token)) {
                paramsModel.setToken(token);
            }
        }
    }

    /**
     * Writes each non-empty field under its own decoded key and overwrites any existing entry,
     * while keys for empty fields are left untouched, so entries already in the map survive. When
     * every field is empty the map is not touched at all, and a null map throws only at the first
     * put.
     */
    public void fillParams(Map<String, String> map) {
        if (!TextUtils.isEmpty(this.channel)) {
            String value = this.channel;
            if (!TextUtils.isEmpty(value)) {
                map.put(StringDecoder.decode(new byte[]{}, 64), value);
            }
        }
        if (!TextUtils.isEmpty(this.pluginPackage)) {
            String value = this.pluginPackage;
            if (!TextUtils.isEmpty(value)) {
                map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 61), value);
            }
        }
        if (!TextUtils.isEmpty(this.clientId)) {
            String value = this.clientId;
            if (!TextUtils.isEmpty(value)) {
                map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 115), value);
            }
        }
        if (!TextUtils.isEmpty(this.appName)) {
            String value = this.appName;
            if (!TextUtils.isEmpty(value)) {
                map.put(StringDecoder.decode(new byte[]{}, 235), value);
            }
        }
        if (!TextUtils.isEmpty(this.fallbackName)) {
            String value = this.fallbackName;
            if (!TextUtils.isEmpty(value)) {
                map.put(StringDecoder.decode(new byte[]{}, 221), value);
            }
        }
        if (!TextUtils.isEmpty(this.model)) {
            String value = this.model;
            if (!TextUtils.isEmpty(value)) {
                map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 209), value);
            }
        }
        if (!TextUtils.isEmpty(this.extra)) {
            String value = this.extra;
            if (!TextUtils.isEmpty(value)) {
                map.put(StringDecoder.decode(new byte[]{}, 82), value);
            }
        }
        if (!TextUtils.isEmpty(this.sdkVersion)) {
            String value = this.sdkVersion;
            if (!TextUtils.isEmpty(value)) {
                map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 150), value);
            }
        }
        if (!TextUtils.isEmpty(this.pluginId)) {
            String value = this.pluginId;
            if (!TextUtils.isEmpty(value)) {
                map.put(StringDecoder.decode(new byte[]{}, 140), value);
            }
        }
        if (!TextUtils.isEmpty(this.version)) {
            String value = this.version;
            if (!TextUtils.isEmpty(value)) {
                map.put(StringDecoder.decode(new byte[]{}, 35), value);
            }
        }
        if (!TextUtils.isEmpty(this.reportUrl)) {
            String value = this.reportUrl;
            if (!TextUtils.isEmpty(value)) {
                map.put(StringDecoder.decode(new byte[]{}, 0), value);
            }
        }
        // joinTags gives null for a null or empty list and an empty string when every tag is
        // empty, and in neither case is an entry written.
        String joined = joinTags(this.tags);
        if (!TextUtils.isEmpty(joined)) {
            map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 193), joined);
        }
        if (!TextUtils.isEmpty(this.token)) {
            String value = this.token;
            if (!TextUtils.isEmpty(value)) {
                map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 144), value);
            }
        }
    }
}
