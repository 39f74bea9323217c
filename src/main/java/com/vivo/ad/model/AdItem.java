/*
 * Models one ad creative parsed from a JSON object: a title, a numeric type code, optional image,
 * icon and video size specs, an optional interaction style config and a show order. The static
 * predicates group type codes into families, and the instance predicates apply them to the item's
 * own code. isMaterialReady combines the title, the type and the parsed SizeSpec objects to decide
 * whether the creative has what its type needs.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdItem implements Serializable {
    private String title;
    private SizeSpec imageMaterial;
    private SizeSpec iconMaterial;
    private SizeSpec videoMaterial;
    private int showOrder;
    /**
     * -1 matches none of the type predicates. An item built with the no-argument constructor, or
     * parsed without a type field, therefore fails every is...Type check and isMaterialReady.
     */
    private int type = -1;
    private InteractConfig styleConfig;

    public AdItem() {
    }

    /**
     * Each nested section is wrapped only when JsonParserUtil returns it non-null, so a missing
     * section leaves its field null rather than holding an empty spec. The type falls back to -1,
     * while showOrder is read without an explicit fallback.
     */
    public AdItem(JSONObject json) {
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 28), json);
        this.type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 204), json, -1);
        JSONObject imageObject = JsonParserUtil.getObject(EncryptedStringDecoder.decode(new byte[]{}, 149), json);
        if (imageObject != null) {
            this.imageMaterial = new SizeSpec(imageObject);
        }
        JSONObject iconObject = JsonParserUtil.getObject(EncryptedStringDecoder.decode(new byte[]{}, 101), json);
        if (iconObject != null) {
            this.iconMaterial = new SizeSpec(iconObject);
        }
        JSONObject videoObject = JsonParserUtil.getObject(EncryptedStringDecoder.decode(new byte[]{}, 49), json);
        if (videoObject != null) {
            this.videoMaterial = new SizeSpec(videoObject);
        }
        JSONObject styleObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 111), json);
        if (styleObject != null) {
            this.styleConfig = new InteractConfig(styleObject);
        }
        this.showOrder = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 6), json);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SizeSpec getImageMaterial() {
        return this.imageMaterial;
    }

    public SizeSpec getIconMaterial() {
        return this.iconMaterial;
    }

    public void setIconMaterial(SizeSpec sizeSpec) {
        this.iconMaterial = sizeSpec;
    }

    public SizeSpec getVideoMaterial() {
        return this.videoMaterial;
    }

    public int getShowOrder() {
        return this.showOrder;
    }

    public InteractConfig getStyleConfig() {
        return this.styleConfig;
    }

    public void setStyleConfig(InteractConfig interactConfig) {
        this.styleConfig = interactConfig;
    }

    /**
     * Codes can belong to several families: 4 and 7 are both default and image, and 9 is both
     * default and native.
     */
    public static boolean isDefaultTypeCode(int typeCode) {
        return typeCode == 0 || typeCode == 4 || typeCode == 7 || typeCode == 9;
    }

    public static boolean isImageTypeCode(int typeCode) {
        return typeCode == 3 || typeCode == 4 || typeCode == 7;
    }

    public static boolean isNativeTypeCode(int typeCode) {
        return typeCode == 1 || typeCode == 2 || typeCode == 9;
    }

    public static boolean isVideoTypeCode(int typeCode) {
        return typeCode == 5;
    }

    public boolean isDefaultType() {
        return isDefaultTypeCode(this.type);
    }

    public boolean isImageType() {
        return isImageTypeCode(this.type);
    }

    public boolean isNativeType() {
        return isNativeTypeCode(this.type);
    }

    public boolean isTemplateType() {
        return this.type == 6;
    }

    public boolean isVideoType() {
        return isVideoTypeCode(this.type);
    }

    /**
     * An empty or null title fails first. Codes 0, 4 and 7 then need both an image and an icon
     * with valid bounds. Codes 1 and 2 need a valid image plus a non-null video spec whose bounds
     * are not checked. Codes 3, 5, 6 and 9 need only a valid image, and every other code,
     * including -1, fails. Example: type 2 with a valid image and no video section returns false.
     */
    public boolean isMaterialReady() {
        if (TextUtils.isEmpty(this.title)) {
            return false;
        }
        int typeCode = this.type;
        if (typeCode == 0 || typeCode == 4 || typeCode == 7) {
            SizeSpec image = this.imageMaterial;
            if (image == null || !image.hasValidBounds()) {
                return false;
            }
            SizeSpec icon = this.iconMaterial;
            return icon != null && icon.hasValidBounds();
        }
        if (typeCode == 1 || typeCode == 2) {
            SizeSpec image = this.imageMaterial;
            return image != null && image.hasValidBounds() && this.videoMaterial != null;
        }
        if (typeCode == 3 || typeCode == 5) {
            SizeSpec image = this.imageMaterial;
            return image != null && image.hasValidBounds();
        }
        if (typeCode == 6) {
            SizeSpec image = this.imageMaterial;
            return image != null && image.hasValidBounds();
        }
        if (typeCode != 9) {
            return false;
        }
        SizeSpec image = this.imageMaterial;
        return image != null && image.hasValidBounds();
    }

}
