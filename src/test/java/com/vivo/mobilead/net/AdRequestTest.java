/*
 * Tests ad requests and material downloads against a loopback server. AdLoadTask posts to the
 * static UrlConfig.AD_REQUEST_URL, and the error it reports carries the server's answer code; when
 * the URL is blank, both this task and ModelFetchTask fail with 40216. The material AdLoadTask in
 * the net package downloads a URL into FileCache once, tries a failing download three times, and
 * fails when the cache cannot store it. UrlChecker accepts only addresses that answer with
 * success. Because the request URL is shared static state, it is cleared after each test so that
 * no test inherits another test's server.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.UrlConfig;
import com.vivo.mobilead.network.NetworkMonitor;
import com.vivo.mobilead.util.AdLoadTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.LoopbackServer;

public class AdRequestTest extends AdSdkTest {

    /**
     * Runs after every test, so tests that never set the URL see it blank.
     */
    @After
    public void hideTheAdServer() {
        UrlConfig.AD_REQUEST_URL = "";
    }

    /**
     * Builds and runs a request with app id "app", request id "r1", mode 3 and a 3000 ms timeout,
     * then waits for onError. Only the error path fills the reference; onAdLoaded ignores the
     * list.
     */
    private static AdError load() throws Exception {
        final AtomicReference<AdError> error = new AtomicReference<>();
        AdLoadTask.obtain().setAppId("app").setRequestId("r1").setRequestMode(3).setTimeout(3000)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onAdLoaded(List<AdData> list) {
                    }

                    @Override
                    public void onError(AdError e) {
                        error.set(e);
                    }
                }).run();
        await(() -> error.get() != null);
        return error.get();
    }

    @Test
    public void anAdRequestIsPostedAndItsAnswerParsed() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            // The posted request body is read in full before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            LoopbackServer.reply(exchange, 200, "{\"\": 5}");
        })) {
            UrlConfig.AD_REQUEST_URL = "http://" + server.address() + "/ads";
            AdError error = load();
            // the answer's code (5, not 1) is the error's
            assertEquals(5, error.getErrorCode());
            // The request id given to the task comes back on its error.
            assertEquals("r1", error.getRequestId());
            assertEquals(1, server.requests.size());
        }
    }

    // A loaded ad's native config gives the install tip's wait in milliseconds (its default is 300000, five
    // minutes, as the monitor's own); here every number of the config reads 1: one request, a 1 ms wait.
    @Test
    public void aLoadedAdSetsTheInstallTipsWaitInMilliseconds() throws Exception {
        AdData ad = new AdData(new JSONObject("{\"\": {\"\": 1}}"));
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        // NetworkMonitor is a shared singleton, so its current wait is saved here and restored in
        // finally.
        long before = ReflectionHelpers.getField(monitor, "timeoutMillis");
        try {
            // applyAdConfig is private, so it is called through reflection on a fresh task.
            ReflectionHelpers.callInstanceMethod(AdLoadTask.obtain(), "applyAdConfig", ClassParameter.from(AdData.class, ad));
            assertEquals(1L, (long) ReflectionHelpers.getField(monitor, "timeoutMillis"));
        } finally {
            monitor.setTimeoutMillis(before);
        }
    }

    @Test
    public void withTheServerHiddenTheRequestFails() throws Exception {
        assertEquals(40216, load().getErrorCode());
    }

    // One ad-source config (the ad model): with the server hidden it fails at once; a server's error code
    // reaches the callback.
    @Test
    public void anAdModelRequestEndsInItsErrorCode() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        ModelFetchCallback callback = new ModelFetchCallback() {
            public void onSuccess(AdModel model) { codes.add(0); }
            public void onError(int code, String message) { codes.add(code); }
        };
        // The URL is blank here (cleared by @After), so the call returns null and the callback
        // records 40216; the server's 5 follows, giving [40216, 5].
        assertNull(new ModelFetchTask("tag", callback).call());
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            exchange.getRequestBody().readAllBytes();
            LoopbackServer.reply(exchange, 200, "{\"\": 5}");
        })) {
            UrlConfig.AD_REQUEST_URL = "http://" + server.address() + "/model";
            new ModelFetchTask("tag", callback).call();
            assertEquals(List.of(40216, 5), codes);
        }
    }

    @Test
    public void aMaterialIsDownloadedOnceIntoTheCache() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, "material"))) {
            String url = "http://" + server.address() + "/m.png";
            // Both calls return 0; the second is served from the cache, which is why the server
            // sees only one request.
            assertEquals(0, (int) new com.vivo.mobilead.net.AdLoadTask("", url, null).call());
            assertEquals(0, (int) new com.vivo.mobilead.net.AdLoadTask("", url, null).call());
            assertArrayEquals("material".getBytes(), FileCache.getInstance().getBytes(url));
            assertEquals(1, server.requests.size());
        }
    }

    // the material comes but the cache cannot keep it (its main cache never opened): the task fails
    @Test
    public void aDownloadTheCacheCannotKeepFails() throws Exception {
        Object mainCache = ReflectionHelpers.getField(FileCache.getInstance(), "mainCache");
        // With the main cache set to null, the download succeeds but nothing can store it; finally
        // puts the original back for later tests.
        ReflectionHelpers.setField(FileCache.getInstance(), "mainCache", null);
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, "material"))) {
            List<Integer> codes = new CopyOnWriteArrayList<>();
            String url = "http://" + server.address() + "/lost.png";
            // The task returns 1, and its callback receives 40214 exactly once.
            assertEquals(1, (int) new com.vivo.mobilead.net.AdLoadTask("", url, new AdLoadCallback() {
                public void onSuccess() { codes.add(0); }
                public void onError(AdError error) { codes.add(error.getErrorCode()); }
            }).call());
            assertEquals(List.of(40214), codes);
        } finally {
            ReflectionHelpers.setField(FileCache.getInstance(), "mainCache", mainCache);
        }
    }

    @Test
    public void aFailedDownloadIsTriedThreeTimes() throws Exception {
        // Every request gets 404, so all three attempts fail: the task returns 1, the server sees
        // 3 requests, and the main cache holds nothing for the URL.
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 404, ""))) {
            String url = "http://" + server.address() + "/gone.png";
            assertEquals(1, (int) new com.vivo.mobilead.net.AdLoadTask("", url, null).call());
            assertEquals(3, server.requests.size());
            assertFalse(FileCache.getInstance().hasMain(url));
        }
    }

    @Test
    public void theUrlCheckTellsReachableAddresses() throws Exception {
        // Only the path /ok gets 204; any other path gets 500.
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, exchange.getRequestURI().getPath().equals("/ok") ? 204 : 500, ""))) {
            UrlChecker checker = new UrlChecker(true, "", "", "", "");
            assertTrue(checker.checkUrl("http://" + server.address() + "/ok"));
            assertFalse(checker.checkUrl("http://" + server.address() + "/bad"));
            // An empty URL is rejected without reaching the server.
            assertFalse(checker.checkUrl(""));
        }
    }
}
