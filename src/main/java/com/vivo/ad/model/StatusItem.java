/*
 * Holds an integer code and a message string read from JSON under decoded keys. Unlike the other
 * models here, it is not Serializable.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class StatusItem {
    private int code;
    private String message;

    public StatusItem(JSONObject json) {
        // No fallback is passed for the code.
        this.code = JsonParserUtil.getInt(StringDecoder.decode( new byte[]{},179), json);
        this.message = JsonParserUtil.getString(EncryptedStringDecoder.decryptString( new byte[]{},110), json);
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }
}
