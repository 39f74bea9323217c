/*
 * Tests the SDK's native ad views under Robolectric. They cover NativeCardView's binding and its
 * three kinds of click, and NativeExpressAdImpl loading a network ad and passing on its callbacks.
 * They also cover ExpressAdLayout's building blocks, AppInfoView and the click widgets. Each test
 * logs into the shared events list or collects the AdInfo a click reports, then compares them in
 * order. tap dispatches a down and an up at one point before performClick, and the reported AdInfo
 * then carries the tapped coordinates, as the checks on x and rawX show. newAd supplies a fresh
 * small ad wherever any AdData will do.
 */
package com.vivo.mobilead.unified;

import static ad.core.manager.AdTest.startGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.adwidget.ClickAdRelayView;
import com.vivo.mobilead.unified.base.view.adwidget.ClickableAdView;
import com.vivo.mobilead.unified.base.view.adwidget.TouchAdView;
import com.vivo.mobilead.unified.base.view.adwidget.TouchTrackingAdView;
import com.vivo.mobilead.unified.base.view.appinfo.AppInfoView;
import com.vivo.mobilead.unified.base.view.card.BaseCardView;
import com.vivo.mobilead.unified.base.view.card.NativeCardView;
import com.vivo.mobilead.unified.base.view.express.ExpressAdLayout;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAdImpl;
import com.vivo.mobilead.util.AdErrorBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import celb.work.SKUPlayerAcitvity;
import thirdparty.ads.sdk.api.nativeexpress.AppPrefs;

