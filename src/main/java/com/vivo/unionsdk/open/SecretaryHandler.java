/*
 * Handler given to ISdkClient.registerSecretaryHandler; it is told whether the secretary is
 * enabled, with a code.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enabled, int code);
}
