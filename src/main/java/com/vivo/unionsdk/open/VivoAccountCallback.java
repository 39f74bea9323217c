/*
 * Registered through registerAccountCallback; it hears of a login (openId, name, token), a logout
 * with a code, or a cancelled login.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String name, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
