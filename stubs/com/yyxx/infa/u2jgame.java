/*
 * Stand-in for the game publisher's bridge between the engine and Java (not rebuilt here): its toast
 * shows the text over the game's activity.
 */
package com.yyxx.infa;

import android.app.Activity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class u2jgame {

    public static void toast(final String text) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
