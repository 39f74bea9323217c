/*
 * Describes a box by width, height, x and y, where -1 marks a value that is unset or missing.
 * Three separate scale factors give scaled views of it. scale applies to all four values, scaleF
 * to x and width, and scaleG to y and height. A factor at or near 0, the initial value, leaves the
 * raw value unchanged.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class SizeSpec implements Serializable {
    private float width = -1.0f;
    private float height = -1.0f;
    private float x = -1.0f;
    private float y = -1.0f;
    private float scale = 0.0f;
    private float scaleF = 0.0f;
    private float scaleG = 0.0f;

    public SizeSpec(JSONObject json) {
        // -1 is passed as the fallback for all four values, keeping the unset marker that
        // hasValidXY and hasValidBounds test for.
        this.width = JsonParserUtil.getFloat(StringDecoder.decode( new byte[]{},112), json, -1.0f);
        this.height = JsonParserUtil.getFloat(StringDecoder.decode( new byte[]{},87), json, -1.0f);
        this.x = JsonParserUtil.getFloat(EncryptedStringDecoder.decryptString( new byte[]{},65), json, -1.0f);
        this.y = JsonParserUtil.getFloat(EncryptedStringDecoder.decryptString( new byte[]{},94), json, -1.0f);
    }

    public void setY(float f) {
        this.y = f;
    }

    public float scaledWidth() {
        // Example: width 100 with scale 1.5 gives 150; with scale 0 it gives 100.
        if (this.scale <= 0.01d) {
            return this.width;
        }
        return this.width * this.scale;
    }

    public float scaledHeight() {
        if (this.scale <= 0.01d) {
            return this.height;
        }
        return this.height * this.scale;
    }

    public float scaledX() {
        if (this.scale <= 0.01d) {
            return this.x;
        }
        return this.x * this.scale;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public void setScaleF(float f) {
        this.scaleF = f;
    }

    public void setScaleG(float f) {
        this.scaleG = f;
    }

    public float scaledXByF() {
        // With scaleF at 0.01 or above, x is multiplied, so x 20 with scaleF 0.5 gives 10.
        if (this.scaleF < 0.01d) {
            return this.x;
        }
        return this.x * this.scaleF;
    }

    public float getY() {
        return this.y;
    }

    public float getX() {
        return this.x;
    }

    public boolean hasValidXY() {
        // Only x and y are checked, so a spec with width -1 can still pass.
        return !(this.y < 0.0f) && !(this.x < 0.0f);
    }

    public boolean hasValidBounds() {
        // Any single negative value among width, height, x and y makes this false.
        return !(this.width < 0.0f) && !(this.height < 0.0f) && !(this.y < 0.0f) && !(this.x < 0.0f);
    }

    public float scaledY() {
        // Only a factor below 0.01 returns the raw y, so a scale of exactly 0.01 still multiplies
        // here.
        if (this.scale < 0.01d) {
            return this.y;
        }
        return this.y * this.scale;
    }

    public float scaledYByG() {
        if (this.scaleG < 0.01d) {
            return this.y;
        }
        return this.y * this.scaleG;
    }

    public float scaledWidthByF() {
        if (this.scaleF <= 0.01d) {
            return this.width;
        }
        return this.width * this.scaleF;
    }

    public float scaledHeightByG() {
        // Example: height 80 with scaleG 2 gives 160.
        if (this.scaleG <= 0.01d) {
            return this.height;
        }
        return this.height * this.scaleG;
    }

    public void setWidth(float f) {
        this.width = f;
    }

    public void setHeight(float f) {
        this.height = f;
    }

    public void setX(float f) {
        this.x = f;
    }

    /**
     * Keeps the -1 field defaults for all four values, so the result fails hasValidXY until x and
     * y are set.
     */
    public SizeSpec() {
    }
}
