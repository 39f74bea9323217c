/*
 * Reads an integer value and a label from JSON. It also carries a public enabled flag that the
 * constructor never sets, so it starts false.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class OptionItem implements Serializable {
    private String label;
    public boolean enabled;
    private Integer value;

    public OptionItem(JSONObject json) {
        // The int result, with 0 passed as the fallback, is boxed into an Integer.
        this.value = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString( new byte[]{},55), json, 0);
        this.label = JsonParserUtil.getString(EncryptedStringDecoder.decryptString( new byte[]{},231), json);
    }

    public String getLabel() {
        return this.label;
    }

    public Integer getValue() {
        return this.value;
    }
}
