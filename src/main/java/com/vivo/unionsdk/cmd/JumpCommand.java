package com.vivo.unionsdk.cmd;

import android.app.Activity;

// Asks the game-centre app to open one of its pages over the game's Activity.
public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int jumpType, String extra) {
        params.put("package", activity.getPackageName());
        params.put("jumpType", String.valueOf(jumpType));
        if (extra != null) {
            params.put("extra", extra);
        }
    }
}
