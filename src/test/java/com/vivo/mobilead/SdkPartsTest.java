/*
 * Checks the ad SDK's smaller pieces one at a time, each called the way its own caller calls it.
 * The base class supplies the connectivity setup. Tests that need the network serve bytes from a
 * LoopbackServer. Callbacks that may run on other threads append to thread-safe lists, and await()
 * waits for a state before the assertions. Tests that depend on timers sleep and then idle
 * Robolectric's main looper, so callbacks posted there run before the checks.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.vivo.ad.config.SessionIdProvider;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.net.AdRequestCallback;
import com.vivo.mobilead.net2.CacheCallback;
import com.vivo.mobilead.net2.CacheStore;
import com.vivo.mobilead.storage.PrefsCache;
import com.vivo.mobilead.util.BitmapBlur;
import com.vivo.mobilead.util.DurationFormatter;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.SdkAvailabilityChecker;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.manifest.ManifestChecker;
import com.vivo.mobilead.util.manifest.ManifestVerifier;
import com.vivo.mobilead.video.AdMapFiller;
import com.vivo.mobilead.video.VideoPlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.LoopbackServer;
import celb.work.SKUPlayerAcitvity;

/** The SDK's smaller parts, each as its caller uses it. */
public class SdkPartsTest extends AdSdkTest {

