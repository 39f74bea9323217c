/*
 * Holds the native entry points and one process-wide ResponseCallback. dispatchResponse hands a
 * package name, a result code and a task id to whichever callback was registered last. The RESULT_
 * constants name result codes 0 to 4.
 */
package com.renvidor;

import app.crypto.strings.StringDecoder;

import android.util.Log;

public class NativeBridge {


    /**
     * Static, so a new registration replaces the previous one and passing null clears it.
     */
    private static ResponseCallback callback;

    public static final int RESULT_NONE = 0;
    public static final int RESULT_START = 1;
    public static final int RESULT_STOP = 2;
    public static final int RESULT_PAUSE = 3;
    public static final int RESULT_CANCEL = 4;

    public static native void oioJSMzB(int flag, int delay);
    public static native void eeJrYODnjyu(int flag,String key,String name,float price,int selector);
    public static native void CdGiGRBHNBWIbzpXEOr(String packageName, String number);
    public static native void GtHOLD(int delay);
    public static native void UHWbLQVTXJcmV();


    public static void setResponseCallback(ResponseCallback callback) {
        NativeBridge.callback = callback;
    }

    public interface ResponseCallback {
        void onResponse(String packageName, int result, int taskID);
    }

    // Forwards a response to the registered callback, or logs an error when none is set
    public static void dispatchResponse(String packageName, int result, int taskID) {
        // Copied to a local so that a concurrent setResponseCallback between the null check and
        // the call cannot cause a NullPointerException.
        ResponseCallback current = callback;
        if (current != null) {
            current.onResponse(packageName,result,taskID);
        } else {
            Log.e(
                    StringDecoder.decode(new byte[]{}, 83),
                    StringDecoder.decode(new byte[]{}, 94)
            );
        }
    }
}
