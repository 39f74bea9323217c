// Stand-in for the Pangle ad SDK's entry (an outside ad SDK): only its version is asked; it is not
// in this app, so it has none.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public String getSDKVersion() {
                return "";
            }
        };
    }
}
