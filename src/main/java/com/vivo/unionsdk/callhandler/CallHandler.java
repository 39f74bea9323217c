package com.vivo.unionsdk.callhandler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

// Answers one kind of SdkCall with the client.
public interface CallHandler {
    void handle(ISdkClient client, SdkCall call);
}
