/*
 * Holds the size an ad is to be shown at, along with two minimum bounds copied from the ad's
 * interaction style config. The first constructor takes the enabled flag from AdItem.isImageType
 * and the minimums from the item's InteractConfig. It leaves width and height at zero until
 * setWidth and setHeight are called. The second constructor sets all five fields directly.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

public class AdDisplayConfig {
    private boolean enabled;
    private double minWidth;
    private double minHeight;
    private double width;
    private double height;

    /**
     * A null item leaves enabled false and both minimums at 0.0. An item without a style config
     * keeps its type-based flag but also leaves both minimums at 0.0.
     */
    public AdDisplayConfig(AdItem adItem) {
        if (adItem != null) {
            this.enabled = adItem.isImageType();
            InteractConfig interactConfig = adItem.getStyleConfig();
            if (interactConfig != null) {
                minWidth = interactConfig.getThreshold();
                minHeight = interactConfig.getMaxOffsetX();
            }
        }
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Both sides must be strictly positive. Example: an image-type item with width 320 and height
     * 0 is not valid, and neither is any item whose type is not an image type.
     */
    public boolean isValid() {
        return enabled && width > 0 && height > 0;
    }

    public double getMinWidth() {
        return minWidth;
    }

    public double getMinHeight() {
        return minHeight;
    }

    @Override
    public String toString() {
        return EncryptedStringDecoder.decode(new byte[]{}, 224) + enabled
                + StringDecoder.decode(new byte[]{}, 206) + width
                + EncryptedStringDecoder.decode(new byte[]{}, 234) + height
                + EncryptedStringDecoder.decode(new byte[]{}, 171) + minWidth
                + EncryptedStringDecoder.decode(new byte[]{}, 190) + minHeight
                + "}";
    }

    public AdDisplayConfig(boolean enabled, double minWidth, double minHeight, double width, double height) {
        this.enabled = enabled;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.width = width;
        this.height = height;
    }
}
