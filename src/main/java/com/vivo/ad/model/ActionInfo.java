/*
 * Reads an integer type and a URL string from one JSON object, each under a decoded key, and
 * exposes them through getters with no further processing.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ActionInfo implements Serializable {
    private int type;
    private String url;

    public ActionInfo(JSONObject json) {
        // -1 is passed as the fallback value for the type.
        this.type = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString( new byte[]{},169), json, -1);
        this.url = JsonParserUtil.getString(EncryptedStringDecoder.decryptString( new byte[]{},132), json);
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }
}
