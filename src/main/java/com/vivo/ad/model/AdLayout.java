/*
 * Holds a layout description parsed from one JSON object: a label, an icon URL, three link
 * strings, and dp sizes, margins and a ratio, all read once in the constructor. Callers can fill
 * gaps with applyDefaults, check isIncomplete, and turn the dp values into pixels with the *Px
 * methods. Those methods pass positive values through DensityUtils.dpToPx and return zero or
 * negative ones only cast to int. measure and the setters work on the raw stored numbers with no
 * conversion.
 */
package com.vivo.ad.model;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLayout implements Serializable {
    private String label;
    private float height;
    private float width;
    private float marginBottom;
    private float marginRight;
    private String iconUrl;
    private float ratio;
    private String clickUrl;
    private String deepLink;
    private String landingUrl;

    public AdLayout(JSONObject json) {
        this.label = JsonParserUtil.getString(EncryptedStringDecoder.decryptString( new byte[]{},241), json);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},217), json);
        // Each float is read with 0.0f as the fallback, and that zero is what applyDefaults and
        // isIncomplete treat as unset.
        this.ratio = JsonParserUtil.getFloat(StringDecoder.decode( new byte[]{},96), json, 0.0f);
        this.height = JsonParserUtil.getFloat(StringDecoder.decode( new byte[]{},230), json, 0.0f);
        this.width = JsonParserUtil.getFloat(StringDecoder.decode( new byte[]{},210), json, 0.0f);
        this.marginRight = JsonParserUtil.getFloat(StringDecoder.decode( new byte[]{},215), json, 0.0f);
        this.marginBottom = JsonParserUtil.getFloat(StringDecoder.decode( new byte[]{},102), json, 0.0f);
        this.clickUrl = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},50), json);
        this.deepLink = JsonParserUtil.getString(StringDecoder.decode( new byte[]{},76), json);
        this.landingUrl = JsonParserUtil.getString(EncryptedStringDecoder.decryptString( new byte[]{},141), json);
    }

    public int[] measure(int minWidth, int minHeight) {
        // Uses raw values with no dp conversion, and each result is cut to int. For example, width
        // 300.7 with minWidth 320 gives 320, and height 48.9 with minHeight 40 gives 48. The third
        // and fourth slots carry the bottom and right margins.
        return new int[]{(int) Math.max(minWidth, this.width), (int) Math.max(this.height, minHeight), (int) this.marginBottom, (int) this.marginRight};
    }

    // Fills unset (zero or empty) values with the given defaults.
    public void applyDefaults(int defaultWidth, int defaultHeight, float defaultRatio, String defaultIconUrl) {
        // Example: a width of 0 with defaultWidth 360 becomes 360, while a stored 200 is kept.
        setWidth(this.width == 0.0f ? defaultWidth : this.width);
        setHeight(this.height == 0.0f ? defaultHeight : this.height);
        setRatio(this.ratio != 0.0f ? this.ratio : defaultRatio);
        // An empty or null icon URL is replaced; a non-empty one is kept even if the default
        // differs.
        setIconUrl(!TextUtils.isEmpty(this.iconUrl) ? this.iconUrl : defaultIconUrl);
    }

    public void setIconUrl(String url) {
        this.iconUrl = url;
    }

    public void setRatio(float f) {
        this.ratio = f;
    }

    public void setHeight(float f) {
        this.height = f;
    }

    public void setWidth(float f) {
        this.width = f;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public float getRatio() {
        return this.ratio;
    }

    public float getMarginRight() {
        return this.marginRight;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public boolean hasMargin() {
        // True only when both margins are non-zero, so a right margin alone gives false.
        return (this.marginRight != 0.0f) && (this.marginBottom != 0.0f);
    }

    /**
     * The int pixel result is widened to float. A zero or negative margin skips conversion, so -1
     * stays -1.
     */
    public float bottomPx(Context context) {
        if (this.marginBottom > 0.0f) {
            return DensityUtils.dpToPx(context, this.marginBottom);
        }
        return (int) this.marginBottom;
    }

    public int heightPx(Context context) {
        if (this.height > 0.0f) {
            return DensityUtils.dpToPx(context, this.height);
        }
        return (int) this.height;
    }

    /**
     * The stored height wins unless it is zero; then the fallback f is used. For example, f 50
     * goes through dpToPx and f -1 comes back as -1. A negative stored height is returned as its
     * int cast.
     */
    public int heightPxOr(Context context, float f) {
        if (this.height == 0.0f) {
            if (f > 0.0f) {
                return DensityUtils.dpToPx(context, f);
            }
            return (int) f;
        }
        if (this.height < 0.0f) {
            return (int) this.height;
        }
        return DensityUtils.dpToPx(context, this.height);
    }

    /**
     * Follows the same order as heightPxOr, applied to width.
     */
    public int widthPxOr(Context context, float f) {
        if (this.width == 0.0f) {
            if (f > 0.0f) {
                return DensityUtils.dpToPx(context, f);
            }
            return (int) f;
        }
        if (this.width < 0.0f) {
            return (int) this.width;
        }
        return DensityUtils.dpToPx(context, this.width);
    }

    public boolean isIncomplete() {
        // applyDefaults can clear the first four checks when given non-zero, non-empty defaults.
        // It never sets label, so an empty label keeps this true.
        return (this.width == 0.0f) || (this.height == 0.0f) || (this.ratio == 0.0f) || TextUtils.isEmpty(this.iconUrl) || TextUtils.isEmpty(this.label);
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * A positive width is converted from dp; zero or a negative width is returned as its int cast.
     */
    public int widthPx(Context context) {
        if (this.width > 0.0f) {
            return DensityUtils.dpToPx(context, this.width);
        }
        return (int) this.width;
    }

    @Override
    @NonNull
    public String toString() {
        return StringDecoder.decode( new byte[]{},126) + this.width + EncryptedStringDecoder.decryptString( new byte[]{},206) + this.width + EncryptedStringDecoder.decryptString( new byte[]{},115) + this.marginBottom + EncryptedStringDecoder.decryptString( new byte[]{},85) + this.marginRight + EncryptedStringDecoder.decryptString( new byte[]{},204) + this.iconUrl + EncryptedStringDecoder.decryptString( new byte[]{},29) + this.ratio + StringDecoder.decode( new byte[]{},220) + this.label + StringDecoder.decode( new byte[]{},7) + this.clickUrl + StringDecoder.decode( new byte[]{},62) + this.deepLink + EncryptedStringDecoder.decryptString( new byte[]{},43) + this.landingUrl;
    }
}