/** The native ads' views: the feed card, the native-express ad, its building blocks, the app strip and the click widgets. */
public class NativeAdsTest extends AdSdkTest {
    /**
     * Filled by the listeners; JUnit makes a new test instance for each test method, so the list
     * starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Sends ACTION_DOWN, then ACTION_UP at the same (x, y), with the up's event time 50 ms later;
     * both go straight to the view, so the coordinates are in its own space.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theFeedCardShowsTheAdAndTellsItsClicks() throws Exception {
        Activity game = startGame();
        NativeCardView card = new NativeCardView(game);
        final List<AdInfo> clicks = new ArrayList<>();
        card.setCallback(new BaseCardView.Callback() {
            public void onAdClick(AdData adData, AdInfo click) { events.add("ad"); clicks.add(click); }
            public void onWidgetClick(AdData adData, AdInfo click) { events.add("widget"); }
            public void onCloseClick() { events.add("close"); }
        });
        // its end-card info's name is the title; no app, no images: the text card
        AdData ad = new AdData(new JSONObject("{\"\": {\"\": \"Season two\"}}"));
        card.bindData(ad, 0);
        // -2 is WRAP_CONTENT for both sizes; attaching the card and then idling the looper lets it
        // lay out before its children are read.
        game.addContentView(card, new ViewGroup.LayoutParams(-2, -2));
        ShadowLooper.idleMainLooper();
        // The title is reached by position (the card's first child, then its first child, then
        // that one's first child), so any change in the card's child order breaks this lookup.
        ViewGroup text = (ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0);
        assertEquals("Season two", ((TextView) text.getChildAt(0)).getText().toString());
        // The tap at (40, 30) comes before the click so that the click's AdInfo carries rawX 40,
        // which is checked at the end.
        tap(card, 40, 30);
        // A click on the card reports ad, one inside the root's second child reports widget, and
        // one inside the card's second child reports close; the events list must keep this order.
        card.performClick();
        ((ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        ((ViewGroup) card.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(List.of("ad", "widget", "close"), events);
        assertEquals(AdRequestListener.CARD, clicks.get(0).trigger);
        assertEquals(40, clicks.get(0).rawX);
    }

    @Test
    public void anAppAdGetsTheAppCard() throws Exception {
        NativeCardView card = new NativeCardView(startGame());
        // material type 2: an app ad, with no download info to detail
        card.bindData(new AdData(new JSONObject("{\"\": 2}")), 0);
        ViewGroup root = (ViewGroup) card.getChildAt(0);
        // For an app ad the root's first child is a TouchAdView, where the text card of the
        // previous test starts with its title group.
        assertTrue(root.getChildAt(0) instanceof TouchAdView);
    }

    @Test
    public void theNativeExpressAdAsksItsNetworkAndTellsTheAnswer() throws Exception {
        Activity game = startGame();
        NativeExpressAdImpl ad = new NativeExpressAdImpl(game, new AdParams.Builder("pos").build());
        final List<AdErrorBuilder> results = new ArrayList<>();
        // results::add keeps every response in order, so index 0 answers the null load and index 1
        // the network's reply.
        ad.setResponseListener(results::add);
        // A null ad gets its answer at once, before any looper idling, with code 402116.
        ad.loadAd(null, 0);
        assertEquals(402116, results.get(0).getCode());
        // the network (not in this app) answers "no ad", under the SDK's code for it
        ad.loadAd(new AdData(new JSONObject("{\"\": {\"\": 1}}")), 0);
        // The network's reply arrives through the main looper, so the looper has to idle before a
        // second result is in the list.
        ShadowLooper.idleMainLooper();
        assertEquals(2, results.size());
        assertFalse(results.get(1).isSuccess());
        assertEquals(5004, results.get(1).getCode());
    }

    @Test
    public void aRenderedExpressAdIsShownWithItsVideo() throws Exception {
        Activity game = startGame();
        NativeExpressAdImpl ad = new NativeExpressAdImpl(game, new AdParams.Builder("pos").build());
        final List<AdErrorBuilder> results = new ArrayList<>();
        ad.setResponseListener(results::add);
        ad.setNativeListener(new UnifiedVivoNativeExpressAdListener() {
            public void onAdShow(VivoNativeExpressView view) { events.add("show"); }
            public void onAdClick(VivoNativeExpressView view) { events.add("click"); }
            public void onAdClose(VivoNativeExpressView view) { events.add("close"); }
        });
        // the network hands its ad to the loader's callback
        AppPrefs.BannerAgent agent = ReflectionHelpers.getField(ad, "listener");
        // The network ad is built around the agent read from the private listener field, so its
        // callbacks reach the same object NativeExpressAdImpl gave to the network.
        thirdparty.ads.sdk.api.nativeexpress.AdInfo networkAd = new thirdparty.ads.sdk.api.nativeexpress.AdInfo(game, agent);
        // onADLoaded is called directly with a one-item list, which yields one successful
        // response.
        agent.onADLoaded(Collections.singletonList(networkAd));
        assertTrue(results.get(0).isSuccess());
        ad.createExpressView();
        VivoNativeExpressView view = ad.getExpressView();
        // assertSame checks identity: the express view holds the network's ad view itself as its
        // first child.
        assertSame(networkAd, view.getChildAt(0));
        // The media listener is set before autoPlay, so the video start lands in events between
        // show and click.
        view.setMediaListener(new MediaListener() {
            public void onVideoStart() { events.add("video"); }
            public void onVideoPlay() { }
            public void onVideoPause() { }
            public void onVideoError(VivoAdError error) { }
            public void onVideoCompletion() { }
        });
        // Exposure, autoplay, click and close are driven in this order and must come out as show,
        // video, click, close, each passed on to the matching listener method.
        agent.onADExposure(networkAd);
        networkAd.autoPlay();
        agent.onADClicked(networkAd);
        agent.onADClosed(networkAd);
        assertEquals(List.of("show", "video", "click", "close"), events);
    }

    @Test
    public void theExpressAdsAppRowOpensItsDetailsAndItsCloseButtonCloses() throws Exception {
        final Activity game = startGame();
        // The anonymous subclass sets the inherited adData and onClickListener fields in an
        // instance initializer; its bindAdView only calls super.
        ExpressAdLayout layout = new ExpressAdLayout(game) {
            {
                adData = newAd();
                onClickListener = v -> events.add("close");
            }

            @Override
            public void bindAdView(AdData data, AdParams params) {
                super.bindAdView(data, params);
            }
        };
        LinearLayout row = layout.createAdInfoLayout(newAd(), false, "media", 200, 200, 0xff000000, false);
        // source, description, then the privacy, permission and developer links
        row.getChildAt(4).performClick();
        // Clicking the link opens an AlertDialog, which Robolectric records as the latest one, so
        // it must exist and be showing.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The close button's click runs onClickListener, which gives the single close event.
        layout.createCloseButton(true).performClick();
        assertEquals(List.of("close"), events);
        // The rating layout is built from a new ad's download config and must not be null.
        assertNotNull(layout.createRatingLayout(newAd().getDownloadConfig()));
    }

    /**
     * Builds a new AdData on each call, so no test shares ad state such as the clicked mark; any
     * exception thrown while parsing becomes an AssertionError, so callers need not declare it.
     */
    private static AdData newAd() {
        try {
            return new AdData(new JSONObject("{\"\": {\"\": \"Season two\"}}"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theAppStripIsHiddenOffTheMakersPhonesAndReportsItsClick() throws Exception {
        AppInfoView strip = new AppInfoView(startGame());
        final List<AdInfo> clicks = new ArrayList<>();
        strip.setDownloadListener((view, click) -> clicks.add(click));
        // The test's context from AdSdkTest is passed in, and with it the strip's second child
        // (index 1) ends up GONE.
        strip.updateAppInfo(newAd(), context);
        assertEquals(View.GONE, strip.getChildAt(1).getVisibility());
        // A tap at (12, 7) and then a click: the reported x is 12 and the trigger is
        // AdRequestListener.CLICK, not the CARD used by the feed card.
        tap(strip, 12, 7);
        strip.performClick();
        assertEquals(12, clicks.get(0).x);
        assertEquals(AdRequestListener.CLICK, clicks.get(0).trigger);
    }

    @Test
    public void theClickWidgetsReportWhereAndWhatWasClicked() throws Exception {
        Activity game = startGame();
        final List<AdInfo> clicks = new ArrayList<>();
        // One listener collects every widget's click, so clicks fills in tap order: the relay
        // first, then the image, clickable and tracking widgets.
        DownloadListener2 listener = (view, click) -> clicks.add(click);
        // the interact button: marks its ad clicked; marker S9 is area 9, and a marked view jumps
        ClickAdRelayView relay = new ClickAdRelayView(game);
        AdData ad = newAd();
        relay.bindAdData(ad, 1);
        relay.setOnAWClickListener(listener);
        tap(relay, 3, 4);
        relay.performClick();
        assertEquals(9, clicks.get(0).area);
        assertTrue(clicks.get(0).jump);
        // The relay marks the very AdData it was bound to, so the test's own ad object reads as
        // clicked.
        assertTrue(ad.isClicked());
        // an image widget (S8), a widget of the download family that reports as the widget family, an interstitial's
        TouchAdView image = new TouchAdView(game, 10);
        ClickableAdView clickable = new ClickableAdView(game);
        TouchTrackingAdView tracking = new TouchTrackingAdView(game);
        // The setter is called by reflection using its name and parameter type, so each widget
        // must declare setOnADWidgetClickListener(DownloadListener2); each then gets a tap at (5,
        // 6) and a click.
        for (View widget : new View[]{image, clickable, tracking}) {
            ReflectionHelpers.callInstanceMethod(widget, "setOnADWidgetClickListener",
                    ReflectionHelpers.ClassParameter.from(DownloadListener2.class, listener));
            tap(widget, 5, 6);
            widget.performClick();
        }
        // Four clicks in all: index 0 is the relay's, index 1 the image widget's (area 8), index 2
        // the clickable's (its view is that widget) and index 3 the tracking widget's, at x 5.
        assertEquals(4, clicks.size());
        assertEquals(8, clicks.get(1).area);
        assertEquals(5, clicks.get(3).x);
        assertSame(clickable, clicks.get(2).view);
    }
}
