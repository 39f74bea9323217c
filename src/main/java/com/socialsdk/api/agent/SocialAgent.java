/*
 * Base class for a social agent with do-nothing defaults. Every method except getType has a body,
 * so a subclass overrides only what its SDK offers; the rest return false or null, or do nothing.
 * The lifecycle hooks mirror the Activity callbacks and receive the activity they run for. Login,
 * share and invite report back through an AdOpenResult.
 */
package com.socialsdk.api.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.core.callback.AdOpenResult;
import sdk.core.callback.BannerAgent;

/**
 * A social agent (a social SDK's adapter: login, share, invite, mini-programs), loaded by class
 * name by SocialAgentManager. An agent answers what it supports; the rest does nothing.
 */
public abstract class SocialAgent {

    // Starts the agent; it calls onReady once it can be used.
    public void init(Context context, Runnable onReady) {
        // The default counts as ready at once: it runs the callback on the caller's thread before
        // init returns, so a caller must not rely on onReady arriving later.
        onReady.run();
    }

    public abstract int getType();

    public boolean isSupport() {
        // False unless overridden, so an agent that does not override this is treated as
        // unsupported.
        return false;
    }

    public boolean isInited() {
        return false;
    }

    public boolean isLogined() {
        return false;
    }

    public BannerAgent getUserInfo() {
        return null;
    }

    public BannerAgent getLoginResult() {
        return null;
    }

    public void updateUserInfo(AdOpenResult result) {
    }

    public void updateUserInfo(AdOpenResult result, int showUI) {
    }

    public void setUserInfo(HashMap<String, String> userInfo) {
    }

    public void login(AdOpenResult result) {
    }

    public void login(int appType, AdOpenResult result) {
    }

    public void logout() {
    }

    public void onStart(Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void shareWithDialog(HashMap<String, String> options, AdOpenResult result) {
    }

    public void share(HashMap<String, String> options, AdOpenResult result) {
    }

    public void launchMiniProgram(String userName, String path) {
    }

    public boolean inviteEnable() {
        // Invites stay off unless a subclass enables them; invite itself does nothing by default.
        return false;
    }

    public void invite(HashMap<String, String> options, AdOpenResult result) {
    }

    public void openApplication() {
    }

    public void askPeopleForSomething(int actionId, String[] items, String appName, String appId, AdOpenResult result) {
    }

    public void openWxCustomer(String cpId, String providerCpId, AdOpenResult result) {
    }
}
