/*
 * Parses an id, type and content string from JSON. For type 2 only, it also turns a string array
 * into color ints through ColorUtils.parseColor, keeping the list order. For any other type, or an
 * empty or absent array, codes stays null until setCodes is called.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ContentTarget implements Serializable {

    private int[] codes;
    private int id;
    private String content;
    private int type;

    public ContentTarget(JSONObject json) {
        this.id = JsonParserUtil.getInt(StringDecoder.decode( new byte[]{},49), json);
        this.type = JsonParserUtil.getInt(StringDecoder.decode( new byte[]{},8), json);
        this.content = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},106), json);
        if (this.type == 2) {
            List<String> stringArray = JsonParserUtil.getStringArray(StringDecoder.decode( new byte[]{},173), json);
            // An early return leaves codes null, so callers of getCodes must handle null even for
            // type 2.
            if (stringArray == null || stringArray.isEmpty()) {
                return;
            }
            this.codes = new int[stringArray.size()];
            int cc = 0;
            for (String value : stringArray) {
                // Each array entry maps to the same index in codes, e.g. the third string becomes
                // codes[2].
                this.codes[cc] = ColorUtils.parseColor(value);
                cc++;
            }
        }
    }

    public int[] getCodes() {
        return this.codes;
    }

    public int getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    public String getContent() {
        return this.content;
    }

    public void setCodes(int[] codes) {
        this.codes = codes;
    }
}
