// Stand-in for the device-fingerprint SDK's native library facade (its decrypt call).
package com.vivo.mobilead.antifraud.dfp;

public final class SMSDK {

    /**
     * Decrypts an id an id store kept, with the store's key. The native cipher is not here; the
     * project's own stores write their ids as plain text, so the value is given back as it is.
     */
    public static String xx6(String cipher, String key) {
        return cipher;
    }
}
