/*
 * Tests the game-facing ad services: the ServiceBridge got from AdConfigHolder, the interstitial
 * and splash wrappers, remote config values copied into AppConfig, the weighted vendor pick, the
 * bottom banner placer and ad-info reporting. Much of this is static state: AdManager flags and
 * callbacks, AppConfig limits, AdPlacer flags, RemoteConfig.extraInfo and
 * AdConfigHolder.reportMap. The @After method puts all of it back after every test.
 * AdSdkBridge.told is the log the tests read to see which events reached the bridge.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adbridge.AdSdkBridge;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.AdReportUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import OOo0oO.O0Ooo0.O0OOo0o0.adplacement.AdPlacer;
import ad.core.manager.AdTest;
import ads.interstitial.InterstitialAd;
import ads.nativead.builder.config.AdCountLoader;
import ads.nativead.builder.config.WeightedAdPicker;
import ads.prefetch.AppConfig;
import ads.splash2.AdManager;
import ads.splash2.ServiceBridge;
import ads.splash.SplashAd;
import analytics.core.CallbackHolder;
import app.ads.config.RemoteConfig;
import app.bootstrap.AppSdkManager;
import app.callback2.AdItemCallback;
import app.bootstrap.ByteStringDecoderType;
import app.callbacks.AdViewController;
import app.config.AdConfigHolder;
import app.core.base.common.api.service.BridgeService;
import app.core.handler.registry.callback.api.Analytics;

public class AdServicesTest extends AdTest {
    /**
     * The real reportMap is captured when the test instance is created, before any test swaps in a
     * proxy, so the reset can restore it.
     */
    private final Analytics reportMap = AdConfigHolder.reportMap;

    @After
    public void resetAdServices() {
        AdManager.enabled = false;
        AdManager.callbacks.clear();
        AdManager.shownToday = 0;
        AppConfig.setMaxAds(0);
        AppConfig.setAdCount(0);
        AppConfig.setAdInterval(0);
        AppConfig.setPushEnabled(false);
        AppConfig.setAppId("");
        RemoteConfig.extraInfo = "";
        AdPlacer.initialized = false;
        AdPlacer.adInserted = false;
        AdConfigHolder.reportMap = reportMap;
    }

    @Test
    public void theGamesAdServiceShowsAdsByLocationUpToTheDailyNumber() {
        startGame();
        ServiceBridge service = (ServiceBridge) AdConfigHolder.getService(BridgeService.class);
        service.init();
        assertTrue(service.isReady());
        // the splash has no app id (the config's is hidden): it keeps its layout and shows no ad
        assertNotNull(service.service.splash.container);

        service.dispatchEvent(new AdItemCallback() { }, 5, "interstitial", "level_end");
        // The dispatched event shows up only after the main looper has run. The log must then hold
        // exactly one entry, "special:level_end".
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("special:level_end"), AdSdkBridge.told);
        assertTrue(service.hasFeature("5"));
        assertEquals(5, service.resolveCode("5", "interstitial"));
        assertTrue(service.checkSupported(false, "5", "interstitial"));
        // Setting the max to 1 turns checkSupported false for the same code and kind that passed a
        // line earlier.
        AppConfig.setMaxAds(1);
        assertFalse(service.checkSupported(false, "5", "interstitial"));
        service.setOption(5, "shown");
        // setOption adds its own event as the second log entry, in the form event, code, option.
        assertEquals("event:5:shown:", AdSdkBridge.told.get(1));
    }

    @Test
    public void theSdkWrapperAdsAnswerWithTheirPluginsErrors() {
        Activity game = startGame();
        List<Integer> errors = new ArrayList<>();
        // Errors are collected in call order. Of the wrapper calls below, exactly two report one,
        // first 4002 and then 4001, and showing an interstitial that was never loaded leaves
        // hasShown false.
        InterstitialAd interstitial = new InterstitialAd(game, "placement-1", error -> errors.add(error.code), false);
        interstitial.loadAd();
        interstitial.showAd(game);
        assertFalse(interstitial.hasShown());
        new InterstitialAd(game, "", error -> errors.add(error.code), false).loadAd();
        SplashAd splash = new SplashAd(game, "placement-2", error -> errors.add(error.code));
        splash.prepareContainer(null);
        splash.showNow(new FrameLayout(game));
        splash.loadAd();
        assertEquals(Arrays.asList(4002, 4001), errors);
    }

    @Test
    public void aContainerPreparedBeforeTheSplashHasItsDelegateIsAttachedToIt() {
        Activity game = startGame();
        SplashAd splash = new SplashAd(game, "", error -> { });
        FrameLayout container = new FrameLayout(game);
        splash.prepareContainer(container);
        List<String> calls = new ArrayList<>();
        // The proxy records a method name only when its first argument is the container prepared
        // earlier. Both branches return null, so it only counts calls. configureAd must pass that
        // container to attachView, and call nothing else with it.
        splash.configureAd(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdViewController.class},
                (proxy, method, args) -> args != null && args[0] == container && calls.add(method.getName()) ? null : null));
        assertEquals(Arrays.asList("attachView"), calls);
    }

    @Test
    public void theRemoteConfigsExtraValuesAreReadSevenSecondsAfterTheStart() {
        startGame();
        AppSdkManager manager = AppSdkManager.getSharedInstance();
        manager.config = new RemoteConfig();
        // its keys are hidden (blank): every value is the one under ""
        RemoteConfig.extraInfo = "{\"\": 3}";
        AppConfig.loadRemoteConfig();
        // loadRemoteConfig does not read at once. Running the looper for 7 seconds lets the read
        // happen, after which the ad count, the max ads and AdCountLoader.loadCount are all 3.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(3, AppConfig.getAdCount());
        assertEquals(3, AppConfig.getMaxAds());
        assertEquals(3, AdCountLoader.loadCount());

        // With the config type set to SUCCESS, the config callback turns push on.
        manager.configType = ByteStringDecoderType.SUCCESS;
        AppConfig.onConfigCallback();
        assertTrue(AppConfig.isPushEnabled());
    }

    @Test
    public void theWeightedPickTakesTheOnlyVendorOrNone() {
        // An empty vendor list gives (-1, -1) and a single vendor 3 gives (3, 3). The non-JSON
        // input "none" also gives (-1, -1) instead of throwing.
        assertEquals(new Pair<>(-1, -1), WeightedAdPicker.pickWeightedAd("{\"\": []}"));
        assertEquals(new Pair<>(3, 3), WeightedAdPicker.pickWeightedAd("{\"\": [{\"\": 3}]}"));
        // with the keys blank the weights are the vendors themselves, which are no numbers
        assertEquals(new Pair<>(-1, -1), WeightedAdPicker.pickWeightedAd("{\"\": [{\"\": 3}, {\"\": 4}]}"));
        assertEquals(new Pair<>(-1, -1), WeightedAdPicker.pickWeightedAd("none"));
    }

    @Test
    public void theBottomBannerPlaceholderTakesTheMarginUnderTheGamesView() {
        Activity game = startGame();
        AdPlacer.initAdPlacement(40);
        ShadowLooper.idleMainLooper();
        assertTrue(AdPlacer.initialized);
        // the game view's class names are hidden (blank): none is found
        assertFalse(AdPlacer.adInserted);

        FrameLayout parent = new FrameLayout(game);
        FrameLayout target = new FrameLayout(game);
        parent.addView(target, new FrameLayout.LayoutParams(-1, -1));
        // attachAd sets the target's bottom margin to 40 dp converted to pixels. It adds a
        // TextView as the parent's second child, whose minimum height is that same margin.
        assertTrue(AdPlacer.attachAd(target, game));
        int margin = AdPlacer.dpToPx(game, 40);
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).bottomMargin);
        TextView placeholder = (TextView) parent.getChildAt(1);
        assertEquals(margin, placeholder.getMinHeight());

        // Opening banner_bottom through CallbackHolder reaches the bridge log as a special event.
        CallbackHolder.getInstance().openAd("banner_bottom");
        assertEquals(Arrays.asList("special:banner_bottom"), AdSdkBridge.told);
    }

    @Test
    public void anAdsInfoIsReportedWhileTheConfigSwitchesItOn() throws Exception {
        startGame();
        List<String> events = new ArrayList<>();
        // The Analytics proxy records each method name. add returns true, so every call returns
        // null.
        AdConfigHolder.reportMap = (Analytics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Analytics.class},
                (proxy, method, args) -> events.add(method.getName()) ? null : null);
        AdData ad = new AdData(new JSONObject("{\"\": 1}"));
        AdReportUtils.reportAdInfo(ad);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // While the switch is unset, reportAdInfo sends nothing even after a second of looper
        // time. Once the switch is set, the same call sends exactly one reportEvent.
        assertEquals(0, events.size());

        // the switch's key is hidden (blank): its value is the config's one under ""
        app.ads.config.AppConfig.getInstance().getConfigMap().put("", "{\"\": 1}");
        AdReportUtils.reportAdInfo(ad);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("reportEvent"), events);
    }
}
