/*
 * Answers a real-name query by asking the SDK client for the information and turning its
 * asynchronous result into a string map for the call's own callback. Success and failure each put
 * a "true" status under their own decoded key. Only success adds the real-name flag and type.
 */
package com.vivo.unionsdk.callhandler;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, final SdkCall call) {
        // The call's context must be an Activity, or this cast throws ClassCastException before
        // the client is asked.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean realName, int realNameType) {
                Map<String, String> result = new HashMap<>();
                result.put(StringDecoder.decode(new byte[]{}, 83), String.valueOf(true));
                result.put(EncryptedStringDecoder.decryptString(new byte[]{}, 136), String.valueOf(realName));
                // The map holds only strings, so values go through String.valueOf; for example, a
                // type of 2 is stored as "2".
                result.put(EncryptedStringDecoder.decryptString(new byte[]{}, 123), String.valueOf(realNameType));
                call.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> result = new HashMap<>();
                result.put(EncryptedStringDecoder.decryptString(new byte[]{}, 58), String.valueOf(true));
                call.getCallback().onSdkResult(result);
            }
        });
    }
}
