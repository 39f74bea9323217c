/*
 * Reads an app's minimum SDK, permissions, developer, privacy URL, version name and package name
 * from a JSON object under decoded keys, keeping them as read. The getters return the stored
 * values unchanged, so the permissions stay one string.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AppInfo implements Serializable {
    private int minSdk;
    private String permissions;
    private String developer;
    private String privacyUrl;
    private String versionName;
    private String packageName;

    public AppInfo(JSONObject json) {
        // 3 is passed as the fallback minimum SDK, so an object without this key still yields a
        // positive level rather than 0.
        this.minSdk = JsonParserUtil.getInt(StringDecoder.decode( new byte[]{},32), json, 3);
        this.permissions = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},146), json);
        this.developer = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},66), json);
        this.privacyUrl = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},244), json);
        this.versionName = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},179), json);
        this.packageName = JsonParserUtil.getString(EncryptedStringDecoder.decryptString( new byte[]{},218), json);
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getDeveloper() {
        return this.developer;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getPermissions() {
        return this.permissions;
    }

    public int getMinSdk() {
        return this.minSdk;
    }
}
