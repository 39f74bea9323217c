package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import com.vivo.unionsdk.open.VivoAccountCallback;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ShellTest;
import celb.work.SKUPlayerAcitvity;

// The game's calls through VivoUnionSDK, from the program's start: queued until initSdk has loaded the
// client, then answered by it (the service's servers and cashier are not here).
public class UnionSdkTest extends ShellTest {

    @After
    public void dropInitCallback() {
        SdkManager.getInstance().setInitCallback(null);
    }

    // Runs the main looper while worker threads finish, until the condition holds (10 s at most).
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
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
}
