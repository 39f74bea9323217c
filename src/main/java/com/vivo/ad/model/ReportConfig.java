/*
 * Holds reporting and link settings parsed from JSON: a package name, a title, integer duration,
 * max count, interval and mode, and link, deep-link and click URLs. All fields are read once in
 * the constructor and exposed through getters, with no setters.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ReportConfig implements Serializable {
    private String pkgName;
    private String title;
    private int duration;
    private int maxCount;
    private int interval;
    private String linkUrl;
    private String deepLink;
    private String clickUrl;
    private int mode;

    /**
     * mode falls back to 0 when its key is missing. The other integer fields are read without an
     * explicit fallback.
     */
    public ReportConfig(JSONObject json) {
        this.pkgName = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 12), json);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 38), json);
        this.duration = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 118), json);
        JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 225), json);
        JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 178), json);
        this.maxCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 162), json);
        this.interval = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 48), json);
        this.linkUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 77), json);
        this.deepLink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 8), json);
        this.clickUrl = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 244), json);
        this.mode = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 214), json, 0);
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getInterval() {
        return this.interval;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public int getMode() {
        return this.mode;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getTitle() {
        return this.title;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

}
