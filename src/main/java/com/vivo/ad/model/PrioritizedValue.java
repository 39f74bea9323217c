/*
 * Adds an int priority to NamedValue, read from the same JSON object after the name and value are
 * parsed.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class PrioritizedValue extends NamedValue {

    public PrioritizedValue(JSONObject jsonObj) {
        super(jsonObj);
        // 0 is passed as the fallback priority.
        this.priority = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString( new byte[]{},246), jsonObj, 0);
    }

    public int getPriority() {
        return this.priority;
    }

    private int priority;
}
