/*
 * Tests the vivo bridge classes on top of the vivo SDK under Robolectric, where requests have no
 * network. The splash, reward video, banner, interstitial and float icon loads all end in failure.
 * The tests follow that failure back to the AdParam status, the game's reward callback, the game's
 * ad positions and the AdSdkBridge.told log. Other tests call SDK callbacks by hand with built
 * NativeResponse or AdData objects to reach the loaded paths. A provider inserted ahead of the
 * bridge lets them observe the layer's open calls.
 */
package ad.sdk.vivo.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;

import com.adbridge.AdSdkBridge;
import com.vivo.ad.model.AdData;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.banner.bridge.FloatIconAdManager;
import ad.banner.bridge.NativeAdManager;
import ad.banner.bridge.NativeAdManager.NativeAdListener2;
import ad.core.manager.AdParam;
import ad.core.manager.AdTest;
import ad.core.manager.AdProvider;
import ad.core.manager.AdViewHost;
import ad.core.manager.NativeAdBridge;
import ads.GameApi;
import ads.nativead.builder.NativeAdData;
import app.ad.helper.VivoAdInitializer;

/** The vivo bridge as the ad layer's network, its loaders and controllers over the SDK's public API. */
public class VivoBridgeTest extends AdTest {

    // until the SDK's request has ended in its failure (no network here)
    private static void waitForFailure(AdParam ad) throws Exception {
        // Status -1 is the failed state. The SDK reaches it only after its request ends, so the
        // test waits for it instead of asserting right after the load call.
        await(() -> ad.getStatus() == -1);
    }

    @Test
    public void theBridgeIsTheLayersNetworkAndStartsTheSdkWithTheAdsMediaId() {
        startGame();
        // Three classes named AdManager2 appear in this test: the layer's in ad.core.manager, the
        // bridge's in this package (used unqualified), and the SDK's in com.vivo.mobilead.manager.
        // The bridge singleton must be the layer's first provider.
        ad.core.manager.AdManager2 layer = ad.core.manager.AdManager2.getManager();
        assertSame(AdManager2.getInstance(), layer.providers.get(0));
        // The SDK is not started until an ad is asked for. Initialization is off before tryShowAd
        // and on after it, and the appId param becomes the SDK's app id.
        assertFalse(VivoAdInitializer.getInstance().isInitSuccess());
        AdParam param = param(5, "appId", "media-1", "type", "Video");
        layer.tryShowAd(param, null);
        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
        assertEquals("media-1", com.vivo.mobilead.manager.AdManager2.getInstance().getAppId());
        // the bridge's kinds are hidden (blank): no controller takes the game's ad
        assertEquals(0, param.getStatus());
    }

    @Test
    public void theBridgesSplashFailsWithoutANetworkAndTellsTheNativeBridge() throws Exception {
        startGame();
        AdManager2.getInstance().openSplash("pos-1", "media-1", "0", "");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The looper runs for three seconds first. After that, the test waits until the told log
        // contains an error, and the log doubles as the assertion message.
        await(() -> AdSdkBridge.told.toString().contains(":ERROR:"));
        assertTrue(AdSdkBridge.told.toString(), AdSdkBridge.told.contains("event::ERROR:"));
        assertTrue(AdSdkBridge.told.contains("event::DISMISS:"));
        assertEquals(0, ad.core.manager.AdManager2.getManager().findLayout("").getChildCount());
    }

    @Test
    public void aRewardVideoTheNetworkCantLoadFailsTheGamesReward() throws Exception {
        startGame();
        List<String> rewards = new ArrayList<>();
        // The callback records the granted flag and the item. The video's AdParam is looked up in
        // the game's ad manager under buff_mfzs, and the failed load must answer the callback
        // exactly once, with false and "gems".
        GameApi.showBuffAd((granted, item) -> rewards.add(granted + " " + item), "gems");
        AdParam video = celb.work.AdManager.instance().get("buff_mfzs").ad;
        new RewardVideoController().loadVideo(video);
        waitForFailure(video);
        assertEquals("[false gems]", rewards.toString());
    }

    // the game's banner and interstitial positions are free again; the layer's float icon fails
    @Test
    public void aBannerAnInterstitialAndAFloatIconTheNetworkCantLoadEndTheirAds() throws Exception {
        startGame();
        celb.work.AdManager game = celb.work.AdManager.instance();
        game.showPosAds("banner", "");
        game.showPosAds("intervalmainmenu", "menu");
        AdParam banner = game.get("banner").ad;
        AdParam plaque = game.get("intervalmainmenu").ad;
        AdParam icon = param(9);
        // The banner and interstitial params come from the game's own positions, while the icon is
        // a bare layer param. After all three fail, only the positions can be checked through
        // canShow.
        new BannerAdController().loadBanner(banner);
        new PlaqueController().loadPlaque(plaque);
        new FloatIconAdManager().loadIconAD(icon);
        waitForFailure(banner);
        waitForFailure(plaque);
        waitForFailure(icon);
        assertTrue(game.get("banner").canShow());
        assertTrue(game.get("intervalmainmenu").canShow());
        assertEquals(-1, icon.getStatus());
    }

