/*
 * Pairs a name string with an int value, each read from JSON under a decoded key. PrioritizedValue
 * extends it with a priority.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NamedValue implements Serializable {
    private String name;
    private int value;

    public NamedValue(JSONObject json) {
        this.name = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},244), json);
        // No fallback is passed for the value.
        this.value = JsonParserUtil.getInt(StringDecoder.decode( new byte[]{},234), json);
    }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }
}
