package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

// Installs the client's hooks, then goes on with its init on the main thread. A client in the game's own
// class loader needs none; hooks serve a plugin client, whose APK brings them.
public class HookInstaller {

    public static void install(Context context, String hookConfig, SafetyTask onDone) {
        ThreadUtils.runOnUiThread(onDone);
    }
}
