/*
 * Holds timing and offset thresholds for an ad interaction, parsed from JSON with the same
 * fallbacks as the field initialisers. A missing key and the no-argument constructor therefore
 * give equal values. scale is never parsed and stays 0 until setScale is called. It has no getter
 * and only feeds the two scaled max-offset getters.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class InteractConfig implements Serializable {
    private long duration = 500;
    private long interval = 100;
    private float threshold = 15f;
    private float maxOffsetX = 10f;
    private float maxOffsetY = 10f;
    private float minOffsetX = 5f;
    private float minOffsetY = 5f;
    private float scale = 0f;

    public InteractConfig() {
    }

    /**
     * Each getLong or getFloat call passes its field's initial value as the fallback, so only keys
     * present in json change a value.
     */
    public InteractConfig(JSONObject json) {
        this.duration = JsonParserUtil.getLong(EncryptedStringDecoder.decode(new byte[]{}, 236), json, 500L);
        this.interval = JsonParserUtil.getLong(EncryptedStringDecoder.decode(new byte[]{}, 88), json, 100L);
        this.threshold = JsonParserUtil.getFloat(EncryptedStringDecoder.decode(new byte[]{}, 123), json, 15f);
        this.maxOffsetX = JsonParserUtil.getFloat(EncryptedStringDecoder.decode(new byte[]{}, 220), json, 10f);
        this.maxOffsetY = JsonParserUtil.getFloat(EncryptedStringDecoder.decode(new byte[]{}, 6), json, 10f);
        this.minOffsetX = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 24), json, 5f);
        this.minOffsetY = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 161), json, 5f);
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getThreshold() {
            return threshold;
        }

    public void setThreshold(float threshold) {
            this.threshold = threshold;
        }

    public float getMaxOffsetX() {
            return maxOffsetX;
        }

    public void setMaxOffsetX(float maxOffsetX) {
            this.maxOffsetX = maxOffsetX;
        }

    public float getMaxOffsetY() {
            return maxOffsetY;
        }

    public void setMaxOffsetY(float maxOffsetY) {
            this.maxOffsetY = maxOffsetY;
        }

    public float getMinOffsetX() {
            return minOffsetX;
        }

    public void setMinOffsetX(float minOffsetX) {
            this.minOffsetX = minOffsetX;
        }

    public float getMinOffsetY() {
            return minOffsetY;
        }

    public void setMinOffsetY(float minOffsetY) {
            this.minOffsetY = minOffsetY;
        }

    public void setScale(float scale) {
        this.scale = scale;
    }

    // A scale below 0.01 counts as unset and leaves the offset unscaled
    public float getScaledMaxOffsetX() {
        if (scale < 0.01) {
            return maxOffsetX;
        }
        // Example: maxOffsetX 10 with scale 0.5 gives 5.0, and with scale 2 gives 20.0.
        return maxOffsetX * scale;
    }

    /**
     * Same rule as the X getter: with scale 0 the default result is 10, and after setScale(1.5f)
     * it is 15.
     */
    public float getScaledMaxOffsetY() {
        if (scale < 0.01) {
            return maxOffsetY;
        }
        return maxOffsetY * scale;
    }
}
