/*
 * Robolectric tests of the ad layer. Most of them start the game through startGame() and then
 * check what the layer leaves behind: the calls AdSdkBridge records in told, the events a listener
 * on the native ad manager collects, an AdParam's status, and the views in the splash layout. The
 * tests read status 0 as still pending and -1 as failed. Utils.adSwitch is static and shared
 * between tests, so it is set back after each one.
 */
package ad.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.adbridge.AdSdkBridge;
import com.sdk.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.core.mediation.agent.InitAgent;
import ads.nativead.builder.NativeAdData;
import app.config.AdConfigHolder;
import app.sdk.ad.nativead.view.NativeSplashView;
import celb.work.SKUPlayerAcitvity;

public class AdManagerTest extends AdTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void switchAdsOn() {
        // Restores the switch that anAdByLocationGoesToTheBridgeWhileAdsAreOn turns off, so later
        // tests run with ads on.
        Utils.adSwitch = 1;
    }

    /**
     * Each callback records a fixed string ("loaded 7", "status 1", a phase name, "clicked 3"),
     * and the assertions compare against these exact forms in order.
     */
    private void listen() {
        NativeAdManager.sharedInstance().addNativeListener(new NativeAdManager.NativeAdListener2() {
            public void onNativeLoaded(AdParam adParam) {
                events.add("loaded " + adParam.getId());
            }

            public void onStatusChanged(AdParam adParam, int status) {
                events.add("status " + status);
            }

            public void onOpenResult(AdParam adParam, AdOpenPhase phase, AdOpenResult result) {
                events.add(phase.name());
            }

            public void onClicked(AdParam adParam) {
                events.add("clicked " + adParam.getId());
            }
        });
    }

    @Test
    public void theStartMakesTheAdManagerTheViewModule() {
        // The start must register the manager as the view holder, initialise the bridge and stamp
        // a start time above zero.
        startGame();
        assertSame(NativeAdManager.sharedInstance(), AdConfigHolder.viewHolder);
        assertTrue(AdSdkBridge.initialized);
        assertTrue(NativeAdManager.sharedInstance().startTimeMillis > 0);
    }

    @Test
    public void anAdByLocationGoesToTheBridgeWhileAdsAreOn() {
        startGame();
        NativeAdManager ads = NativeAdManager.sharedInstance();
        // every location holds the (hidden, blank) mark of the bridge's own ads
        assertTrue(ads.loadAdDefault("level_end"));
        // A default load passes the location to the bridge with a "special:" prefix.
        assertEquals(Arrays.asList("special:level_end"), AdSdkBridge.told);
        Utils.adSwitch = 0;
        // With the switch at 0, loadAd returns false and the bridge gets no second call.
        assertFalse(ads.loadAd("level_end", 1, 100, 0));
        assertEquals(1, AdSdkBridge.told.size());
    }

    @Test
    public void theBridgesAdIsLoadedByItsNetworkAndShownInItsSlot() {
        startGame();
        listen();
        List<String> slotEvents = new ArrayList<>();
        AdSlot slot = new AdSlot();
        // Index 0 matches the "slot": 0 of the parsed ad, which is how the ad gets bound to this
        // slot.
        slot.index = 0;
        slot.listener = new AdSlot.AdSlotListener() {
            public void onLoaded() { slotEvents.add("loaded"); }
            public void onReady() { }
            public void onShow() { }
            public void onClose() { slotEvents.add("close"); }
            public void onAttached(boolean ok) { }
            public void onDetached() { }
            public void onError(EventPayload payload) { }
            public void onEvent(EventPayload payload) { }
        };
        NativeAdManager.sharedInstance().adItems.add(slot);
        AdManager2 manager = AdManager2.getManager();
        // HandingProvider is put at the head of the provider list for this test only.
        manager.providers.add(0, new HandingProvider());
        // Two entries are parsed, and only the first, id 7, is shown.
        AdParam ad = manager.parseAdParams("[{\"id\": 7, \"name\": \"level_end\", \"slot\": 0}, {\"id\": 8}]").get(0);

        manager.tryShowAd(ad, manager.createViewCallback(ad));

        assertSame(ad, manager.getAdParamById(7));
        assertSame(ad, slot.getAd());
        // Loading reports status 1 before "loaded 7", and the manager can then find the ad by its
        // id.
        assertEquals(Arrays.asList("status 1", "loaded 7"), events);
        // the render type is hidden (blank): the dispatcher's first view, the splash, at once
        ViewGroup layout = manager.findLayout("splash");
        NativeSplashView view = (NativeSplashView) layout.getChildAt(0);
        assertEquals("ad 7", view.adConfig.getTitle());

        // Closing the view empties the layout, ends the slot with close, adds status 3 and CLOSED
        // in that order, and tells the bridge the phase as "phase:7:" plus the ordinal of CLOSED.
        view.close();
        assertEquals(0, layout.getChildCount());
        assertEquals(Arrays.asList("loaded", "close"), slotEvents);
        assertEquals(Arrays.asList("status 1", "loaded 7", "status 3", "CLOSED"), events);
        assertTrue(AdSdkBridge.told.contains("phase:7:" + AdOpenPhase.CLOSED.ordinal()));
    }

    @Test
    public void anAdWithNoNetworkFailsToItsLoadListener() {
        startGame();
        List<AdOpenResult> results = new ArrayList<>();
        NativeAdManager2.sharedInstance().loadListeners.put("game", new NativeAdManager2.NativeLoadListener() {
            public void onAdLoaded(AdParam adParam) { }
            public void onAdEvent(AdParam adParam, EventPayload payload) { results.add((AdOpenResult) payload); }
            public void onLoadEnd() { }
        });
        AdParam ad = param(9, "listenerKey", "game", "platform", "none");
        // With every provider removed nothing can load the ad; the null view callback is allowed
        // on this path.
        AdManager2.getManager().providers.clear();
        AdManager2.getManager().tryShowAd(ad, null);
        // The failure sets status -1 and reaches the load listener registered under the ad's
        // listenerKey "game" as an AdOpenResult with stage "load".
        assertEquals(-1, ad.getStatus());
        assertEquals("load", results.get(0).stage);
    }

    @Test
    public void aClickIsToldAndOpensTheLandingUrlThenAsksForItsAd() {
        startGame();
        listen();
        List<String> clicks = new ArrayList<>();
        NativeAdManager2.sharedInstance().clickListeners.put("game", new NativeAdManager2.NativeClickListener() {
            public void onAdBound(AdParam adParam) { }
            public void onAdShown(AdParam adParam) { }
            public void onAdClosed(AdParam adParam) { }
            public void onClicked(AdParam adParam) { clicks.add("clicked"); }
            public void onEvent(AdParam adParam, EventPayload payload) { }
        });
        AdParam ad = param(3, "platform", "vivo", "url", "http://127.0.0.1/page", "listenerKey", "game");

        // One click goes to three places: the shared listener, the click listener under "game",
        // and the bridge.
        ad.onAdClicked();

        assertEquals(Arrays.asList("clicked 3"), events);
        assertEquals(Arrays.asList("clicked"), clicks);
        // The bridge hears the click before it opens the landing URL.
        assertEquals(Arrays.asList("click:3", "open:http://127.0.0.1/page"), AdSdkBridge.told);
        // After 1.5 s of main-looper time the URL is asked for as a "special:" ad.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // (the game's activity asks for its kinds' ads at the start too)
        assertTrue(AdSdkBridge.told.contains("special:http://127.0.0.1/page"));
    }

    @Test
    public void aLoadedNativeAdIsShownInTheContainerAskedFor() {
        Activity game = startGame();
        AdParam ad = param(5);
        NativeAdData data = data(ad, "in container");
        // Showing in a container stores the container name in the ad, registers the data with the
        // bridge under id 5, and adds a splash view to a layout that belongs to the game activity.
        NativeAdManager.sharedInstance().showAdInContainer(data, "slot_1");
        // the container's name goes under its (hidden, blank) key
        assertEquals("slot_1", ad.getValue(""));
        assertSame(data, NativeAdBridge.getInstance().getNativeData(5));
        ViewGroup layout = AdManager2.getManager().findLayout("splash");
        assertSame(game, layout.getContext());
        assertTrue(layout.getChildAt(0) instanceof NativeSplashView);
    }

    @Test
    public void theAppGoingToTheBackgroundAndBackChecksForAResumeAdAfterFifteenSeconds() {
        ActivityController<SKUPlayerAcitvity> game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        NativeAdManager ads = NativeAdManager.sharedInstance();
        // setup() starts the activity, so the manager counts one started activity.
        assertEquals(1, ads.startedActivityCount);
        // Stopping the only activity marks a check as pending, and checkAdOnForeground() clears it
        // again.
        game.pause().stop();
        assertTrue(ads.pendingCheck);
        ads.checkAdOnForeground();
        assertFalse(ads.pendingCheck);
        // Less than 15 s have passed since the start, so the check does not time out.
        assertFalse(ads.timedOut);

        game.restart().stop();
        assertTrue(ads.pendingCheck);
        // Moving the start back by 16 000 ms makes more than 15 000 ms seem to have passed, and
        // with resume ads enabled the check times out.
        ads.startTimeMillis -= 16_000;
        AdSdkBridge.resumeAdEnabled = true;
        ads.checkAdOnForeground();
        assertTrue(ads.timedOut);
        // the resume ad's address is hidden (blank): the bridge can open none, so none is asked for
        assertEquals(0, AdSdkBridge.told.size());
    }

    @Test
    public void aProviderHoldsItsAdsBackUntilItsNetworkHasStarted() {
        startGame();
        List<String> starts = new ArrayList<>();
        AdProvider provider = new AdProvider() {
            public String getName() { return "net"; }
            public void checkAD(AdParam adInfo) { }
        };
        // The agent only records the default value of the config it is given, so the network never
        // finishes starting by itself.
        provider.baseInitAgent = new InitAgent() {
            public void loadSource(ResultParams config, InitCallback callback) { starts.add(config.getDefaultValue()); }
        };
        AdManager2.getManager().providers.add(0, provider);
        AdParam ad = param(6, "appId", "app-6");

        AdManager2.getManager().tryShowAd(ad, null);
        // The ad's appId "app-6" is what gets passed to the network's start.
        assertEquals(Arrays.asList("app-6"), starts);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // While initialized stays false the ad is held, and its status is still 0 after 4 s.
        assertEquals(0, ad.getStatus());

        // Setting the flag lets the held ad be dispatched within the next 2 s of looper time.
        provider.baseInitAgent.initialized = true;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the kinds' names are hidden (blank): no agent takes the ad, and it fails
        assertEquals(-1, ad.getStatus());
    }

    @Test
    public void aProviderWithALoadDelayDispatchesTheAdOnceTheDelayHasPassed() {
        startGame();
        AdProvider provider = new AdProvider() {
            public String getName() { return "net"; }
            public void checkAD(AdParam adInfo) { }
        };
        // A 3 s delay: at 2 s the ad is still pending at status 0, and by 4 s the delay has passed
        // and the ad has been dispatched.
        provider.setDelayLoadAdTime(3);
        AdParam ad = param(7);

        provider.loadAD(ad);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, ad.getStatus());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the kinds' names are hidden (blank): no agent takes the ad, and it fails
        assertEquals(-1, ad.getStatus());
    }
}
