package com.vivo.sdkplugin.callback;

// Waits for the result code of a command sent to the game-centre app (ResultCallback, 50202).
public abstract class CommandCallbackHolder {
    public abstract void onResult(int code);
}
