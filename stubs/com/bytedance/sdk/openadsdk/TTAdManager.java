// Stand-in for the Pangle ad SDK's manager (an outside ad SDK).
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();
}