    @Test
    public void aTimedReportRequestFailsOnceWhenItsTimeRunsOut() throws Exception {
        // The server answers only after 1.5 seconds, well past the request's 300 ms limit.
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            Thread.sleep(1500);
            LoopbackServer.reply(exchange, 200, "late");
        })) {
            List<Integer> outcomes = new CopyOnWriteArrayList<>();
            // The callback records 0 for a success or the failure's error code, so the list shows
            // both how many outcomes arrived and which kind.
            ViewUtils.startTimedRequest(null, "http://" + server.address() + "/r", 300, new AdRequestCallback() {
                @Override
                public void onSuccess() {
                    outcomes.add(0);
                }

                @Override
                public void onFailure(AdError error) {
                    outcomes.add(error.getErrorCode());
                }
            });
            // The first outcome must be the timeout's failure.
            await(() -> outcomes.size() == 1);
            // Waits until the late answer, due at 1.5 seconds, has come in, then runs whatever it
            // posted to the main thread.
            Thread.sleep(1600);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // One outcome with one failure code: the late answer adds neither a success nor a
            // second failure.
            assertEquals(List.of(402110), outcomes);
        }
    }

    @Test
    public void anAdsLightPageLoadsInTheSdksWebView() throws Exception {
        // The shadow records the last URL the SDK's WebView loaded, which must be the page URL
        // unchanged.
        WebView view = ViewUtils.createWebView(context, new AdData(new JSONObject("{\"\": 1}")), "http://127.0.0.1/page", "p", null);
        assertEquals("http://127.0.0.1/page", Shadows.shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void anEndCardImagePlaysAsTheVideo() throws Exception {
        // A 2 by 2 image compressed to PNG in memory gives the server real image bytes to answer
        // with.
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, png.toByteArray()))) {
            List<String> events = new CopyOnWriteArrayList<>();
            VideoPlayerView player = new VideoPlayerView(context);
            // Only prepared, error and start are recorded; the other callbacks are left empty.
            player.setMediaCallback(new AdMapFiller() {
                public void onVideoPrepared() { events.add("prepared"); }
                public void onVideoError(int code, int extra, String msg) { events.add("error"); }
                public void onVideoCompletion() { }
                public void onVideoStart() { events.add("start"); }
                public void onVideoProgress(int position, int duration) { }
                public void onVideoPause() { }
                public void onVideoResume() { }
            });
            // the end card's images are the one list of its level
            player.bindAdModel(new AdData(new JSONObject("{\"\": {\"\": [\"http://" + server.address() + "/end.png\"]}}")));
            // Waits for playback to start, then requires prepared as the first event, so neither
            // an error nor the start came before it.
            await(() -> events.contains("start"));
            assertEquals("prepared", events.get(0));
            // Stops the player before the server closes.
            player.stop();
        }
    }

    @Test
    public void anImageVideoEndsAtItsDurationOnlyEvenWhenTheMainThreadLags() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        AdMapFiller callback = new AdMapFiller() {
            public void onVideoPrepared() { }
            public void onVideoError(int code, int extra, String msg) { }
            public void onVideoCompletion() { events.add("end"); }
            public void onVideoStart() { }
            public void onVideoProgress(int position, int duration) { events.add(position + "/" + duration); }
            public void onVideoPause() { }
            public void onVideoResume() { }
        };
        // without an ad's config it plays for its default fifteen seconds
        VideoPlayerView unconfigured = new VideoPlayerView(context);
        unconfigured.setMediaCallback(callback);
        // Starts the timer with no ad model bound.
        unconfigured.startProgressTimer();
        Thread.sleep(300);
        // After 300 ms, idling the main looper runs the timer step that is due.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        unconfigured.stop();
        // A single step at position 0 of 15,000 ms and no end, since 300 ms is far short of that
        // duration.
        assertEquals(List.of("0/15000"), events);
        events.clear();
        // every number of the ad's config is 2: it plays for two seconds; the main thread runs the
        // timer's steps only after three of them, when the position has passed the two seconds
        VideoPlayerView player = new VideoPlayerView(context);
        player.setMediaCallback(callback);
        player.bindAdModel(new AdData(new JSONObject("{\"\": {\"\": 2}}")));
        player.startProgressTimer();
        // 2.5 seconds pass with the main looper idle, so when it runs, the position is already
        // past the 2,000 ms duration.
        Thread.sleep(2500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The end event must arrive; the progress steps are not checked here.
        await(() -> events.contains("end"));
        player.stop();
    }

    @Test
    public void theManifestCheckWantsTheSdksActivity() {
        // The activity class named here is looked up in the app's manifest and found.
        assertTrue(ManifestChecker.checkActivity(context, SKUPlayerAcitvity.class.getName()));
        try {
            // the activity it wants is hidden (blank here), so no manifest has it
            ManifestVerifier.getInstance().checkAll(context);
            // Reached only if checkAll returns without throwing; it must raise
            // IllegalStateException instead.
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aSessionIdIsMadeWithItsFetchTime() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The first call, with an empty store, makes a non-empty id.
        assertFalse(SessionIdProvider.getSessionId(context, prefs).isEmpty());
        // the store's keys are hidden (one blank key): the fetch time is what it keeps
        assertTrue(prefs.getLong("", 0) > 0);
        // The second call, made with a fetch time already stored, still returns a non-empty id.
        assertFalse(SessionIdProvider.getSessionId(context, prefs).isEmpty());
    }

    @Test
    public void aCachedMediaUrlPlaysFromItsFile() throws Exception {
        // (CacheManager builds this store; it asks the host for external storage, which Robolectric lacks)
        CacheStore store = new CacheStore.Builder(context).cacheDir(new java.io.File(context.getCacheDir(), "media")).maxCount(5).build();
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, "video"))) {
            String url = "http://" + server.address() + "/v.mp4";
            // Nothing is cached yet, so the URL comes back unchanged even with the flag set to
            // true.
            assertEquals(url, store.getString(url, true));
            // The anonymous callback overrides nothing, which compiles only because CacheCallback
            // declares no abstract method.
            store.put(url, new CacheCallback() {
            });
            // Once the file is written, the lookup with true gives a file: URL.
            await(() -> store.getString(url, true).startsWith("file:"));
            // With false the remote URL still comes back, so the flag alone decides whether the
            // cached file is used.
            assertEquals(url, store.getString(url, false));
        }
    }

    @Test
    public void theSmallHelpersDoTheirSums() {
        // The 0.5 factor scales the 40 by 20 bitmap down, so the result is 20 wide.
        Bitmap blurred = BitmapBlur.blur(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 0.5f, 3);
        assertEquals(20, blurred.getWidth());
        assertFalse(DurationFormatter.formatDuration(3725).isEmpty());
        // Zero formats to the empty string, while 3725 gives some text.
        assertEquals("", DurationFormatter.formatDuration(0));
        // A value put into the cache reads back under its key.
        PrefsCache.getInstance().put("k", "v");
        assertEquals("v", PrefsCache.getInstance().get("k"));
        // the outside ad networks are not in this app
        assertFalse(SdkAvailabilityChecker.isGdtClassPresent());
        assertFalse(SdkAvailabilityChecker.isKsSdkBasic());
    }

    @Test
    public void theSdksStartReadsTheNetworkAndStartsTheAntiFraudModule() {
        // True because the base class answers the SDK's connectivity lookup.
        assertTrue(NetworkUtils.isNetworkAvailable(context));
        // A non-null option shows the anti-fraud module was started with its options.
        assertNotNull(VivoAntiFraud.option);
    }
}
