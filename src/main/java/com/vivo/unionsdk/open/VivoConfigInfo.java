/*
 * appendToMap writes appType and passPrivacy on every call and processName only when it is
 * non-null. fromMap reads the same three keys back, so a round trip restores every field but the
 * InitCallback, which never enters the map.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

// The game's settings for the SDK; they travel to the client in the init map.
public class VivoConfigInfo {
    private static final String APP_TYPE = "appType";
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String PROCESS_NAME = "processName";

    /**
     * -1 marks the type as unset; fromMap keeps the current value when the map has no appType key.
     */
    private int appType = -1;
    private boolean passPrivacy;
    private String processName;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        if (map.containsKey(APP_TYPE)) {
            // Integer.parseInt throws NumberFormatException when the stored value is not a whole
            // number.
            appType = Integer.parseInt(map.get(APP_TYPE));
        }
        // A missing key reads as false, because Boolean.parseBoolean(null) returns false.
        passPrivacy = Boolean.parseBoolean(map.get(PASS_PRIVACY));
        // Unlike appType, this overwrites any earlier value, with null when the key is absent.
        processName = map.get(PROCESS_NAME);
    }
}
