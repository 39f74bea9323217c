/*
 * Extends AdItem with a duration, style, count and an optional SizeSpec rule, each read from the
 * same JSON object the superclass parses. The rule is built only when the inherited image material
 * exists, and isValidRule then checks that the material's scaled position lies within the rule's.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdPolicy extends AdItem {
    private int duration;
    private SizeSpec rule;
    private int style;
    private int count;

    public AdPolicy(JSONObject json) {
        super(json);
        // With a null object every field keeps its Java default, and rule stays null.
        if (json != null) {
            // read but not kept
            JsonParserUtil.getInt(EncryptedStringDecoder.decryptString( new byte[]{},232), json);
            this.style = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString( new byte[]{},223), json);
            this.duration = JsonParserUtil.getInt(EncryptedStringDecoder.decryptString( new byte[]{},214), json);
            this.count = JsonParserUtil.getInt(StringDecoder.decode( new byte[]{},94), json);
            JsonParserUtil.getInt(StringDecoder.decode( new byte[]{},68), json);
            JSONObject object = JsonParserUtil.getObject(StringDecoder.decode( new byte[]{},75), json);
            // The rule depends on the inherited image material being present, not on whether the
            // nested object was found.
            if (getImageMaterial() != null) {
                this.rule = new SizeSpec(object);
            }
        }
    }

    @Override
    public boolean isNativeType() {
        // Only types 1, 2 and 9 count as native here.
        return getType() == 1 || getType() == 2 || getType() == 9;
    }

    public int getDuration() {
        return this.duration;
    }

    public SizeSpec getRule() {
        return this.rule;
    }

    public int getStyle() {
        return this.style;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isValidRule() {
        SizeSpec imageMaterial = getImageMaterial();
        SizeSpec rule = getRule();
        // Example: material x 10 with scale 2 gives 20, rule x 30 gives 30, so the x test passes.
        // Any negative x or y on either spec, or a missing spec, fails the check.
        return (imageMaterial != null) && imageMaterial.hasValidXY() && (rule != null) && rule.hasValidXY() && (imageMaterial.scaledX() <= rule.scaledX()) && (imageMaterial.scaledY() <= rule.scaledY());
    }
}
