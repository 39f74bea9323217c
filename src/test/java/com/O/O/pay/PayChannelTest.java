package com.O.O.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.O.Oo.agent.SocialAgentManager;
import com.pay.agent.BasePayAgent;
import com.pay.agent.DelayedConsumeTask;
import com.torvelia.pay.channel.StartupInitializer;
import com.umeng.analytics.MobclickAgent;
import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.pay.PayManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ShellTest;
import app.analytics.AnalyticsTest;
import app.assets.loader.MmkvStore;
import app.assets.usage.UsageRegistry;
import app.bootstrap.AppSdkManager;
import app.config.AdConfigHolder;
import app.request.sign.LoginTipDialog;
import app.sdk.plugin.loader.module.ModuleInitializer;
import app.ui.dialog.ConfigNotifier;
import app.ui.dialog.PayManager2;
import app.ui.dialog.PayParams;
import app.ui.dialog.PromoPopup;
import celb.work.SKUPlayerAcitvity;

// The pay channel's jobs from the program's start. The app's start runs the channel SDK's start
// (ModuleInitializer) in the main process only, and Robolectric's process has no name (it is read
// through hidden names): the tests take that step themselves, with a game id in the manifest.
public class PayChannelTest extends ShellTest {
    private final List<String> results = new ArrayList<>();

    // The game's listeners, the main-process step, then the game's activity.
    private Activity start() {
        PayManager2.requireInstance().setPayListener(new PayManager2.PayListener() {
            @Override
            public void onInitFinish(BasePayAgent agent) {
                results.add("ready " + agent.getPayType());
            }

            @Override
            public void onPayResult(PayParams result) {
                results.add("pay " + result.getResultCode() + " " + result.getBody());
            }
        });
        ConfigNotifier.getInstance().addListener(value -> results.add("login " + value.getCode()));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(ModuleInitializer.APP_ID, "app-1");
        SdkManager.getInstance().setInitCallback(() -> results.add("sdk"));
        ModuleInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        await(() -> results.contains("sdk"));
        return Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
    }

    // Runs the main looper while the SDK's threads work, until the condition holds (10 s at most).
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static PayParams order(float amount) {
        PayParams params = new PayParams();
        params.setAmount(amount);
        params.setBody("gems-60");
        params.setTitle("o1");
        return params;
    }

    private static VivoPayChannel channel() {
        return (VivoPayChannel) PayManager2.requireInstance().payAgent;
    }

