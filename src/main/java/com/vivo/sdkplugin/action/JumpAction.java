/*
 * Decides whether the installed client already has a needed capability, then either reports
 * success at once or sends the user into the client. execute asks AuthenticManager about the
 * capability. On yes it calls onSuccess on the same params; on no it hands off to jumpToClient,
 * which launches the client activity and does not call onSuccess itself.
 */
package com.vivo.sdkplugin.action;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class JumpAction implements Action {

    /**
     * Requires params to be a PluginContext, or the cast throws ClassCastException. The same map,
     * holding request type 1002 and one fixed entry, is appended to the URL as query parameters
     * and is also passed to JumpUtils.
     */
    private void jumpToClient(final ActionParams params) {
        Activity activity = ((PluginContext) params).getActivity();
        HashMap<String, String> map = new HashMap<>();
        String type = String.valueOf(1002);
        map.put(EncryptedStringDecoder.decode(new byte[]{}, 167), type);
        map.put(EncryptedStringDecoder.decode(new byte[]{}, 185), EncryptedStringDecoder.decode(new byte[]{}, 19));
        String asyURL = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 39), map);
        String pkgName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(activity, asyURL, pkgName, map);
    }

    @Override
    public void execute(final ActionParams params) {
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 98), EncryptedStringDecoder.decode(new byte[]{}, 245));
        boolean cap = AuthenticManager.getInstance().checkApkAbility2(EncryptedStringDecoder.decode(new byte[]{}, 75));
        if (cap) {
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 85), EncryptedStringDecoder.decode(new byte[]{}, 188));
            params.onSuccess();
        } else {
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 72));
            jumpToClient(params);
        }
    }
}
