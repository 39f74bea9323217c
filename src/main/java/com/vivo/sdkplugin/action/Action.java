package com.vivo.sdkplugin.action;

// One step of the account check; it calls params.onSuccess() to go on, or ends the check itself.
public interface Action {
    void execute(ActionParams params);
}
