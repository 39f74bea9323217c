/*
 * Holds one static response callback and declares JNI methods implemented in native code; a
 * library providing them must be loaded before any is called, or the JVM throws
 * UnsatisfiedLinkError. dispatchResponse hands a status code, message and URL to the callback set
 * last.
 */
package com.velraren;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.util.Log;

public class NativeBridge {
    private static ResponseCallback callback;

    public interface ResponseCallback {
        void onResponse(int responseCode, String message, String url);
    }

    /**
     * Replaces any earlier callback; passing null makes dispatchResponse log instead.
     */
    public static void setCallback(ResponseCallback callback) {
        NativeBridge.callback = callback;
    }

    public static native void BqJl(String first, String second, String third);

    public static native void PDQU(String text);

    public static native void UHLs(String text);

    public static native void VNZUR(int value);

    public static native void bMweJAoEgz(int first, int second);

    public static native void biTVopYZiGrk(String text);

    public static native void cQvBBe(String first, String second, String third);

    public static native void jUDemuWQ(int first, int second);

    /**
     * With no callback registered, the response is dropped after an error log.
     */
    public static void dispatchResponse(int statusCode, String message, String url) {
        if (callback != null) {
            callback.onResponse(statusCode, message, url);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, 173),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 245));
        }
    }
}
