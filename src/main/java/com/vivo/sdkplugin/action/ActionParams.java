package com.vivo.sdkplugin.action;

// What a step of the account check gets: the way to the next step.
public interface ActionParams {
    void onSuccess();
}
