/*
 * Sends a real-name query as an SdkCall and turns the string map it gets back into
 * VivoRealNameInfoCallback calls. The status entry decides between the success and failure
 * callbacks.
 */
package com.vivo.unionsdk.clientloader;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {
    public static void query(Activity context, final VivoRealNameInfoCallback callback) {
        SdkCallback result = new SdkCallback() {

            @Override
            public void onSdkResult(Map<String, String> params) {
                // The default false is passed for this entry, and only a true result leads to the
                // success branch.
                boolean isSuccess = Helpers.stringToBoolean(params.get(StringDecoder.decode(new byte[]{}, 207)), false);
                if (isSuccess) {
                    boolean isRealName = Helpers.stringToBoolean(params.get(EncryptedStringDecoder.decryptString(new byte[]{}, 154)), false);
                    // The type is parsed back to an int with 0 as the default, so an entry such as
                    // "2" gives 2.
                    int isRealNameType = Helpers.stringToInt(params.get(StringDecoder.decode(new byte[]{}, 70)), 0);

                    callback.onGetRealNameInfoSucc(isRealName, isRealNameType);

                } else {
                    callback.onGetRealNameInfoFailed();
                }

            }
        };

        // The Activity and the result listener are attached to the builder before call() sends it.
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 236))
                .withContext(context)
                .setCallback(result)
                .call();
    }
}
