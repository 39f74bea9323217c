package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.report.Reporter;

// The client's one-time setup: the report helper and the command channel to the game-centre app.
public class SdkInitializer {

    public static void init(Context context) {
        Reporter.reportAppInfo(context);
        CommandClient.getInstance().init(context);
    }
}
