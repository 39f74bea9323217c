/*
 * Checks that a PluginContext carries everything a payment needs before the flow may continue.
 * Fields are checked in a fixed order, and only the first missing one sets an error message. If
 * nothing is missing, onSuccess is called; otherwise the message is logged and AuthenticManager is
 * given failure code 100, and onSuccess is not called.
 */
package com.vivo.sdkplugin.action;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.utils.LOG;

public class PayCheckAction implements Action {

    @Override
    public void execute(final ActionParams params) {
        LOG.d(StringDecoder.decode(new byte[]{}, 130), EncryptedStringDecoder.decode(new byte[]{}, 233));
        PluginContext pluginContext = (PluginContext) params;
        // Left as the empty string when none of the checks below fails.
        String error = "";
        if (TextUtils.isEmpty(pluginContext.getAppKey())) {
            error = StringDecoder.decode(new byte[]{}, 123);
        } else if (pluginContext.getActivity() == null) {
            error = StringDecoder.decode(new byte[]{}, 187);
        } else if (pluginContext.getCallback() == null) {
            error = StringDecoder.decode(new byte[]{}, 168);
        } else if (TextUtils.isEmpty(pluginContext.getToken())) {
             error = EncryptedStringDecoder.decode(new byte[]{}, 68);
        } else if (TextUtils.isEmpty(pluginContext.getOpenId())) {
             error = EncryptedStringDecoder.decode(new byte[]{}, 178);
        } else if (TextUtils.isEmpty(pluginContext.getParams())) {
            error = EncryptedStringDecoder.decode(new byte[]{}, 147);
        }
        if (TextUtils.isEmpty(error)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 154), EncryptedStringDecoder.decode(new byte[]{}, 119));
            params.onSuccess();
        } else {
            String msg = StringDecoder.decode(new byte[]{}, 94) + error;
            LOG.i(StringDecoder.decode(new byte[]{}, 194), msg);
            // A failure bypasses the context's own callback and onSuccess, so the caller learns of
            // it only through AuthenticManager.
            AuthenticManager.getInstance().onVerifyFailed(100);
        }
    }

}
