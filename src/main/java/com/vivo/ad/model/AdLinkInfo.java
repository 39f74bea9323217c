/*
 * Holds the text and link targets of an ad: a title, an icon URL, a deep link and a landing page.
 * Each is read as a string through JsonParserUtil in the constructor. There are getters only, so
 * the values are fixed after construction.
 */
package com.vivo.ad.model;

import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLinkInfo implements Serializable {
    private String title;
    private String iconUrl;
    private String deepLink;
    private String landingPage;

    public AdLinkInfo(JSONObject json) {
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 208), json);
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 143), json);
        deepLink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 64), json);
        landingPage = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 92), json);
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getLandingPage() {
        return landingPage;
    }
}
