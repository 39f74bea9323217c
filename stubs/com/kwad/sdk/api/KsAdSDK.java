// Stand-in for the Kuaishou ad SDK's entry (an outside ad SDK): only its version is asked; it is
// not in this app, so it has none.
package com.kwad.sdk.api;

public class KsAdSDK {

    public static String getSDKVersion() {
        return "";
    }
}
