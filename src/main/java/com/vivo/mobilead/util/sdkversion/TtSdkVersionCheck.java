/*
 * Reports whether the version string from TTAdSdk's ad manager exactly equals a string decoded on
 * every call, and gives false when it is null.
 */
package com.vivo.mobilead.util.sdkversion;

import app.crypto.strings.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkVersionCheck {

    public static boolean isVersionMatched() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder.decode(new byte[]{}, 100).equals(sdkVersion);
    }
}
