package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// A command the game-centre app sends back, by its id; CommandClient fills its params and runs it.
public abstract class Callback {
    private final int commandId;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public abstract void doExec(Context context, boolean callbackSuccess);
}
