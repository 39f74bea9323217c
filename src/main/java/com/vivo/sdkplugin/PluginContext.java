/*
 * Holds the inputs of a check and walks its Action list with a cursor. execute starts the chain,
 * and every step that succeeds calls back onSuccess, which runs the following step. A step that
 * fails never calls onSuccess, and the chain stops there with nothing further sent.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.action.Action;
import com.vivo.sdkplugin.action.ActionParams;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.List;

// The inputs of an account check and its steps, run one after another; when the last one succeeds the
// check is passed.
public class PluginContext implements ActionParams {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String token;
    private final String accountName;
    private final String openId;
    private final List<Action> actions;
    /**
     * Index of the next step; it only grows, so one context runs each step at most once and cannot
     * be restarted.
     */
    private int next;

    public PluginContext(AuthenticCallback callback, Activity activity, String appKey, String token, String accountName, String openId, List<Action> actions) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        this.token = token;
        this.accountName = accountName;
        this.openId = openId;
        this.actions = actions;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    // The account the check is for.
    public String getParams() {
        return accountName;
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public void execute() {
        // Starting is the same as a success before any step has run: next is 0, so the first
        // action runs. With an empty list, verification passes at once.
        onSuccess();
    }

    @Override
    public void onSuccess() {
        if (next < actions.size()) {
            // next is raised before the step runs, so a step that calls onSuccess synchronously
            // moves on instead of repeating itself. With the three actions from StrategySelector,
            // calls run steps 0, 1 and 2, and the fourth call reaches onVerifyOk.
            actions.get(next++).execute(this);
        } else {
            AuthenticManager.getInstance().onVerifyOk();
        }
    }
}
