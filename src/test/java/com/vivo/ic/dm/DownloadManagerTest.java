/*
 * Drives the download engine against a loopback HTTP server and checks the bytes it leaves on
 * disk, then checks its config lookup, network probe and thread helpers. Each download test starts
 * the singleton engine with values(), which names the server's /apk path and one cache file.
 * awaitLength() then polls that file until it reaches an expected size. Server handlers hold their
 * answer on a latch, so the test can pause, resume or cancel while a read is blocked, and
 * replyFrom() answers a ranged request with the rest of the same payload. The engine's static
 * instance is cleared after every test.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.vivo.ic.dm.config.ConfigManager;
import com.vivo.ic.dm.config.NetworkProbe;
import com.vivo.ic.dm.thread.BackgroundExecutor;
import com.vivo.ic.dm.thread.ThreadManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.LoopbackServer;
import app.ShellTest;

public class DownloadManagerTest extends ShellTest {
    /**
     * 20,000 ASCII characters, so the payload's byte count equals APK.length() and file lengths
     * compare directly with string offsets.
     */
    private static final String APK = "0123456789".repeat(2000);

    /**
     * The one destination for every download test: values() hands its path to the engine, and the
     * assertions read it back.
     */
    private final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.apk");

    @After
    public void forgetEngine() {
        // Nulling the static field keeps the next test's getInstance() call from reaching this
        // test's engine and its downloads.
        DownloadManager.instance = null;
    }

    @Test
    public void aDownloadFillsItsFile() throws Exception {
        // Every request gets the whole payload with status 200, whatever Range header it carries.
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, APK))) {
            DownloadManager.getInstance().start(values(server));
            // The exact length is checked first, so the content is compared only once the file
            // holds all 20,000 bytes.
            awaitLength(APK.length());
            assertEquals(APK, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
    }

    @Test
    public void aPausedDownloadResumesWhereItsFileEnds() throws Exception {
        CountDownLatch paused = new CountDownLatch(1);
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            // The first request carries no Range header and the resumed run's does, so the header
            // alone tells the two runs apart.
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range == null) {
                replyStalling(exchange, paused);
            } else {
                replyFrom(exchange, range);
            }
        })) {
            DownloadManager engine = DownloadManager.getInstance();
            long id = engine.start(values(server));
            // Waits until the first 100 bytes of the stalled answer are on disk, so the pause
            // lands while the read is blocked.
            awaitLength(100);
            engine.pause(id);
            // Released only after the pause: the server then sends bytes 100 to 200 into a paused
            // run, and the test allows the file to take them or not.
            paused.countDown();
            Thread.sleep(300);
            // Whatever the paused run kept, 100 or 200 bytes, becomes the offset the resumed
            // request has to ask for.
            long kept = file.length();
            assertTrue(kept < APK.length());
            engine.resume(id);
            awaitLength(APK.length());
            assertEquals(APK, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            // The second recorded request must start at the kept length: with 100 kept it is "/apk
            // bytes=100-", and replyFrom answers with the remaining 19,900 bytes.
            assertEquals("/apk bytes=" + kept + "-", server.requests.get(1));
            engine.cancel(id);
            assertTrue("a finished file stays for the installer", file.exists());
        }
    }

    @Test
    public void aDownloadResumedWhileItsPausedReadWaitsIsWrittenByTheNewRunOnly() throws Exception {
        CountDownLatch resumed = new CountDownLatch(1);
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range == null) {
                // the first answer goes on once the download has been resumed, and then sends the rest
                replyStalling(exchange, resumed);
                exchange.getResponseBody().flush();
                // Counted from the latch, the old connection sends bytes 100 to 200 at once and
                // its tail 500 ms later. The new run's ranged answer, sent at the resume and held
                // 400 ms, arrives before that tail.
                Thread.sleep(500);
                // Sends from byte 200 on, after the 100 to 200 that replyStalling wrote, so this
                // connection alone would also deliver the whole payload.
                exchange.getResponseBody().write(APK.substring(200).getBytes("UTF-8"));
            } else {
                // Holding the ranged answer 400 ms keeps the new run waiting while the old
                // connection is still able to deliver bytes.
                Thread.sleep(400);
                replyFrom(exchange, range);
            }
        })) {
            DownloadManager engine = DownloadManager.getInstance();
            long id = engine.start(values(server));
            awaitLength(100);
            // Pause and resume come back to back, so the resume starts while the paused run is
            // still blocked reading the first answer.
            engine.pause(id);
            engine.resume(id);
            Thread.sleep(200);
            // Released 200 ms after the resume, so the old connection's extra bytes reach a
            // download that is already running again.
            resumed.countDown();
            waitUntil(() -> file.length() >= APK.length());
            // Waits past the old connection's late tail; if the paused run still wrote, those
            // bytes would show in the content checked next.
            Thread.sleep(1000);
            assertEquals(APK, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
    }

    @Test
    public void aCancelledDownloadLeavesNoFile() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            // Declares the full 20,000-byte length but sends only 100 bytes, then holds the
            // connection open for up to five seconds.
            exchange.sendResponseHeaders(200, APK.length());
            exchange.getResponseBody().write(APK.substring(0, 100).getBytes("UTF-8"));
            exchange.getResponseBody().flush();
            cancelled.await(5, TimeUnit.SECONDS);
        })) {
            DownloadManager engine = DownloadManager.getInstance();
            long id = engine.start(values(server));
            awaitLength(100);
            // Cancelled while the engine is blocked on that held read.
            engine.cancel(id);
            cancelled.countDown();
            // Checked straight after cancel() returns, with no wait, so the file must already be
            // gone by then.
            assertFalse(file.exists());
        }
    }

    @Test
    public void theEngineLooksUpItsConfigAndProbesTheNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // getInstance() is expected to leave the engine initialised.
        assertTrue(DownloadManager.getInstance().isInit());
        // the config's file and preference names are hidden: they come out blank
        app.getSharedPreferences("", 0).edit().putString("probe", "on").commit();
        assertEquals("on", ConfigManager.getInstance().getString("probe", "off"));
        assertEquals("off", ConfigManager.getInstance().getString("", "off"));
        // so is the probe's address: the probe ends at once without asking anyone
        assertFalse(NetworkProbe.getInstance().awaitProbe(app));
    }

    @Test
    public void tasksRunOnNamedThreadsAndThePool() throws Exception {
        // A thread-safe list, because the three routes append from different threads.
        List<String> threads = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        Runnable record = () -> {
            threads.add(Thread.currentThread().getName());
            done.countDown();
        };
        // A named post must run on a thread carrying that name; for the pool and the background
        // executor the test only checks that each ran once.
        ThreadManager.getInstance().post3(record, "probe-thread");
        ThreadManager.getInstance().execute(record);
        BackgroundExecutor.post(record);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(threads.contains("probe-thread"));
        // Exactly three names: each route ran the task once and no more.
        assertEquals(3, threads.size());
    }

    @Test
    public void aTaskPostedAsItsNamedThreadQuitsForIdlenessStillRuns() throws Exception {
        String name = "idle-thread";
        CountDownLatch first = new CountDownLatch(1);
        // The first post makes sure the named thread has run a task before the race below is
        // staged.
        ThreadManager.getInstance().post3(first::countDown, name);
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // the thread's idle quit is handled just as the next task is handed to the thread's handler
        // (the handler logs each message it is given: the thread's name and the message's what, 0)
        Thread poster = Thread.currentThread();
        AtomicBoolean quit = new AtomicBoolean();
        // Robolectric writes each Log call to ShadowLog.stream, so swapping it lets the test act
        // at the moment the handler logs the second message.
        PrintStream stream = ShadowLog.stream;
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                // Acts only on the posting thread, only for the log line of this thread's message,
                // and only once, thanks to compareAndSet.
                if (Thread.currentThread() == poster && line.endsWith(name + "0") && quit.compareAndSet(false, true)) {
                    // Runs the removal on a thread of its own, as an idle quit would, while post3
                    // is still inside its call.
                    Thread idleQuit = new Thread(() -> ThreadManager.getInstance().removeHandler(name));
                    idleQuit.start();
                    try {
                        // The join is capped at 300 ms, so the post goes on even if the removal
                        // cannot finish while the posting thread is mid-call.
                        idleQuit.join(300);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        CountDownLatch second = new CountDownLatch(1);
        try {
            ThreadManager.getInstance().post3(second::countDown, name);
        } finally {
            // Restored in finally, so later tests log to the original stream even if post3 throws.
            ShadowLog.stream = stream;
        }
        // Proves the removal really ran during the post and not after it.
        assertTrue(quit.get());
        // The task handed over during the removal must still run.
        assertTrue(second.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aDelayedTaskPostedFromTheBackgroundThreadWaitsItsDelay() throws Exception {
        List<String> order = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // The outer task runs on the background thread, so the delayed post is made from there.
        BackgroundExecutor.post(() -> {
            BackgroundExecutor.postDelayedWithPriority(() -> {
                order.add("delayed");
                done.countDown();
            }, 100, Thread.NORM_PRIORITY);
            // Added after the delayed post returns; because the looper clock stands still until
            // the test moves it, the delayed task cannot have run yet.
            order.add("poster");
        });
        waitUntil(() -> order.contains("poster"));
        // the loopers' clock stands still under the test: move it on by the delay
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The order shows the delayed task ran only after its poster had finished.
        assertEquals(Arrays.asList("poster", "delayed"), order);
    }

    // A whole-file answer that stalls after 100 bytes and sends the next 100 once told to go on.
    private static void replyStalling(HttpExchange exchange, CountDownLatch goOn) throws Exception {
        // Announces all 20,000 bytes while this method sends only 200, so the body stays open for
        // more.
        exchange.sendResponseHeaders(200, APK.length());
        exchange.getResponseBody().write(APK.substring(0, 100).getBytes("UTF-8"));
        exchange.getResponseBody().flush();
        // The wait is capped at five seconds, so a test that never counts the latch down still
        // lets the handler end.
        goOn.await(5, TimeUnit.SECONDS);
        exchange.getResponseBody().write(APK.substring(100, 200).getBytes("UTF-8"));
    }

    // The answer to a ranged request: the file from the asked-for byte on.
    private static void replyFrom(HttpExchange exchange, String range) throws Exception {
        // Removes every non-digit, so "bytes=100-" becomes 100; only the open-ended form the tests
        // expect from the engine reads correctly.
        int from = Integer.parseInt(range.replaceAll("\\D", ""));
        exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-");
        // Status 206 with the tail: from byte 100 the body is 19,900 bytes.
        LoopbackServer.reply(exchange, 206, APK.substring(from));
    }

    private ContentValues values(LoopbackServer server) {
        ContentValues values = new ContentValues();
        // The URI points at the loopback server's /apk path, and _DATA points at the shared cache
        // file.
        values.put(Downloads.Impl.COLUMN_URI, "http://" + server.address() + "/apk");
        values.put(Downloads.Impl._DATA, file.getPath());
        return values;
    }

    private void awaitLength(long length) throws InterruptedException {
        // Waits for at least the length, then demands exactly that length: a run that already
        // wrote past it, for example 200 bytes when 100 were awaited, fails here.
        waitUntil(() -> file.length() >= length);
        assertEquals(length, file.length());
    }
}
