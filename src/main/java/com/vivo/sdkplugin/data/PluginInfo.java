/*
 * Extends ParamsModel with an enabled flag and a label, and converts whole records to and from a
 * string map. fromMap reads the two extra entries and then hands the rest to populateFromMap,
 * while toMap writes them and then calls fillParams on the same HashMap. Several getters are
 * aliases that read inherited fields.
 */
package com.vivo.sdkplugin.data;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PluginInfo extends ParamsModel {
    public boolean enabled = false;
    private String label;

    public boolean hasPluginPackage() {
        return !TextUtils.isEmpty(this.pluginPackage);
    }

    @Override
    public String toString() {
        if (LOG.DEBUG) {
            // Debug builds get a readable dump of selected fields; other builds return Object's
            // default class-and-hash form, so no field values appear.
            return StringDecoder.decode(new byte[]{}, 220) + this.channel + StringDecoder.decode(new byte[]{}, 40) + this.pluginPackage
                    + StringDecoder.decode(new byte[]{}, 145) + this.appName + StringDecoder.decode(new byte[]{}, 186) + this.enabled
                    + StringDecoder.decode(new byte[]{}, 19) + this.pluginId + EncryptedStringDecoder.decryptString(new byte[]{}, 107);
        }
        return super.toString();
    }

    /**
     * Logs an error and returns null for a null or empty map; otherwise it always returns a new
     * instance.
     */
    public static PluginInfo fromMap(Map<String, String> map) {
        if (map == null || map.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 13), EncryptedStringDecoder.decryptString(new byte[]{}, 176));
            return null;
        }
        PluginInfo pluginInfo = new PluginInfo();
        String enabledValue = map.get(StringDecoder.decode(new byte[]{}, 60));
        if (!TextUtils.isEmpty(enabledValue)) {
            // Only the exact string "1" enables the record, any other non-empty value disables it,
            // and a missing value leaves the default false.
            pluginInfo.setEnabled(String.valueOf(1).equals(enabledValue));
        }
        String labelValue = map.get(StringDecoder.decode(new byte[]{}, 96));
        if (!TextUtils.isEmpty(labelValue)) {
            pluginInfo.setLabel(labelValue);
        }
        populateFromMap(map, pluginInfo);
        return pluginInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIdentifier() {
        // Falls back to channel when pluginPackage is null or empty.
        return !TextUtils.isEmpty(this.pluginPackage) ? this.pluginPackage : this.channel;
    }

    public Map<String, String> toMap() {
        Map<String, String> hashMap = new HashMap<>();
        // enabled is always written, as "1" or "0", so the returned map is never empty even when
        // no other field is set.
        String enabledValue = String.valueOf(this.enabled ? 1 : 0);
        hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 112), enabledValue);
        if (!TextUtils.isEmpty(this.label)) {
            String value = this.label;
            if (!TextUtils.isEmpty(value)) {
                hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 157), value);
            }
        }
        fillParams(hashMap);
        return hashMap;
    }

    // The account's open id, nickname and session token, kept in the record's clientId, appName and token.
    public String getUid() {
        return this.clientId;
    }

    public String getOpenId() {
        return this.clientId;
    }

    public void setUserId(String userId) {
        this.clientId = userId;
    }

    public String getAccount() {
        return this.appName;
    }

    public String getName() {
        return this.appName;
    }

    public void setNickname(String nickname) {
        this.appName = nickname;
    }

    public String getSessionToken() {
        return this.token;
    }

    public String getVersion() {
        return this.version;
    }
}
