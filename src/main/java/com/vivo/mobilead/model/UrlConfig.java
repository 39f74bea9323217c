package com.vivo.mobilead.model;

/** The ad server's address. It is not known in this copy: requests to it end in the request's error path. */
public class UrlConfig {
    public static String AD_REQUEST_URL = "";
}
