/*
 * Parses a sort order, a weight and a name from JSON, and orders items by weight alone. Sorting a
 * list of these puts smaller weights first, and sortOrder plays no part in the comparison.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class RankedItem implements Comparable<RankedItem>, Serializable {
    private int sortOrder;
    private int weight;
    private String name;

    public RankedItem(JSONObject json) {
        this.sortOrder = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 230), json);
        this.weight = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 138), json);
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 103), json);
    }

    public int getWeight() {
        return this.weight;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return EncryptedStringDecoder.decode(new byte[]{}, 75) + this.sortOrder
                + EncryptedStringDecoder.decode(new byte[]{}, 80) + this.weight + "'"
                + StringDecoder.decode(new byte[]{}, 84) + this.name + "'}";
    }

    @Override
    public int compareTo(RankedItem placeKey) {
        return getWeight() - placeKey.getWeight();
    }
}
