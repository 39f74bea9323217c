package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A splash ad's own settings; the load checks only that an ad has them. */
public class SplashConfig implements Serializable {

    public SplashConfig(JSONObject json) {
    }
}
