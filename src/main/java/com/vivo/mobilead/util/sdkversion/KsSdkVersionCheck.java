/*
 * Reports whether the version string from KsAdSDK.getSDKVersion() exactly equals a string decoded
 * on every call, and gives false when the SDK reports null.
 */
package com.vivo.mobilead.util.sdkversion;

import app.crypto.strings.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;

public class KsSdkVersionCheck {

    public static boolean isVersionMatched() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecoder.decode(new byte[]{}, 90).equals(sdkVersion);
    }
}
