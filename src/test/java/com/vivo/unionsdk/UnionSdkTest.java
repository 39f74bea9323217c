package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.action.Action;
import com.vivo.sdkplugin.action.LoginAction;
import com.vivo.sdkplugin.dialog.PayPopup;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.DialogHostActivity;

import com.vivo.unionsdk.open.VivoAccountCallback;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ShellTest;
import celb.work.SKUPlayerAcitvity;

// The game's calls through VivoUnionSDK, from the program's start: queued until initSdk has loaded the
// client, then answered by it (the service's servers and cashier are not here).
public class UnionSdkTest extends ShellTest {

    @After
    public void dropInitCallback() {
        ReflectionHelpers.setField(AuthenticManager.getInstance(), "loginInProgress", false);
    }

    // Keeps what an account check tells its callback.
    private static AuthenticCallback checkResults(List<String> results) {
        return new AuthenticCallback() {
            @Override
            public void verifyOk() {
                results.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                results.add("failed " + code);
            }
        };
    }

    @Test
    public void gameCallsReachTheClientAfterInit() throws Exception {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        List<String> results = new ArrayList<>();
        VivoPayInfo order = new VivoPayInfo.Builder().setCpOrderNo("cp-1").setOrderAmount("600").build();
        VivoUnionSDK.payV2(activity, order, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                results.add("pay " + code + " " + info.getCpOrderNumber() + " " + info.getProductPrice());
            }
        });
        SdkManager.getInstance().setInitCallback(() -> results.add("init"));
        VivoUnionSDK.initSdk(activity.getApplicationContext(), "app-1", false);
        // the service's requests wait for the privacy agreement
        VivoUnionSDK.onPrivacyAgreed(activity);
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channel) {
                results.add("channel [" + channel + "]");
            }
        });
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                results.add("real name");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                results.add("real name failed");
            }
        });
        await(() -> results.size() == 4);
        // the pay call made before init waited for the client; the cashier isn't here, so it stays unpaid
        assertTrue(results.toString(), results.contains("pay -1 cp-1 600"));
        assertTrue(results.toString(), results.contains("channel []"));
        assertTrue(results.toString(), results.contains("real name failed"));

        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                results.add("exit cancel");
            }

            @Override
            public void onExitConfirm() {
                results.add("exit confirm");
            }
        });
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("exit cancel", results.get(4));
    }

    // On the maker's phones the client hands sign-in to the game-centre app; without the app it is cancelled.
    @Test
    public void loginReachesTheAccountCallback() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        List<String> results = new ArrayList<>();
        SdkManager.getInstance().setInitCallback(() -> results.add("init"));
        VivoUnionSDK.initSdk(activity.getApplicationContext(), "app-1", false);
        await(() -> !results.isEmpty());
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String name, String authToken) {
                results.add("login");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                results.add("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                results.add("cancel");
            }
        });
        VivoUnionSDK.login(activity);
        await(() -> results.size() == 2);
        assertEquals("[init, cancel]", results.toString());
    }

    // The account check without the game-centre app's service: its inputs pass and, as the app can't sign in
    // here, the app's page is opened; the app's answer to the sign-in step passes the check (0) or fails it.
    @Test
    public void authenticationRunsTheAccountChecks() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        List<String> results = new ArrayList<>();
        AuthenticCallback callback = checkResults(results);
        AuthenticManager.getInstance().login(callback, game, "app-1");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(DialogHostActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("[]", results.toString());

        // the sign-in step, where the app can sign in: its answer comes back as a command result
        PluginContext signIn = new PluginContext(callback, game, "app-1", "token", "account", "open-id", new ArrayList<Action>());
        new LoginAction().execute(signIn);
        UnionManager.getInstance().onCommandResult(7);
        new LoginAction().execute(signIn);
        UnionManager.getInstance().onCommandResult(0);
        assertEquals("[failed 7, ok]", results.toString());
    }

    // The pay check the app asks for: declining fails it (106); confirming asks the app for the order, and no
    // order fails it (105), while the order goes to the client's pay, whose unpaid answer fails it (-1).
    @Test
    public void payCheckFollowsThePayment() throws Exception {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        List<String> results = new ArrayList<>();
        SdkManager.getInstance().setInitCallback(() -> results.add("init"));
        VivoUnionSDK.initSdk(game.getApplicationContext(), "app-1", false);
        await(() -> !results.isEmpty());
        results.clear();
        AuthenticCallback callback = checkResults(results);
        showPayCheck(game, callback).layout.getLeftButton().performClick();
        showPayCheck(game, callback).layout.getRightButton().performClick();
        UnionManager.getInstance().onPayInfo(null);
        showPayCheck(game, callback).layout.getRightButton().performClick();
        UnionManager.getInstance().onPayInfo(new VivoPayInfo.Builder().setCpOrderNo("cp-2").setOrderAmount("100").build());
        await(() -> results.size() == 3);
        assertEquals("[failed 106, failed 105, failed -1]", results.toString());
    }

    // Starts an account check, a second after the last (its guard against repeated logins), and shows the pay check.
    private static PayPopup.PayConfirmDialog showPayCheck(Activity game, AuthenticCallback callback) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AuthenticManager.getInstance().login(callback, game, "app-1");
        PayPopup.PayConfirmDialog dialog = new PayPopup.PayConfirmDialog(game);
        dialog.show();
        return dialog;
    }
}
