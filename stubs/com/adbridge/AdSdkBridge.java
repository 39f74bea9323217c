// Stand-in for the game's native ad bridge (a JNI library, not in this project; no registry serves
// it). No ad network is behind it, so no ad of any type is ready.
package com.adbridge;

public class AdSdkBridge {

    public static boolean isAdAvailable(String adType) {
        return false;
    }
}
