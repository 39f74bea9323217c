package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.action.JumpAction;
import com.vivo.sdkplugin.action.LoginAction;
import com.vivo.sdkplugin.action.PayCheckAction;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;

// Builds the account check without the app's service: the inputs are checked, the app's ability is
// checked (else its page is opened), then the app is asked to sign the account in.
public class StrategySelector {

    public static PluginContext create(AuthenticCallback callback, Activity activity, String appKey, String token, String accountName, String openId) {
        return new PluginContext(callback, activity, appKey, token, accountName, openId,
                Arrays.asList(new PayCheckAction(), new JumpAction(), new LoginAction()));
    }
}
