/*
 * Answer to ISdkClient.requestCommunityInfo: whether the community is enabled, with its name and
 * URL.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean enabled, String name, String url);
}
