/*
 * Sends a verification command for the current app and turns its numeric result into one of three
 * outcomes. execute copies four values from the PluginContext into a ParamsRequest and sends it
 * through UnionManager with the host package name. The anonymous callback then decides the
 * outcome: code 0 means success, -500 sends the user into the client, and any other code goes to
 * the plugin callback as a failure.
 */
package com.vivo.sdkplugin.action;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.callback.CommandCallbackHolder;
import com.vivo.sdkplugin.request.ParamsRequest;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class LoginAction implements Action {

    @Override
    public void execute(final ActionParams params) {
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 161));
        final PluginContext pluginContext = (PluginContext) params;
        Context context = pluginContext.getActivity();
        String packageName = context.getPackageName();

        ParamsRequest request = new ParamsRequest();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Each getter's value is stored under the key on its own line, but the local names do not
        // match the getters: openId holds getToken, token holds getOpenId and pkgName holds
        // getParams. Follow the getter when changing a key.
        String appId = pluginContext.getAppKey();
        paramMap.put(EncryptedStringDecoder.decode(new byte[]{}, 155), appId);
        String openId = pluginContext.getToken();
        paramMap.put(StringDecoder.decode(new byte[]{}, 14), openId);
        String token = pluginContext.getOpenId();
        paramMap.put(EncryptedStringDecoder.decode(new byte[]{}, 62), token);
        String pkgName = pluginContext.getParams();
        paramMap.put(EncryptedStringDecoder.decode(new byte[]{}, 176), pkgName);
        request.setParams(paramMap);
        UnionManager.getInstance().sendCommandWithCallback(request, new CommandCallbackHolder() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    pluginContext.onSuccess();
                } else if (code == -500) {
                    // Builds the client jump in the same shape as JumpAction.jumpToClient: request
                    // type 1002 plus one fixed entry, appended to a base URL and also passed as a
                    // map. No success or failure is reported from this branch.
                    Activity activity = pluginContext.getActivity();
                    HashMap<String, String> params = new HashMap<String, String>();
                    String requestType = String.valueOf(1002);
                    params.put(EncryptedStringDecoder.decode(new byte[]{}, 251), requestType);
                    params.put(StringDecoder.decode(new byte[]{}, 73), EncryptedStringDecoder.decode(new byte[]{}, 137));
                    String jumpUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 231), params);
                    String pkgName = activity.getPackageName();
                    JumpUtils.jumpToClientActivity(activity, jumpUrl, pkgName, params);
                } else {
                    pluginContext.getCallback().verifyFailed(code);
                }
            }
        }, packageName);
    }
}
