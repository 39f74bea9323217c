package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * An ad's deeplink: its URL is the name, a value of 1 turns it on. The answer's keys for the two
 * other fields are not in this copy: they are read under their field names.
 */
public class InteractConfig2 extends NamedValue {
    private final int status;
    private final int interactType;

    public InteractConfig2(JSONObject json) {
        super(json);
        this.status = JsonParserUtil.getInt("status", json);
        this.interactType = JsonParserUtil.getInt("interactType", json);
    }

    public int getStatus() {
        return status;
    }

    public int getInteractType() {
        return interactType;
    }
}
