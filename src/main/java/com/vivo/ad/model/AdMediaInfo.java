/*
 * Describes an app tied to an ad, parsed from JSON into a name, version, package name and source,
 * plus two string lists for permissions and privacy URLs. All fields are set once in the
 * constructor and exposed through getters. toString joins the four scalar fields with decoded
 * labels and quotes, and leaves out both lists.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdMediaInfo implements Serializable {
    /**
     * The constructor replaces these initial empty lists with whatever
     * JsonParserUtil.getStringArray returns. They therefore only guarantee a list until
     * construction finishes.
     */
    private List<String> permissions = new ArrayList<>();
    private List<String> privacyUrls = new ArrayList<>();

    private String name;
    private String version;
    private String packageName;
    private String source;

    public AdMediaInfo(JSONObject json) {
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 78), json);
        this.version = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 4), json);
        this.packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 198), json);
        this.source = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 75), json);
        this.permissions = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 7), json);
        this.privacyUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 215), json);
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller are seen by
     * this object.
     */
    public List<String> getPermissions() {
        return this.permissions;
    }

    public List<String> getPrivacyUrls() {
        return this.privacyUrls;
    }

    public String getSource() {
        return this.source;
    }

    @Override
    public String toString() {
        return EncryptedStringDecoder.decode(new byte[]{}, 1) + this.name + "'"
                + EncryptedStringDecoder.decode(new byte[]{}, 227) + this.version + "'"
                + EncryptedStringDecoder.decode(new byte[]{}, 155) + this.packageName + "'"
                + StringDecoder.decode(new byte[]{}, 55) + this.source + "'}";
    }
}
