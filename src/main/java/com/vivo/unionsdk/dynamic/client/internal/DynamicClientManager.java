package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

// State of the dynamic client: one loaded from a plugin APK runs inside the game-centre app's
// environment, whose service and commands it then uses directly.
public class DynamicClientManager {
    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return Helpers.isDynamicEnv();
    }

    public boolean isRunning() {
        return Helpers.isDynamicEnv();
    }

    // The SDK's version code, the one the client sends with its requests.
    public int getSdkVersion() {
        return 4771;
    }
}
