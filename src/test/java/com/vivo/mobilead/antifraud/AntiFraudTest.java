/*
 * Checks the anti-fraud module as the ad SDK's start left it running. Covered are the server id
 * request with its retry, token renewal and report, the wait for a network, the id stores, the
 * OAID readers, the device token, crash reports, keyed dispatcher threads and the ZIP end-record
 * search. The module's poll runs on ThreadDispatcher key 1, so turnThreadOne() drains that thread
 * before each test and after a poll. Tests that reach a server point the option's URL at a
 * LoopbackServer and collect error codes in errors through catchErrors(). After each test the
 * cached token and server config are cleared, so the server's answers do not carry over to the
 * next test.
 */
package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.vivo.mobilead.antifraud.device.DeviceIdHelper;
import com.vivo.mobilead.antifraud.device.DeviceIdManager;
import com.vivo.mobilead.antifraud.device.DeviceIdProvider;
import com.vivo.mobilead.antifraud.oaid.BundleOaidReader;
import com.vivo.mobilead.antifraud.oaid.ContentProviderIdReader;
import com.vivo.mobilead.antifraud.oaid.CursorOaidReader;
import com.vivo.mobilead.antifraud.oaid.IdReader;
import com.vivo.mobilead.antifraud.oaid.OemIdReaderEight;
import com.vivo.mobilead.antifraud.oaid.OemIdReaderSeven;
import com.vivo.mobilead.antifraud.oaid.OemIdReaderSix;
import com.vivo.mobilead.antifraud.oaid.OemIdReaderThree;
import com.vivo.mobilead.antifraud.oaid.OemIdReaderTwo;
import com.vivo.mobilead.antifraud.oaid.ReflectiveIdReader;
import com.vivo.mobilead.antifraud.oaid.ServiceIdReader;
import com.vivo.mobilead.antifraud.oaid.ServiceOaidReader;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ConfigManager;
import com.vivo.mobilead.antifraud.report.CrashReporter;
import com.vivo.mobilead.antifraud.report.config.ConfigUpdater;
import com.vivo.mobilead.antifraud.threads.ThreadDispatcher;
import com.vivo.mobilead.antifraud.zip.eocd.EndOfCentralDirectory;
import com.vivo.mobilead.oaid.aidl.v3.IOaidOnlyService;
import com.vivo.mobilead.util.AntiFraudManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.LoopbackServer;
import app.ShellTest;

