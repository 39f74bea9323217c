/*
 * Holds a reflective method and its arguments, so the call can be replayed later against a target
 * object, as SdkInitQueue does with its client.
 */
package com.vivo.unionsdk.m.b.task;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class MethodInvoker {
    private Object[] args;
    private Method method;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target) {
        try {
            // An exception thrown by the method itself arrives wrapped in
            // InvocationTargetException; that wrapper and any access or argument error are caught
            // below.
            this.method.invoke(target, this.args);
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 217), EncryptedStringDecoder.decode(new byte[]{}, 76) + this.method.getName());
        } catch (Throwable throwable) {
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 180) + this.method.getName());
            String name = this.method.getName();
            // Failures of the one method whose name equals the decoded constant are only logged;
            // every other failure goes to the proxy client's onCrash.
            if (!StringDecoder.decode(new byte[]{}, 236).equals(name)) {
                SdkManager.getInstance().getProxyClient().onCrash(throwable);
            }
        }
    }
}
