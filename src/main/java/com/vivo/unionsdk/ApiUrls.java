package com.vivo.unionsdk;

import java.net.URLEncoder;

// The service's addresses. They are not known in this copy, so requests to them end in the loader's
// error path and nothing leaves the device.
public class ApiUrls {
    public static String adMapUrl = "";
    public static String REPORT_URL = "";
    public static String baseUrl = "";
    public static String accountUrl = "";
    public static String reportStatusUrl = "";
    public static String missOrdersUrl = "";

    // The text shown for a message key; the messages are the keys themselves here.
    public static String getString(String key) {
        return key;
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
