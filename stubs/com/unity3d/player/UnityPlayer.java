/*
 * Stand-in for the Unity engine's player (the game's host engine, not rebuilt here): a plain view
 * where the engine would draw, and the message call by which Java answers the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.rgb(24, 32, 48));
    }

    // The engine would hand the message to the named script; here it is logged.
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
