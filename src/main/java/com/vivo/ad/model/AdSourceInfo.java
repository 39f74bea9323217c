/*
 * Holds the download or landing details of an ad, parsed from a JSON response whose full text is
 * also kept in rawJson. displayMode starts at 1 and picks which pair of URLs getPrimaryUrl and
 * getSecondaryUrl return, until setDisplayMode changes it. The enabled and reported flags and the
 * view state can change after parsing, through their setters and markAsViewed.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdSourceInfo implements Serializable {
    private String appName;
    private int displayMode;
    private String description;
    private String appVersion;
    private String rawJson;
    private String downloadUrl;
    private String landingUrl;
    private String iconUrl;
    private String imageUrl;
    private String actionText;
    private long fileSize;
    private boolean enabled;
    private boolean reported;
    private int viewState;
    private int maxRetry;

    /**
     * Defaults are set before parsing: not reported, enabled, mode 1. response must be non-null
     * because toString is called on it first. When a field is absent, fileSize falls back to 0,
     * viewState to 0 and maxRetry to 5. The initial description is overwritten by the parsed
     * value.
     */
    public AdSourceInfo(JSONObject response) {
        this.reported = false;
        this.description = "";
        this.displayMode = 1;
        this.enabled = true;
        this.rawJson = response.toString();
        this.appName = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 189), response);
        this.appVersion = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 38), response);
        this.downloadUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 175), response);
        this.landingUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 183), response);
        this.fileSize = JsonParserUtil.getLong(EncryptedStringDecoder.decode(new byte[]{}, 210), response, 0L);
        this.imageUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 60), response);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 160), response);
        this.description = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 170), response);
        this.viewState = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 181), response, 0);
        this.actionText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 39), response);
        this.maxRetry = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 8), response, 5);
    }

    public String getRawJson() {
        return rawJson;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getActionText() {
        return actionText;
    }

    public String getDescription() {
        return description;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReported() {
        return reported;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /**
     * Mode 1 gives the download URL and mode 2 the landing URL. Any other mode gives an empty
     * string rather than null.
     */
    public String getPrimaryUrl() {
        if (displayMode == 1) {
            return downloadUrl;
        } else if (displayMode == 2) {
            return landingUrl;
        }
        return "";
    }

    /**
     * Pairs with getPrimaryUrl: mode 1 gives the icon URL, mode 2 the image URL, and any other
     * mode an empty string.
     */
    public String getSecondaryUrl() {
        if (displayMode == 1) {
            return iconUrl;
        } else if (displayMode == 2) {
            return imageUrl;
        }
        return "";
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets the view state to 1 whatever it was before and returns that value. No getter exposes
     * viewState otherwise.
     */
    public int markAsViewed() {
        this.viewState = 1;
        return this.viewState;
    }
}
