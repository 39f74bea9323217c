package com.vivo.mobilead.web;

import java.util.HashMap;

/** Which app opens a deeplink scheme, when the ad wants that app. */
public class WebConfig {
    public static HashMap<String, String> schemePackages = new HashMap<>();
}