    // The start makes StartupInitializer the pay module, which leaves the SDK alone outside the main
    // process; the game's start starts the channel's agent, which asks dialogs of the top activity.
    @Test
    public void startStartsThePayChannel() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        assertTrue(AdConfigHolder.tertiaryModule instanceof StartupInitializer);
        assertEquals(107, AdConfigHolder.tertiaryModule.getPayType());
        assertFalse(ModuleInitializer.getInstance().started);
        assertTrue(channel().isInited());
        assertEquals(activity, AppSdkManager.getSharedInstance().getContext());
    }

    // Pay: through the minors' limit to the channel, which signs the order and hands it to the
    // service's SDK; its cashier answers unpaid, and the game hears "cancelled" (2).
    @Test
    public void payEndsUnpaidAtTheCashier() {
        Activity activity = start();
        VivoPayCallback answer = channel().payCallback;
        channel().payCallback = (code, info) -> {
            results.add("cashier " + code + " " + info.getProductPrice());
            answer.onVivoPayResult(code, info);
        };
        PayParams params = order(600);
        PayManager2.requireInstance().pay(activity, params);
        await(() -> results.contains("pay 2 gems-60"));
        assertTrue(results.toString(), results.contains("cashier -1 600"));
        assertEquals(107, params.getPayType());
        // a pay of 0, whose amount's format is hidden (blank), goes the same way
        PayParams free = order(0);
        free.setBody("gift-0");
        PayManager2.requireInstance().pay(activity, free);
        await(() -> results.contains("pay 2 gift-0"));
        assertTrue(results.toString(), results.contains("cashier -1 0"));
    }

    // The test answers the order that the cashier holds as paid: the game gets the paid order (0),
    // and the month's usage counts it.
    @Test
    public void paidOrderCountsAgainstTheMonth() {
        Activity activity = start();
        PayManager2.requireInstance().pay(activity, order(600));
        // one task at a time, till the cashier holds the order
        for (int i = 0; i < 1000 && !PayManager.getInstance().isPaying(); i++) {
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.yield();
            }
        }
        PayManager cashier = PayManager.getInstance();
        VivoPayCallback held = ReflectionHelpers.getField(cashier, "payCallback");
        VivoPayInfo order = ReflectionHelpers.getField(cashier, "payInfo");
        ReflectionHelpers.setField(cashier, "payCallback", null);
        held.onVivoPayResult(0, OrderResultInfo.fromOrderResultInfo(order));
        await(() -> results.contains("pay 0 gems-60"));
        assertEquals(600, UsageRegistry.tracker.getUsedAmount());
    }

    // The cashier's page comes back with no answer (the player backed out): the game is told nothing
    // then, and hears the pay unfinished (-2) as its activity comes back, as for any pay left open.
    @Test
    public void aCashierPageLeftWithNoAnswerEndsThePayUnfinished() {
        start();
        ActivityController<SKUPlayerAcitvity> game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        PayManager2.requireInstance().pay(game.get(), order(600));
        for (int i = 0; i < 1000 && !PayManager.getInstance().isPaying(); i++) {
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.yield();
            }
        }
        ReflectionHelpers.setField(PayManager.getInstance(), "payCallback", null);
        Intent cashierPage = new Intent("cashier");
        game.get().startActivityForResult(cashierPage, 10086);
        game.pause();
        shadowOf(game.get()).receiveResult(cashierPage, Activity.RESULT_CANCELED, null);
        assertFalse(results.toString(), results.stream().anyMatch(r -> r.startsWith("pay ")));
        game.resume();
        await(() -> results.contains("pay -2 gems-60"));
        assertTrue(results.toString(), results.contains("pay -2 gems-60"));
    }

    // On the maker's phones sign-in goes to the game-centre app. A pay with no account asks for it;
    // the cancelled sign-in shows the login tip; the app's sign-in then lets the pay go on.
    @Test
    public void loginReachesTheChannelAndResumesThePay() {
        ShadowBuild.setManufacturer("vivo");
        // the stand-in (one for the JVM) still holds the account callbacks of earlier tests' programs
        ReflectionHelpers.<List<?>>getField(UnionManager.getInstance(), "accountCallbacks").clear();
        Activity activity = start();
        MmkvStore.remove(""); // the saved account (its key is hidden, so blank)
        PayManager2.requireInstance().pay(activity, order(600));
        await(() -> results.contains("login 1"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        PluginInfo account = new PluginInfo();
        account.setUserId("uid-1");
        account.setNickname("player");
        account.token = "token-1";
        UnionManager.getInstance().loginAccount(account);
        await(() -> results.contains("pay 2 gems-60"));
        assertTrue(results.toString(), results.contains("login 0"));
        assertEquals("player", MmkvStore.getString("", ""));
        // a later sign-in (another account) starts that pay no more
        account.setUserId("uid-2");
        UnionManager.getInstance().loginAccount(account);
        await(() -> results.stream().filter("pay 2 gems-60"::equals).count() > 1);
        assertEquals(results.toString(), 1, results.stream().filter("pay 2 gems-60"::equals).count());
    }

    // Orders paid in an earlier run and not consumed are handed to the game at the start; the
    // delayed consume check then finds the order done and forgets it.
    @Test
    public void keptOrdersAreHandedOnAndConsumed() {
        PromoPopup.getDefault().addStored("", "order-7");
        start();
        assertTrue(results.toString(), results.contains("pay 0 order-7"));
        new DelayedConsumeTask(channel(), "order-7").run();
        assertFalse(PromoPopup.getDefault().containsStored("", "order-7"));
    }

    // A new intent reaches the pay channel through the activity's dispatcher and SdkBootstrap: the
    // channel's privilege entry (its extra's name and value are hidden, so blank) opens the app's settings.
    @Test
    public void aNewIntentReachesTheChannelsPrivilegeEntry() {
        org.robolectric.android.controller.ActivityController<SKUPlayerAcitvity> game =
                Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        game.newIntent(new Intent().putExtra("", ""));
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        assertTrue(started.getDataString().contains(game.get().getPackageName()));
    }

    // The game's exit goes to the service's exit dialog; "cancel" keeps the game.
    @Test
    public void exitAsksTheServiceFirst() {
        Activity activity = start();
        PayManager2.requireInstance().exitGame();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    // On the maker's phones the game's role report goes through the channel to the game-centre app.
    @Test
    public void theRoleReportReachesTheService() {
        ShadowBuild.setManufacturer("vivo");
        start();
        PayManager2.requireInstance().payAgent.reportUserGameInfo("role-9", "hero", 12, "s1", "1", "", 0, 0, "");
        await(() -> UnionManager.told != null);
        assertEquals("role-9", UnionManager.told.roleId);
        assertEquals("12", UnionManager.told.roleLevel);
    }

    // A real-name answer goes to the analytics hub as the player's age group.
    @Test
    public void realNameIsReported() throws Exception {
        AnalyticsTest.startWithUmengService();
        VivoPayChannel.onRealNameResult(channel(), true, 20);
        waitUntil(() -> AnalyticsTest.sent(MobclickAgent.sent, "onEventObject", "20"));
        assertTrue(MobclickAgent.sent.toString(), AnalyticsTest.sent(MobclickAgent.sent, "onEventObject", "20"));
    }

    // Fee info comes from an asset XML (its name is hidden: none at the start); toasts show on the main thread.
    @Test
    public void feeInfoAndToasts() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        assertEquals(0, channel().getFeeInfo().getItemCount());
        assertTrue(channel().initFeeInfo(activity, "analytics.xml"));
        assertEquals(3, channel().getFeeInfo().getItemCount());
        assertFalse(channel().haveFeeItem("gems", 1));
        channel().showText("paid");
        ShadowLooper.idleMainLooper();
        assertEquals("paid", ShadowToast.getTextOfLatestToast());
    }

    // The social agents follow the game's activity; none is listed (the list's name is hidden), so
    // the calls answer nothing, and a page falls back to its market address.
    @Test
    public void socialAgentsAsFarAsListed() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        SocialAgentManager social = SocialAgentManager.getInstance();
        assertNull(social.getDefaultAgent());
        assertNull(social.getUserInfo(1));
        List<String> ids = new ArrayList<>();
        social.registerWxConfigCallback(ids::add);
        social.setWxAppid("wx-1");
        assertEquals("[wx-1]", ids.toString());
        social.launchPage(3, "page", "market://details");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details", started.getDataString());
    }
}
