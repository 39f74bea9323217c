/*
 * Builds a crash report as one JSON object, with each setter storing its string under a fixed
 * name. getPayload hands out that same object, which DigestUtils.digest returns as the input for
 * the report's signature.
 */
package com.vivo.mobilead.antifraud.device;

import org.json.JSONException;
import org.json.JSONObject;

/** What a crash report tells of the module, the device, the ids and the failure. */
public class ReportInfo {
    private final JSONObject payload = new JSONObject();

    public void setPlatform(String platform) {
        put("platform", platform);
    }

    public void setSdk(String sdk) {
        put("sdk", sdk);
    }

    public void setVersion(String version) {
        put("version", version);
    }

    public void setOsVersion(String osVersion) {
        put("osVersion", osVersion);
    }

    public void setModel(String model) {
        put("model", model);
    }

    public void setAppId(String appId) {
        put("appId", appId);
    }

    public void setPosId(String posId) {
        put("posId", posId);
    }

    public void setHashedId(String hashedId) {
        put("hashedId", hashedId);
    }

    public void setProtectedId(String protectedId) {
        put("protectedId", protectedId);
    }

    public void setFirstId(String firstId) {
        put("firstId", firstId);
    }

    public void setStackTrace(String stackTrace) {
        put("stackTrace", stackTrace);
    }

    /**
     * The live object is returned, so anything a caller adds to it shows up in later reads and in
     * the report.
     */
    public Object getPayload() {
        return payload;
    }

    /**
     * Errors from put are ignored so the report is still built. Setting a name twice keeps the
     * last value, and a null value removes the name.
     */
    private void put(String name, String value) {
        try {
            payload.put(name, value);
        } catch (JSONException e) {
        }
    }
}
