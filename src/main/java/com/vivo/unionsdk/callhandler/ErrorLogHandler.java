/*
 * Fallback handler that ignores the client and logs an error made of a decoded prefix followed by
 * the call's name.
 */
package com.vivo.unionsdk.callhandler;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class ErrorLogHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        String callStr = StringDecoder.decode(new byte[]{}, 104) + call.getCall();
        LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 253), callStr);
    }
}
