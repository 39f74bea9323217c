package com.vivo.unionsdk;

import com.vivo.unionsdk.ui.DialogHostActivity;

// Tells the game's Activities from the SDK's own page host.
public class ActivityFilter {

    public static boolean isTargetActivity(String className) {
        return !DialogHostActivity.class.getCanonicalName().equals(className);
    }
}
