/*
 * Stand-in for the game engine's side of the share bridge (not rebuilt here): the engine would
 * hand the shared text or link to the game's scripts; here it is logged.
 */
package com.sdk.bridge;

import android.util.Log;

public class SdkBridge {

    public static void onTextShared(String text) {
        Log.i("SdkBridge", "onTextShared " + text);
    }

    public static void onLinkShared(String link) {
        Log.i("SdkBridge", "onLinkShared " + link);
    }
}
