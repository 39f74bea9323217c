package com.vivo.unionsdk.clientloader;

import com.vivo.unionsdk.utils.SafetyTask;

// On the main thread: initialises the loaded client, which then replays the queued calls, and tells the listener.
public class InitUiTask extends SafetyTask {
    private final SdkManager.ConnectCallback callback;
    private final SdkManager.ConnectCallback.InitFinishListener listener;

    public InitUiTask(SdkManager.ConnectCallback callback, SdkManager.ConnectCallback.InitFinishListener listener) {
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void doTask() {
        callback.manager.initClient(callback.context, callback.appId, callback.info);
        listener.onInitFinished();
    }
}
