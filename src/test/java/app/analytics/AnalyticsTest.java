/*
 * Tests the analytics layer end to end in Robolectric: usage timers follow activity creation and
 * destruction, a start sets up the modules and registries, loaded adapters forward events and
 * payments to Umeng and SolarEngine, and the game's static bridge and ad reports go through the
 * hub. Results are read from the calls MobclickAgent and SolarEngineManager record as strings.
 * Calls sent from other threads are awaited with waitUntil and then asserted.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.reyun.solar.engine.SolarEngineManager;
import com.talmetec.hub.AnalyticsHub;
import com.obnonex.AnalyticsBridge;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.bridge.AnalyticsImpl;
import app.ShellTest;
import app.analytics2.EventTracker;
import app.assets.loader.EventReporter;
import app.config.AdConfigHolder;
import app.core.base.common.api.service.ShareHandler;
import app.core.handler.registry.callback.api.Analytics;
import app.remoteconfig.RemoteConfigService;
import app.share.service.ShareServiceImpl;
import app.sdk.core.support.callback.ads.AdCallback;
import celb.work.SKUPlayerAcitvity;

public class AnalyticsTest extends ShellTest {
    /**
     * Holds the same list that ShellTest clears in place after each test, so this reference stays
     * current.
     */
    private final List<String> umeng = MobclickAgent.sent;

    @After
    public void clearStandIns() {
        // ShellTest does not clear SolarEngine's recorded calls, so this method does.
        SolarEngineManager.getInstance().tracked.clear();
    }

    /**
     * Matching by prefix and substring lets a check pass whatever order the event's parameters
     * were printed in.
     */
    public static boolean sent(List<String> calls, String start, String part) {
        for (String call : calls) {
            if (call.startsWith(start) && call.contains(part)) {
                return true;
            }
        }
        return false;
    }

    // The hub with the Umeng service that its asset list names.
    public static Activity startWithUmengService() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        // Registers the Umeng agent with the hub by reflection, giving its class name as a string.
        ReflectionHelpers.callInstanceMethod(AnalyticsHub.getInstance(), "registerListener",
                ClassParameter.from(String.class, "com.talmetec.adapter.agent.AnalyticsAgent"),
                ClassParameter.from(Context.class, activity));
        return activity;
    }

    @Test
    public void theUsageTimersStartOnCreateAndStopOnDestroy() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Putting at key 1 replaces any tracker there with one that records its calls.
        EventManager.getInstance2().trackers.put(1, new UsageTimer() {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onStop() { calls.add("stop"); }
        });
        AnalyticsManager.getInstance().activityOnCreate(activity);
        AnalyticsManager.getInstance().activityOnDestroy(activity);
        // Exactly one start and then one stop, in that order.
        assertEquals(List.of("start", "stop"), calls);
    }

    @Test
    public void analyticsModulesStartWithTheProgram() {
        // The counter is not reset between tests, so the check compares with the value read before
        // this start.
        int setups = com.tjzczh.Analytics.setupCount;
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();

        assertTrue(AdConfigHolder.primaryModule instanceof AppLifecycleService);
        assertTrue(AdConfigHolder.reportMap instanceof AnalyticsImpl);
        assertEquals(setups + 1, com.tjzczh.Analytics.setupCount);
        assertTrue(ReflectionHelpers.<Boolean>getField(AnalyticsManager.getInstance(), "initialized"));
        assertTrue(ReflectionHelpers.<Boolean>getField(AnalyticsHub.getInstance(), "initialized"));
        assertTrue(EventTracker.getInstance().initialized);
    }

    @Test
    public void servicesAreLookedUpInTheRegistries() {
        assertTrue(AdConfigHolder.getService(Analytics.class) instanceof AnalyticsImpl);
        assertTrue(AdConfigHolder.getService(ShareHandler.class) instanceof ShareServiceImpl);
        assertTrue(AdConfigHolder.getService(AdCallback.class) instanceof RemoteConfigService);
        // A type with no registered service gives null.
        assertNull(AdConfigHolder.getService(Runnable.class));
    }

    @Test
    public void adaptersGetTheEventsAndPayments() throws Exception {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        for (String adapter : new String[]{"com.alvevan.UmengAdapter", "com.talmetec.SolarAnalytics"}) {
            // The adapters are loaded by class name before init, so that init reaches them, as the
            // SolarEngine channel and the Umeng init call show.
            ReflectionHelpers.callInstanceMethod(manager, "loadClass", ClassParameter.from(String.class, adapter));
        }
        manager.init();
        // the analytics start let SolarEngine start, on the build's channel
        assertEquals("vivo", SolarEngineManager.getInstance().channel);
        assertTrue(sent(umeng, "init", "vivo"));

        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        manager.event("level_up", params);
        manager.pay(6.0, 60.0, 2);
        // The event reaches Umeng on another thread, so the test waits for it.
        waitUntil(() -> sent(umeng, "onEventObject level_up", "level=3"));

        assertTrue(sent(umeng, "onEventObject level_up", "level=3"));
        // Price and amount arrive as doubles, so 6 and 60 print as 6.0 and 60.0, and pay type 2
        // passes unchanged.
        assertTrue(umeng.contains("pay 6.0 60.0 2"));
        List<String> solar = SolarEngineManager.getInstance().tracked;
        waitUntil(() -> solar.contains("custom level_up"));
        assertTrue(solar.contains("custom level_up"));
    }

    @Test
    public void theGameReportsThroughTheHub() throws Exception {
        startWithUmengService();
        AnalyticsBridge.beginLevel("1");
        AnalyticsBridge.signIn("player-7");
        AnalyticsBridge.trackEventJson("shop", "{\"item\":\"sword\"}");
        waitUntil(() -> sent(umeng, "onEventObject shop", "item=sword"));

        assertTrue(umeng.contains("startLevel 1"));
        assertTrue(umeng.contains("onProfileSignIn player-7"));
        assertTrue(sent(umeng, "onEventObject shop", "item=sword"));
    }

    @Test
    public void payTypesAreMappedIntoUmengsSourceRange() {
        startWithUmengService();
        AnalyticsBridge.recordPayment(6, 60, 5);
        AnalyticsBridge.recordPayment(6, 60, 120);
        AnalyticsBridge.recordPayment(6, 60, 0);
        AnalyticsBridge.recordPaymentDetailed(6, "gem", 1, 6, 160);

        // The expected mapping: type 5 becomes 25, 120 becomes 70 and 0 becomes 1, and 160 in the
        // detailed call becomes 1.
        assertTrue(umeng.contains("pay 6.0 60.0 25"));
        assertTrue(umeng.contains("pay 6.0 60.0 70"));
        assertTrue(umeng.contains("pay 6.0 60.0 1"));
        assertTrue(umeng.contains("pay 6.0 gem 1 6.0 1"));
    }

    @Test
    public void adReportsGoToTheReportModule() throws Exception {
        Activity activity = startWithUmengService();
        HashMap<String, String> data = new HashMap<>();
        data.put("slot", "banner_1");
        EventReporter.reportX2Data(activity, "banner", data);
        EventReporter.reportIsHasAdEvent(activity, "reward");
        // Both reports are sent asynchronously, so the wait covers both before asserting.
        waitUntil(() -> sent(umeng, "onEventObject", "slot=banner_1") && sent(umeng, "onEventObject", "=0"));

        assertTrue(sent(umeng, "onEventObject", "slot=banner_1"));
        // no ad network answers the bridge: "no ad"
        assertTrue(sent(umeng, "onEventObject", "=0"));
    }
}