/** The anti-fraud module as the ad SDK's start joins it: its id request, stores, OAID, collectors and helpers. */
public class AntiFraudTest extends ShellTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe, since the error callbacks may come from the dispatcher's threads.
     */
    private final List<Integer> errors = new CopyOnWriteArrayList<>();

    /** The start asked the server already: its request ends first, so each test begins quiet. */
    @Before
    public void letTheStartsRequestEnd() throws Exception {
        // the start's poll posts its report task behind itself: two turns of its thread see it through
        turnThreadOne();
    }

    private static void turnThreadOne() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The outer task runs only after whatever key 1 already holds, and the inner task it posts
        // queues behind anything that work added, so the latch opens after both rounds.
        ThreadDispatcher.getInstance().post(() -> ThreadDispatcher.getInstance().post(done::countDown, 1), 1);
        // Capped at ten seconds, so a stuck thread fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @After
    public void forgetTheServersAnswers() {
        AppContextHolder.cachedToken = null;
        ConfigManager.getInstance().setServerConfig(null);
    }

    private void catchErrors() {
        // Only error codes are kept; onSuccess ignores its id, so tests read every outcome from
        // errors.
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String id) {
            }

            @Override
            public void onError(int code) {
                errors.add(code);
            }
        });
    }

    @Test
    public void theStartsRequestForTheServerIdEndsInItsErrorPath() throws Exception {
        // The holder was given the application itself.
        assertSame(app, AppContextHolder.context);
        assertEquals("", VivoAntiFraud.option.getUrl());
        catchErrors();
        // Starts a fresh poll against the option's URL.
        DeviceIdProvider.getInstance().triggerPoll();
        waitUntil(() -> !errors.isEmpty());
        // the server's address is hidden: the request fails, is sent once more, then reported as failed
        assertEquals(List.of(-2), errors);
        // The failed request leaves no server id behind.
        assertNull(AntiFraudManager.getInstance().getServerId());
    }

    @Test
    public void aTokenTheServerRefusesIsRenewedOnceThenReported() throws Exception {
        List<JSONObject> bodies = new CopyOnWriteArrayList<>();
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            // Each request body is parsed as JSON and kept in arrival order.
            bodies.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            // its code (under the hidden, here blank, key) asks for a new token
            LoopbackServer.reply(exchange, 200, "{\"\": 1902}");
        })) {
            VivoAntiFraud.option.setUrl("http://" + server.address() + "/id");
            catchErrors();
            DeviceIdProvider.getInstance().triggerPoll();
            waitUntil(() -> !errors.isEmpty());
            // Exactly one error, the code for a refused token.
            assertEquals(List.of(-3), errors);
            // Three bodies: the first request, the retry with a renewed token and the report.
            assertEquals(3, bodies.size());
            // the first token carries the device's environment; the renewed one only the ids; the report repeats it
            assertTrue(bodies.get(0).has("battery"));
            assertFalse(bodies.get(1).has("battery"));
            assertEquals(bodies.get(1).toString(), bodies.get(2).toString());
        }
    }

    @Test
    public void aPollWaitsForTheNetworkUpToTheServersLimit() throws Exception {
        // Every request fails with 500; the test only checks whether one arrives.
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 500, ""))) {
            VivoAntiFraud.option.setUrl("http://" + server.address() + "/id");
            // Sets the server-side config that the test relies on for a one-second network limit.
            ConfigUpdater.getInstance().updateConfig(1, 1);
            // No active network from here on.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            DeviceIdProvider.getInstance().triggerPoll();
            // A full turn of key 1 passes with nothing sent, so the poll is waiting for the
            // network.
            turnThreadOne();
            assertTrue(server.requests.isEmpty());
            // a second later (the limit) it sends without the network
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Once the clock passes the limit, the request goes out anyway.
            waitUntil(() -> !server.requests.isEmpty());
            assertFalse(server.requests.isEmpty());
        }
    }

    @Test
    public void theServersIdIsStoredAndComesBeforeTheLocalOnes() throws Exception {
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        // no id yet: the digest of the device's token
        assertTrue(provider.getDeviceId().matches("[0-9a-f]{64}"));
        // A response without the id is rejected with false.
        assertFalse(provider.parseServerResponse(new JSONObject("{\"\": {}}")));

        // With the id nested one level in, the response is accepted and the id stored.
        assertTrue(provider.parseServerResponse(new JSONObject("{\"\": {\"\": \"srv-42\"}}")));
        assertEquals("srv-42", AntiFraudManager.getInstance().getServerId());
        // The server's id now comes before the local digest.
        assertEquals("srv-42", provider.getDeviceId());

        // the next start finds it in the store
        AppContextHolder.cachedToken = null;
        // Re-initialising with the package name reads the stored id back.
        DeviceIdManager.getInstance().init(app.getPackageName(), "1.0");
        assertEquals("srv-42", provider.getDeviceId());
    }

    @Test
    public void theIdStoresKeepAnIdAcrossStarts() throws Exception {
        // Writes the id to each store in one call.
        DeviceIdManager.getInstance().saveIdToSources("id-7");
        // A fresh init then reads the id back from the stores.
        DeviceIdManager.getInstance().init(app.getPackageName(), "1.0");
        assertEquals("id-7", DeviceIdManager.getInstance().getHashedId());
        assertEquals("id-7", DeviceIdManager.getInstance().getFirstId());
        // the files on the external storage need a permission (its name hidden): none kept
        assertNull(DeviceIdManager.getInstance().getProtectedId());
        // Type 0 gives the short token, which carries both ids.
        JSONObject token = new JSONObject(DeviceIdHelper.getInstance().getIdByType(0));
        assertEquals("id-7", token.getString("hashedId"));
        assertEquals("id-7", token.getString("firstId"));
    }

    @Test
    public void eachMakersOaidReaderTakesItsNotFoundPath() {
        // no maker's service on this machine: binding to one fails
        shadowOf(app).declareComponentUnbindable(new ComponentName("", ""));
        // Eleven readers; the class name in each assertion message shows which one failed.
        IdReader[] readers = {new ServiceOaidReader(app), new OemIdReaderTwo(app), new OemIdReaderThree(app),
                new CursorOaidReader(app), new BundleOaidReader(app), new OemIdReaderSix(app), new OemIdReaderSeven(app),
                new OemIdReaderEight(app), new ContentProviderIdReader(app), new ReflectiveIdReader(app), new ServiceIdReader(app)};
        for (IdReader reader : readers) {
            // Each reader must give up with an empty string within 500 ms instead of throwing or
            // waiting longer.
            assertEquals(reader.getClass().getSimpleName(), "", reader.getIdWithTimeout(500));
        }
        // With every reader coming back empty, the fallback id is empty as well.
        assertEquals("", DeviceIdHelper.getInstance().getFallbackId());
    }

    @Test
    public void anOaidServiceThatAnswersGivesItsIdAndASlowReaderNone() {
        // A service registered under the IOaidOnlyService action, so a reader that resolves that
        // action finds it.
        ComponentName service = new ComponentName("com.maker.ids", "com.maker.ids.IdService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(IOaidOnlyService.class.getName()));
        serveId(service, "oaid-1");
        // OemIdReaderSeven reaches this service and returns the id it serves.
        assertEquals("oaid-1", new OemIdReaderSeven(app).getIdWithTimeout(1000));

        // Only getOaid is overridden, so the timeout wrapper is IdReader's own.
        IdReader slow = new IdReader() {
            @Override
            public String getOaid() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                return "late";
            }
        };
        // The read takes 2 seconds against a 100 ms limit, so the wrapper returns an empty string
        // rather than "late".
        assertEquals("", slow.getIdWithTimeout(100));
    }

    @Test
    public void theIdServiceIsLetGoAfterARead() {
        // the service's names are hidden (blank)
        ComponentName service = new ComponentName("", "");
        serveId(service, "id-9");
        ServiceIdReader reader = new ServiceIdReader(app);
        assertEquals("id-9", reader.getIdWithTimeout(1000));
        // left bound, a later read would wait for a connected callback that does not come again
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(ReflectionHelpers.getField(reader, "serviceConnection")));
    }

    /** Binds the service to a binder that answers every call with the id, connected at once. */
    private void serveId(ComponentName service, final String id) {
        // Any transaction code gets a reply of no exception followed by the id string, the reply
        // layout an AIDL proxy reads for a String result.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
        });
        // Robolectric then calls onServiceConnected from inside bindService, with no looper turn
        // needed.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    @Test
    public void theDevicesEnvironmentGoesIntoTheFullToken() throws Exception {
        // the battery's sticky broadcast, under its hidden (blank) action and extras
        app.sendStickyBroadcast(new Intent("").putExtra("", 55));
        // Type 3 gives the full token.
        JSONObject full = new JSONObject(DeviceIdHelper.getInstance().getIdByType(3));
        // The level from the sticky broadcast appears under the token's battery part.
        assertEquals(55, full.getJSONObject("battery").getInt(""));
        for (String part : new String[]{"sensors", "properties", "build", "environment", "apk"}) {
            assertTrue(part, full.has(part));
        }
        assertTrue(full.getBoolean("debug"));
        // The short token carries none of the environment.
        assertFalse(new JSONObject(DeviceIdHelper.getInstance().getIdByType(0)).has("battery"));
    }

    @Test
    public void aCrashReportSignsTheIdWhenTheModuleHasNoOption() throws Exception {
        // The report must be valid JSON, since the JSONObject constructor throws otherwise.
        new JSONObject(CrashReporter.getInstance().buildReport(new IllegalStateException("x")));
        VivoAntiFraud.option = null;
        // Even without the option, the device id still comes out as a 64-character hex digest.
        assertTrue(DeviceIdProvider.getInstance().getDeviceId().matches("[0-9a-f]{64}"));
    }

    @Test
    public void keyedThreadsRunTheirTasksInOrder() throws Exception {
        ThreadDispatcher dispatcher = ThreadDispatcher.getInstance();
        List<String> runs = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch hold = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // The first task on key 4 records the thread's key and blocks on hold, so every later post
        // queues behind it.
        dispatcher.post(() -> {
            runs.add("key " + dispatcher.currentThreadKey());
            started.countDown();
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        }, 4);
        // the rest queue up behind the running task
        assertTrue(started.await(5, TimeUnit.SECONDS));
        dispatcher.post(() -> runs.add("queued"), 4);
        // Posting with true puts "front" ahead of the already queued task, as the asserted order
        // shows.
        dispatcher.postTask(() -> runs.add("front"), 4, true, 0, false);
        Runnable late = () -> runs.add("late");
        dispatcher.postDelayed(late, 4, 200, false);
        // posted again with dedupe: the pending one is dropped
        dispatcher.postDelayed(late, 4, 200, true);
        // Due at 400 ms, after both posts of late.
        dispatcher.postDelayed(done::countDown, 4, 400, false);
        hold.countDown();
        // Moves the looper clock on by 400 ms, so every delayed task falls due.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // "late" appears once because the deduplicated post dropped the pending copy.
        assertEquals(List.of("key 4", "front", "queued", "late"), runs);

        // Key 3 must run on the main looper, which the next idle call drives.
        dispatcher.post(() -> runs.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "?"), 3);
        ShadowLooper.idleMainLooper();
        assertEquals("main", runs.get(4));

        // Releasing the dispatcher drops its handlers, so key 4 no longer has one.
        ThreadDispatcher.release();
        assertNull(dispatcher.getHandler(4));
    }

    @Test
    public void theEndOfCentralDirectoryIsFoundPastTheComment() throws Exception {
        File zip = File.createTempFile("eocd", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
            // A 4-byte archive comment sits after the end record.
            out.setComment("note");
        }
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            android.util.Pair<java.nio.ByteBuffer, Long> eocd = EndOfCentralDirectory.findEndOfCentralDirectory(file);
            // The record's fixed part is 22 bytes, and the 4-byte comment follows it, so the
            // record starts 26 bytes before the end.
            assertEquals(file.length() - 22 - 4, (long) eocd.second);
            // the central directory ends where the record begins
            assertEquals((long) eocd.second, EndOfCentralDirectory.getCentralDirectoryOffset(eocd.first)
                    + EndOfCentralDirectory.getCentralDirectorySize(eocd.first));
            // This small archive has no ZIP64 locator in front of its record.
            assertFalse(EndOfCentralDirectory.hasLocatorSignature(file, eocd.second));
        }
        try (FileOutputStream out = new FileOutputStream(zip)) {
            // 100 zero bytes hold no end-record signature, so the search must return null.
            out.write(new byte[100]);
        }
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            assertNull(EndOfCentralDirectory.findEndOfCentralDirectory(file));
        }
        // Removes the temporary file once both searches are done.
        zip.delete();
    }
}