    @Test
    public void theNativeLoaderHandsTheLayerTheAdsMaterial() throws Exception {
        Activity game = startGame();
        // This provider overrides only getName and checkAD and sits at index 0, ahead of the
        // bridge, before ad 8 is asked for.
        ad.core.manager.AdManager2.getManager().providers.add(0, new AdProvider() {
            public String getName() { return "test"; }
            public void checkAD(AdParam ad) { }
        });
        AdParam param = param(8);
        ad.core.manager.AdManager2.getManager().tryShowAd(param, null);
        // onADLoaded is called directly with one NativeResponse built from JSON. The material
        // reaches the bridge under id 8 without any SDK request.
        NativeAdListener2 listener = new NativeAdListener2(new NativeAdManager(), param);
        // every field of the ad reads the level's one value: its title and video are "Title"
        listener.onADLoaded(Collections.singletonList(new NativeResponse(game, new AdData(new JSONObject("{\"\": \"Title\"}")), listener)));
        NativeAdData data = (NativeAdData) NativeAdBridge.getInstance().getNativeData(8);
        assertEquals("Title", data.getTitle());
        // the app's status goes to the button (its text is hidden: blank)
        assertEquals("", data.getButtonText());
        assertTrue(data.getMediaView() instanceof NativeVideoView);
        assertTrue(data.mRegisterViewListener != null);
        // the layer's native view is up: the ad is shown
        assertEquals(AdParam.STATUS_OPENED, param.getStatus());
    }

    @Test
    public void anAdsReportsUnderTheBridgesNamesOpenCloseAndFailItOnce() {
        startGame();
        List<String> opened = new ArrayList<>();
        ad.core.manager.AdManager2.getManager().providers.add(0, new AdProvider() {
            public String getName() { return "test"; }
            public void checkAD(AdParam ad) { }
            public void openAD(AdParam ad, AdViewHost host) { opened.add("open " + ad.getId()); }
        });
        AdParam param = param(3);
        // markLoaded alone opens nothing. The provider's openAD runs only on reportReady, and the
        // list shows a single call for id 3.
        param.markLoaded();
        assertTrue(opened.isEmpty());
        param.reportReady();
        assertEquals("[open 3]", opened.toString());
        // a view gone before the show closes nothing; after it, the ad closes
        param.markClosed();
        assertEquals(AdParam.STATUS_LOADED, param.getStatus());
        // Once reportShow has been called, markClosed moves the ad to STATUS_CLOSED. A later
        // reportOpenFail with code 5004 still sets -1.
        param.reportShow();
        param.markClosed();
        assertEquals(AdParam.STATUS_CLOSED, param.getStatus());
        param.reportOpenFail("5004", "no ad");
        assertEquals(-1, param.getStatus());
    }

    // a load asked while an icon is up waits for its close; after the close, icons load again
    @Test
    @SuppressWarnings("unchecked")
    public void aFloatIconsCloseLetsTheNextIconsLoad() throws Exception {
        startGame();
        FloatIconAdManager icons = new FloatIconAdManager();
        // iconAdArray is private, so reflection reads the manager's SDK icon ads keyed by ad id. A
        // missing id means no load was started for it.
        Field field = FloatIconAdManager.class.getDeclaredField("iconAdArray");
        field.setAccessible(true);
        SparseArray<UnifiedVivoFloatIconAd> loading = (SparseArray<UnifiedVivoFloatIconAd>) field.get(icons);
        AdParam first = param(10);
        icons.loadIconAD(first);
        // Calling onAdLoaded with one empty AdData puts icon 10 up. The load for 11 then leaves no
        // entry until closeIconAd(first) releases it, and after 11 is closed a new load for 12
        // starts at once.
        loading.get(10).onAdLoaded(Collections.singletonList(new AdData(new JSONObject("{}"))));
        icons.loadIconAD(param(11));
        assertEquals(null, loading.get(11));
        icons.closeIconAd(first);
        assertTrue(loading.get(11) != null);
        icons.closeIconAd(param(11));
        icons.loadIconAD(param(12));
        assertTrue(loading.get(12) != null);
    }
}
