/*
 * Pairs a resource URL with an MD5 string, both read from JSON as strings in the constructor. They
 * are held in public fields that callers can read or reassign directly.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ResourceInfo implements Serializable {
    public String url;
    public String md5;

    public ResourceInfo(JSONObject json) {
        this.url = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 235), json);
        this.md5 = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 228), json);
    }
}
