package com.vivo.ad.model;

import org.json.JSONObject;

/** A landing-page ad's page: title, URL and icon, read as an AdInfo. */
public class LandingConfig extends AdInfo {

    public LandingConfig(JSONObject json) {
        super(json);
    }
}
