/*
 * Writes each id it is handed into the JSON object given at construction, under a fixed name for
 * each kind of id. The caller keeps that object and serializes it once the id stores and the other
 * readers have filled it.
 */
package com.vivo.mobilead.antifraud.device;

import org.json.JSONException;
import org.json.JSONObject;

/** Collects the device's ids, from the id stores and the shell, into the token the module sends. */
public class DeviceIdCallback {
    private final JSONObject ids;

    public DeviceIdCallback(JSONObject ids) {
        this.ids = ids;
    }

    public void onDeviceId(String id) {
        put("uidId", id);
    }

    public void setHashedId(String id) {
        put("hashedId", id);
    }

    public void setProtectedId(String id) {
        put("protectedId", id);
    }

    public void setDefaultPrefsId(String id) {
        put("prefsId", id);
    }

    public void setFixedPathId(String id) {
        put("fixedPathId", id);
    }

    public void setPackageId(String id) {
        put("packageId", id);
    }

    public void setExternalFileId(String id) {
        put("externalFileId", id);
    }

    public void setFirstId(String id) {
        put("firstId", id);
    }

    /**
     * A JSONException is dropped so the other ids still go in. A repeated name keeps the last id,
     * and a null id removes the name, as JSONObject.put does.
     */
    private void put(String name, String id) {
        try {
            ids.put(name, id);
        } catch (JSONException e) {
        }
    }
}
