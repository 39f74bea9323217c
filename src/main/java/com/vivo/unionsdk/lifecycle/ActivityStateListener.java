package com.vivo.unionsdk.lifecycle;

// Gets the app state of ActivityStateManager (1 initial ... 7 in the background).
public interface ActivityStateListener {
    void onStateChanged(int state);
}
