/*
 * Reports whether the value returned by CallbackHub.currentValue() exactly equals a string decoded
 * on every call, and gives false when that value is null.
 */
package com.vivo.mobilead.util.sdkversion;

import guard.hooks.bridge.core.events.hub.CallbackHub;

import app.crypto.strings.EncryptedStringDecoder;

public class SdkVersionCheck {

    public static boolean isVersionMatched() {
        String value = CallbackHub.currentValue();
        return EncryptedStringDecoder.decryptString(new byte[]{}, 54).equals(value);
    }
}
