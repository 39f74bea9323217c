/*
 * Describes an installed plugin and converts it to and from a JSON object string, with fromJson
 * and toJson each mapping the seven fields to keys produced by the string decoders. compareTo
 * orders instances by version and places null before any instance.
 */
package com.vivo.unionsdk.update;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import org.json.JSONObject;

public class PluginInfo implements Comparable<PluginInfo> {
    
    public String pluginName;
    
    public int version;
    
    public String pluginId;
    
    public String path;
    
    public int status;
    
    public int priority;
    
    public boolean enabled;
    
    @Override
    public String toString() {
        // Wraps the toJson output between two decoded strings; if serialization fails, the middle
        // part is the empty string.
        return EncryptedStringDecoder.decryptString(new byte[]{}, 182) + PluginInfo.toJson(PluginInfo.this)
                + EncryptedStringDecoder.decryptString(new byte[]{}, 42);
    }
    
    /**
     * A null or malformed string, a missing key or a value of the wrong type makes the JSONObject
     * getters throw, and the method then returns null instead of a partial object, so callers must
     * check for null.
     */
    public static PluginInfo fromJson(String json) {
        try {
            PluginInfo info = new PluginInfo();
            JSONObject jsonObject = new JSONObject(json);
            
            info.pluginId = jsonObject.getString(StringDecoder.decode(new byte[]{}, 45));
            info.version = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 239));
            info.status = jsonObject.getInt(EncryptedStringDecoder.decryptString(new byte[]{}, 9));
            info.path = jsonObject.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 98));
            info.pluginName = jsonObject.getString(StringDecoder.decode(new byte[]{}, 208));
            info.priority = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 202));
            info.enabled = jsonObject.getBoolean(StringDecoder.decode(new byte[]{}, 109));
            
            return info;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * org.json's put drops the key when the value is null, so a null pluginId, path or pluginName
     * is omitted from the output, and reading that output with fromJson then yields null.
     */
    public static String toJson(PluginInfo pluginInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            
            jsonObject.put(StringDecoder.decode(new byte[]{}, 39), pluginInfo.pluginId);
            jsonObject.put(EncryptedStringDecoder.decryptString(new byte[]{}, 209), pluginInfo.version);
            jsonObject.put(EncryptedStringDecoder.decryptString(new byte[]{}, 110), pluginInfo.status);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 14), pluginInfo.path);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 218), pluginInfo.pluginName);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 11), pluginInfo.priority);
            jsonObject.put(EncryptedStringDecoder.decryptString(new byte[]{}, 159), pluginInfo.enabled);
            
            return jsonObject.toString();
        } catch (Exception e) {
            // serialization failures yield an empty string
        }
        
        return "";
    }
    
    @Override
    public int compareTo(PluginInfo another) {
        // A null argument counts as smaller, so this instance compares greater.
        if (another == null) {
            return 1;
        }
        // The result is the version difference. Example: version 3 against version 5 gives -2, so
        // this instance sorts first.
        return this.version - another.version;
    }
}
