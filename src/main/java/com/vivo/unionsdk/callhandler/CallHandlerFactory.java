/*
 * Picks the handler for an SdkCall. A call name equal to one decoded constant gets
 * RealNameHandler, and every other name gets ErrorLogHandler.
 */
package com.vivo.unionsdk.callhandler;

import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {

    public static CallHandler create(SdkCall call) {
        String callStr = call.getCall();
        if (callStr.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 29))) {
            return new RealNameHandler();
        }
        return new ErrorLogHandler();
    }
}
