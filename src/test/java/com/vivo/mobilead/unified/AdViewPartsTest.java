/*
 * Tests separate ad view parts, each test on its own. It covers StringTable's lookups from code to
 * message and the AdOverlay end card being added to and removed from a parent. It also covers the
 * WebView built by ViewUtils.createWebView, VafLayoutUtils' width scale for express ads, and
 * FloatLayer's float lifecycle and timer. Ads are small JSON objects parsed by AdData, and the
 * host activity comes from startGame. Results are read from Robolectric shadows, such as the
 * WebView's last loaded URL and its JavaScript interfaces. For the float layer they come from a
 * callback that records events in order.
 */
package com.vivo.mobilead.unified;

import static ad.core.manager.AdTest.startGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.errors.StringTable;
import com.vivo.mobilead.unified.base.vaf.utils.VafLayoutUtils;
import com.vivo.mobilead.unified.base.view.corner.AdOverlay;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayer;
import com.vivo.mobilead.util.ViewUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import celb.work.SKUPlayerAcitvity;

/** The ad views' parts: error messages, the H5 end card, the light components' page, layout sizes and the float layer. */
public class AdViewPartsTest extends AdSdkTest {

    @Test
    public void anErrorCodeHasItsMessageOrTheGivenOne() {
        // the messages are hidden (blank): the given default stands, and a code keeps its number under the blank prefix
        assertEquals("no ad", StringTable.getStringOrDefault(20001, "no ad"));
        assertEquals("", StringTable.getString(7));
        assertEquals(402116, StringTable.parseCodeA(402116));
    }

    @Test
    public void theH5EndCardIsLaidOverItsParentAndLoadsTheLandingPage() throws Exception {
        Activity game = startGame();
        RelativeLayout parent = new RelativeLayout(game);
        AdOverlay overlay = new AdOverlay(game);
        // the ad's banner config: its title set, its click URL the landing page
        overlay.loadAd(new AdData(new JSONObject("{\"\": {\"\": \"https://landing.test/page\"}}")), "trace", null, 0, 0);
        // With true the overlay adds its WebView too, giving 4 children; the later call with false
        // gives 3, one fewer.
        overlay.addViewsTo(parent, true);
        assertEquals(4, parent.getChildCount());
        assertTrue(overlay.isWebViewAttached(parent));
        // The WebView is the first child of the parent's second child (index 1), so this cast
        // depends on the order in which addViewsTo inserts its views.
        WebView web = (WebView) ((android.view.ViewGroup) parent.getChildAt(1)).getChildAt(0);
        assertEquals("https://landing.test/page", Shadows.shadowOf(web).getLastLoadedUrl());
        // removeViewsFrom runs before the second addViewsTo, so the count of 3 measures only what
        // the call with false adds.
        overlay.removeViewsFrom(parent);
        overlay.addViewsTo(parent, false);
        assertEquals(3, parent.getChildCount());
    }

    @Test
    public void theLightComponentsPageLoadsWithItsBridge() throws Exception {
        // The test never calls loadUrl itself, so the shadow's last loaded URL shows that
        // createWebView loads the given page on its own.
        WebView web = ViewUtils.createWebView(startGame(), new AdData(new JSONObject("{\"\": 1}")), "https://components.test/",
                "id", new LightComponentsListener() {});
        assertEquals("https://components.test/", Shadows.shadowOf(web).getLastLoadedUrl());
        // The listener's bridge is registered on the same WebView as a JavaScript interface; the
        // assertion only checks that one exists under that name.
        assertNotNull(Shadows.shadowOf(web).getJavascriptInterface(""));
    }

    @Test
    public void anExpressAdsWidthScaleIsKeptBetweenItsStylesWidthAndTheScreens() {
        Activity game = startGame();
        // The expected scales are fractions of the screen width in pixels, so they hold for
        // whatever display size Robolectric uses.
        int screen = game.getResources().getDisplayMetrics().widthPixels;
        // style 7 is at least 131 wide; a width of -1 asks for 360
        assertEquals(131f / screen, VafLayoutUtils.getWidthScale(new AdParams.Builder("p").setNativeExpressWidth(100).build(), game, 7), 0.001);
        // With no width set, the scale is min(360, screen) / screen: on a 720-pixel screen that is
        // 360 / 720 = 0.5, and on a screen narrower than 360 it is 1.
        assertEquals(Math.min(360, screen) / (float) screen, VafLayoutUtils.getWidthScale(new AdParams.Builder("p").build(), game, 7), 0.001);
        // A requested width of 5000 exceeds the screen, so the scale is capped at 1 for style 1;
        // the next check shows a null AdParams also gives 1.
        assertEquals(1f, VafLayoutUtils.getWidthScale(new AdParams.Builder("p").setNativeExpressWidth(5000).build(), game, 1), 0.001);
        assertEquals(1f, VafLayoutUtils.getWidthScale(null, game, 1), 0.001);
    }

    @Test
    public void theFloatLayerShowsItsFloatForItsTimeThenDropsIt() throws Exception {
        Activity game = startGame();
        FloatLayer layer = new FloatLayer(game);
        final List<String> events = new ArrayList<>();
        // one scene (0) with one float: its material 10 x 10 at (10, 10), shown from 0 ms for 0 ms
        AdData ad = new AdData(new JSONObject("{\"\": [{\"\": [{\"\": {\"\": 10}}]}]}"));
        final Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The image loader returns the same 4 x 4 bitmap for any URL, so the float's material
        // needs no download.
        layer.setData(ad, url -> image, null, new FloatLayer.FloatLayerCallback() {
            public void onFloatLayerEvent(int index, int order, String requestId) { events.add("shown " + index); }
            public void onSceneChanged(int scene) { events.add("scene " + scene); }
            public void onReport(String info, String requestId) { events.add("report"); }
        });
        View covered = new View(game);
        // obtainView for 0, 0 returns the float as a RelativeLayout and sets the covered view to
        // GONE while the float is up.
        RelativeLayout floatView = (RelativeLayout) layer.obtainView(0, 0, covered);
        assertNotNull(floatView);
        assertEquals(View.GONE, covered.getVisibility());
        // Asking for 1, 0 gives null; after that call the covered view is VISIBLE again and the
        // callback has logged a report, then scene 0, in that order.
        assertNull(layer.obtainView(1, 0, covered));
        assertEquals(List.of("report", "scene 0"), events);
        assertEquals(View.VISIBLE, covered.getVisibility());
    }

    @Test
    public void theFloatLayersTimerStartedAgainStopsItsFormerOne() throws Exception {
        FloatLayer layer = new FloatLayer(startGame());
        AdData ad = new AdData(new JSONObject("{\"\": [{\"\": [{\"\": {\"\": 10}}]}]}"));
        // the ending scene (2) has a float waiting; none is shown yet
        ad.getGroupedItems().put(FloatLayer.getFloatlayerEndingScene(), ad.getGroupedItems().get(0));
        // A null loader and callback are enough here, because the test looks only at the timer's
        // executor.
        layer.setData(ad, url -> null, null, null);
        layer.startTimer(null);
        // The executor is read by reflection using its field name, so renaming that field in
        // FloatLayer breaks this test.
        ExecutorService first = ReflectionHelpers.getField(layer, "scheduler");
        // A second startTimer has to shut down the executor of the first one rather than leave two
        // running.
        layer.startTimer(null);
        try {
            assertTrue(first.isShutdown());
        } finally {
            // shutdownNow and destroy sit in finally, so the executors stop even when the
            // assertion fails.
            first.shutdownNow();
            layer.destroy();
        }
    }
}
