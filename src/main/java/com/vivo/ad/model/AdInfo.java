/*
 * Holds an item's id, title, url, icon, type and description, each read once from a JSON object
 * under a decoded key. The description is stored as received and is only turned into plain text
 * when getDescription is called.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInfo implements Serializable {

    private long id;
    private String title;
    private String url;
    private String icon;
    private int type;
    private String description;

    public AdInfo(JSONObject json) {
        // No fallback is passed for the id or the type, unlike the float and int reads in the
        // other models here.
        this.id = JsonParserUtil.getLong(StringDecoder.decode( new byte[]{},32), json);
        this.title = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},211), json);
        this.url = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},18), json);
        this.icon = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},252), json);
        this.type = JsonParserUtil.getInt(StringDecoder.decode( new byte[]{},85), json);
        this.description = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},19), json);
    }

    public String getUrl() {
        return this.url;
    }

    public String getDescription() {
        // HTML markup is removed through Html.fromHtml, so "<b>Hi</b>" comes back as "Hi". A null
        // or empty description gives "" rather than null.
        return !TextUtils.isEmpty(this.description) ? Html.fromHtml(this.description).toString() : "";
    }

    public String getIcon() {
        return this.icon;
    }

    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Builds the text from decoded fragments placed between the field values, with a literal
        // quote after title, url and icon and a closing brace at the end. The description appears
        // raw here, not converted from HTML.
        return StringDecoder.decode( new byte[]{},39) + this.id + StringDecoder.decode( new byte[]{},35) + this.title + "'" + EncryptedStringDecoder.decryptString( new byte[]{},13) + this.url + "'" + EncryptedStringDecoder.decryptString( new byte[]{},130) + this.icon + "'" + EncryptedStringDecoder.decryptString( new byte[]{},111) + this.type + StringDecoder.decode( new byte[]{},168) + this.description + "}";
    }
}
