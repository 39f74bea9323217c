// Stand-in for the publisher SDK's switches (outside code, no registry serves it): ads are on and
// no restricted mode is set.
package com.sdk.util;

public class Utils {
    public static int adSwitch = 1;
    public static int restrictMode = 0;

    public static int getAdSwitch() {
        return adSwitch;
    }

    public static int getRestrictMode() {
        return restrictMode;
    }
}
