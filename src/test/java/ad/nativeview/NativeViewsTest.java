/*
 * Robolectric tests of the native ad views. Each test starts the game activity and hands ad
 * material to the views, either through NativeAdBridge or straight into a view's constructor. It
 * then checks where the view is attached, what the bridge still holds and which status the AdParam
 * reaches. The bridge's native data and AppConfig's config map are singletons, so a test sets them
 * up before it builds or dispatches anything.
 */
package ad.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.adpage.AdLandingActivity;
import com.jh.qhdzz.vivo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ad.core.manager.AdManager2;
import ad.core.manager.AdParam;
import ad.core.manager.AdTest;
import ad.core.manager.NativeAdBridge;
import ad.nativead.view.AdViewCallback;
import ads.nativead.builder.NativeAdData;
import app.ad.core.nativead.nativeview.AdViewHolder;
import app.ad.nativeview.AdCardView;
import app.ad.nativeview.AdPopupView;
import app.ad.nativeview.FloatAdView;
import app.ad.nativeview.NativeAdView2;
import app.ad.nativeview.NativeAdView3;
import app.ad.nativeview.NativeGifView;
import app.ad.nativeview.NativeMsgView;
import app.ads.config.AppConfig;
import app.sdk.ad.nativead.view.NativeBannerView;
import app.sdk.ad.nativead.view.NativeSplashView;

public class NativeViewsTest extends AdTest {

    // the views' sizes and places are read under hidden (blank) keys: all of them this number
    private static AdParam sized(int id) {
        // The blank key carries 150, which the gif test reads back as the content width. The url
        // pair is the page the landing-page test expects to be loaded.
        return param(id, "", "150", "placement", "float", "appName", "Demo", "url", "http://127.0.0.1/landing");
    }

    @Test
    public void eachNativeViewShowsItsAdInTheGame() {
        Activity game = startGame();
        // The blank config entry is set before any view is built. In the gif test, the size is
        // already on the content view right after construction.
        AppConfig.getInstance().getConfigMap().put("", "150");
        // Material is stored for ids 40 and 41 only. The banner's JSON lists 40, 41 and 42, so
        // only two children are expected at the end.
        NativeAdBridge.getInstance().putNativeData(40, data(param(40), "sub A"));
        NativeAdBridge.getInstance().putNativeData(41, data(param(41), "sub B"));
        Map<String, AdViewCallback> views = new LinkedHashMap<>();
        int id = 20;
        // Ids 20 to 29 go out in order, one per kind, so each view gets its own AdParam. The chain
        // of ternaries maps each kind to its view class, and splash is the final fall-through
        // case.
        for (String kind : new String[]{"card", "float", "view2", "view3", "gif", "msg", "open", "template", "popup", "splash"}) {
            NativeAdData data = data(sized(id++), kind);
            views.put(kind, kind.equals("card") ? new AdCardView(game, data) : kind.equals("float") ? new FloatAdView(game, data)
                    : kind.equals("view2") ? new NativeAdView2(game, data) : kind.equals("view3") ? new NativeAdView3(game, data)
                    : kind.equals("gif") ? new NativeGifView(game, data) : kind.equals("msg") ? new NativeMsgView(game, data)
                    : kind.equals("open") ? new AdViewHolder(game, data) : kind.equals("template") ? new adsdk.core.ad.view.nativead.NativeAdView(game, data)
                    : kind.equals("popup") ? new AdPopupView(game, data) : new NativeSplashView(game, data));
        }
        views.put("banner", new NativeBannerView(game, "[{\"id\": 40}, {\"id\": 41}, {\"id\": 42}]"));
        for (Map.Entry<String, AdViewCallback> entry : views.entrySet()) {
            // Each view is bound to a fresh callback for ad 1. The kind is passed as the assertion
            // message, so a failing view is named. A root equal to the game window's decor view
            // means binding attached the view to the activity.
            entry.getValue().bindAd(AdManager2.getManager().createViewCallback(param(1)));
            View view = (View) entry.getValue();
            assertSame(entry.getKey(), game.getWindow().getDecorView(), view.getRootView());
        }
        assertEquals(2, ((NativeBannerView) views.get("banner")).getChildCount());
    }

    @Test
    public void theDispatcherShowsAnAdOnceAndAClickClosesIt() {
        startGame();
        AdParam ad = sized(11);
        NativeAdBridge bridge = NativeAdBridge.getInstance();
        bridge.putNativeData(11, data(ad, "dispatched"));
        bridge.dispatchNative(ad, null);
        ViewGroup layout = AdManager2.getManager().findLayout("splash");
        // Dispatching with a null second argument leaves a NativeSplashView as the first child of
        // the layout the manager finds under "splash".
        NativeSplashView view = (NativeSplashView) layout.getChildAt(0);

        view.bindAd(AdManager2.getManager().createViewCallback(ad));
        // Binding a view that the dispatcher has already shown fails the ad, which sets status -1.
        assertEquals("attached twice", -1, ad.getStatus());

        // reportEvent(11) acts as the click. Running the looper for 500 ms lets the close finish:
        // the layout is then empty and the material under 11 is gone.
        bridge.reportEvent(11);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, layout.getChildCount());
        assertNull(bridge.getNativeData(11));
    }

    @Test
    public void aClickForAnAdWhoseViewIsGoneIsIgnored() {
        startGame();
        // Id 16 has neither a view nor material. The test passes as long as eventCallBack returns
        // without throwing.
        NativeAdBridge.getInstance().nativeProxy.eventCallBack(16, 1, null);
    }

    @Test
    public void theGifViewsContentTakesTheIconSize() {
        Activity game = startGame();
        AppConfig.getInstance().getConfigMap().put("", "150");
        NativeGifView view = new NativeGifView(game, data(sized(15), "gif"));
        // The width equals the configured 150, while the height is asserted as 180.
        assertEquals(150, view.contentView.getLayoutParams().width);
        assertEquals(180, view.contentView.getLayoutParams().height);
    }

    @Test
    public void aRenderTypeTheDispatcherDoesNotKnowFailsTheAd() {
        startGame();
        AdParam ad = param(12, "renderType", "video");
        NativeAdBridge.getInstance().putNativeData(12, data(ad, "x"));
        // The dispatcher does not handle the renderType "video". It returns false, sets the ad to
        // -1 and drops the stored material.
        assertFalse(NativeAdBridge.getInstance().nativeProxy.dispatchNativeAd(ad, null));
        assertEquals(-1, ad.getStatus());
        assertNull(NativeAdBridge.getInstance().getNativeData(12));
        // no material, no view
        assertFalse(NativeAdBridge.getInstance().nativeProxy.dispatchNativeAd(param(13), null));
    }

    @Test
    public void theAppsPrivacyLinkOpensTheAdsLandingPage() {
        Activity game = startGame();
        AdParam ad = sized(14);
        ad.update();
        NativeAdView2 view = new NativeAdView2(game, data(ad, "with app"));
        // Clicking ad_privacy starts an activity. The intent Robolectric recorded is replayed into
        // AdLandingActivity, whose web view must have loaded the url param.
        view.findViewById(R.id.ad_privacy).performClick();
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        AdLandingActivity page = Robolectric.buildActivity(AdLandingActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/landing", shadowOf(page.webView).getLastLoadedUrl());

        // Started with no intent data, the landing page finishes itself at once.
        Activity unknown = Robolectric.buildActivity(AdLandingActivity.class).setup().get();
        assertTrue(unknown.isFinishing());
    }
}
