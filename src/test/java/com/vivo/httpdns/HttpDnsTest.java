/*
 * Tests for the HTTP DNS layer: the static HttpDnsSDKService entry and AppDnsRouter,
 * HttpDnsManager's sync and async resolving and the codes it refuses with, the record cache under
 * the config's cache time, each provider's answer parser, fetching and storing a remote config,
 * pre-parsing after a network change, the stored uuid and typed preferences, and the two loggers.
 * Most tests take a manager from startedManager, which polls the private state field until init
 * has finished, and then set Config values directly to steer which path a lookup takes.
 * LoopbackServer answers HTTP locally and records each request path, which shows which addresses
 * were asked and in what order.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vivo.httpdns.cache.BasePrefs;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.call.Call;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.params.DnsParamProvider;
import com.vivo.httpdns.parser.DefaultResponseParser;
import com.vivo.httpdns.parser.ErrorAwareParser;
import com.vivo.httpdns.parser.MapResponseParser;
import com.vivo.httpdns.parser.PlainTextParser;
import com.vivo.httpdns.parser.ResponseParser;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.source.AppDnsRouter;
import com.vivo.httpdns.source.HttpDnsManager;
import com.vivo.httpdns.source.InitTask;
import com.vivo.httpdns.source.InitTaskListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.LoopbackServer;
import app.ShellTest;

public class HttpDnsTest extends ShellTest {
    /**
     * Any lookup of this host that ends at the system resolver answers LOOPBACK, so that array is
     * the expected result throughout.
     */
    private static final String HOST = "localhost";
    private static final String[] LOOPBACK = {"127.0.0.1"};

    @After
    public void resetEntry() {
        // The entry keeps its router and started flag in static fields; resetting both gives the
        // next test a new router and an unstarted service.
        HttpDnsSDKService.router = new AppDnsRouter();
        HttpDnsSDKService.started = false;
    }

    @Test
    public void theAdSdkResolvesAHostOnceHttpDnsHasStarted() throws Exception {
        // The service starts without a call from the test, so it polls until the answer is
        // non-empty; the blank first argument is the app name passed through.
        waitUntil(() -> HttpDnsSDKService.getIpsByHostSync("", HOST).length > 0);
        assertArrayEquals(LOOPBACK, HttpDnsSDKService.getIpsByHostSync("", HOST));
    }

    @Test
    public void theOptionsNameTheAppItsManagerServes() throws Exception {
        // Sensitive flag 0, and an app key and package naming an app other than the running one.
        ConfigOptions options = new ConfigOptions.Builder().setSensitiveFlag(0)
                .setAppKey("com.other.app").setPackageName("com.other.app").build();
        // the router keeps the manager under the options' package: asked for that app, it resolves through it
        AppDnsRouter router = new AppDnsRouter();
        // init must report success before the router is asked for that package.
        assertTrue(router.init(RuntimeEnvironment.getApplication(), options));
        waitUntil(() -> router.resolveIps("com.other.app", HOST).length > 0);
        assertArrayEquals(LOOPBACK, router.resolveIps("com.other.app", HOST));
        // and the manager's requests name that app
        HttpDnsManager manager = new HttpDnsManager();
        manager.init(RuntimeEnvironment.getApplication(), options);
        // init finishes on another thread, so the private state field is read by reflection until
        // it equals INITIALIZED.
        waitUntil(() -> ReflectionHelpers.<Integer>getField(manager, "state") == HttpDnsManager.ManagerState.INITIALIZED);
        assertEquals("com.other.app", HttpDnsManager.getCache(manager).getAppId());
    }

    @Test
    public void asyncResolvesAnswerThroughTheirCallbacks() throws Exception {
        HttpDnsManager manager = startedManager();
        Answers answers = new Answers(2);
        manager.resolveAsync(HOST, answers);
        manager.resolveAsyncResult(HOST, answers);
        assertTrue(answers.latch.await(5, TimeUnit.SECONDS));
        assertTrue(answers.seen.containsAll(Arrays.asList("127.0.0.1", "127.0.0.1/0")));
    }

    @Test
    public void requestsTheRulesRefuseFailWithTheirCodes() throws Exception {
        // Four refusals are expected, and the list is compared in call order: 0 from a manager
        // never initialized, 3 for the underscored host, 7 for flags 4, and 4 once the degradation
        // filter matches.
        Answers answers = new Answers(4);
        new HttpDnsManager().resolveAsync(HOST, answers);
        HttpDnsManager manager = startedManager();
        manager.resolveAsync("bad_host", answers);
        manager.resolveAsyncWithFlags(HOST, 4, answers);
        // A filter that returns true matches every host, so the plain lookup that follows is
        // refused with code 4.
        manager.setDegradationFilter(host -> true);
        manager.resolveAsync(HOST, answers);
        assertTrue(answers.latch.await(5, TimeUnit.SECONDS));
        assertEquals("[failed 0, failed 3, failed 7, failed 4]", answers.seen.toString());
    }

    @Test
    public void storedRecordsAnswerWhileTheConfigsCacheTimeAllows() throws Exception {
        HttpDnsManager manager = startedManager();
        // setCacheTime returns the Config, and 600 keeps the record usable for the rest of the
        // test.
        Config config = manager.getConfigManager().getConfig().setCacheTime(600);
        manager.prefetch(HOST);
        // prefetch stores the record in the reporter cache under the same key a fresh HttpRequest
        // for the host computes.
        DnsRecord stored = manager.getReporter().getEntry(new HttpRequest(HOST, config).getCacheKey());
        assertArrayEquals(LOOPBACK, stored.getIps());

        // Changing the stored record in place shows resolveIps answers from the cache while the
        // cache time allows; with cache time 0 the record is no longer used and the lookup gives
        // LOOPBACK again.
        stored.setIps(new String[]{"10.9.8.7"});
        assertArrayEquals(new String[]{"10.9.8.7"}, manager.resolveIps(HOST));
        config.setCacheTime(0);
        assertArrayEquals(LOOPBACK, manager.resolveIps(HOST));
    }

    @Test
    public void aWhiteListedHostIsAskedOfEachDnsServerAndTheStepsAreReported() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, "10.1.2.3"))) {
            HttpDnsManager manager = startedManager();
            // Provider 4 with the host whitelisted, and two DNS server addresses, comma separated,
            // that differ only in path.
            manager.getConfigManager().getConfig().setProvider(4).setWhiteList("[\"" + HOST + "\"]")
                    .setHttpServerIps(server.address() + "/a," + server.address() + "/b");
            // Events are kept in a CopyOnWriteArrayList because the collector may be called from
            // other threads.
            List<String> events = new CopyOnWriteArrayList<>();
            manager.setCollector(new BaseCollector() {
                @Override
                public void init(Context context) {
                }

                @Override
                public void onEvent(String event) {
                    events.add(event);
                }
            });
            // the service's address is refused: the IPv4 pattern is hidden, so no address passes
            // as one; the system DNS answers, and the next server is tried
            assertArrayEquals(LOOPBACK, manager.resolveIps(HOST));
            // Both paths were asked in list order, so the second server was tried after the first
            // answer was refused; the whole lookup is reported as one event.
            assertEquals("[/a, /b]", server.requests.toString());
            assertEquals(1, events.size());
        }
    }

    @Test
    public void eachProvidersParserReadsItsAnswer() throws Exception {
        // the answers' JSON keys are hidden: they come out blank, so the answers use ""
        assertArrayEquals(new String[]{"10.0.0.1"}, parse(new DefaultResponseParser(), "{\"\": [\"10.0.0.1\"]}").getIps());
        // A body that is not JSON gives an empty record rather than an exception.
        assertTrue(parse(new DefaultResponseParser(), "not json").isEmpty());
        // A body carrying an error string gives an empty record.
        assertTrue(parse(new ErrorAwareParser(), "{\"\": \"denied\"}").isEmpty());
        // The map parser finds the IPs under the host's own name.
        DnsRecord mapped = parse(new MapResponseParser(), "{\"\": {\"" + HOST + "\": {\"\": [\"10.0.0.3\"]}}}");
        assertArrayEquals(new String[]{"10.0.0.3"}, mapped.getIps());
        // The record's creation time must be within 5 seconds of now.
        assertEquals(DnsRecord.currentTimeSeconds(), mapped.getCreateTime(), 5);
        DnsRecord plain = parse(new PlainTextParser(), "10.0.0.4\uFFFD60");
        assertArrayEquals(new String[]{"10.0.0.4"}, plain.getIps());
        assertEquals(60, plain.getTtl());
    }

    @Test
    public void aFetchedConfigIsAppliedAndKept() throws Exception {
        // Only /conf answers 200, every other path 404; the body whitelists HOST.
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange,
                exchange.getRequestURI().getPath().equals("/conf") ? 200 : 404, "{\"\": [{\"\": [\"" + HOST + "\"]}]}"))) {
            HttpDnsManager manager = startedManager();
            // The back domains are tried in list order: /gone fails with 404, so the config
            // manager moves on to /conf.
            Config config = manager.getConfigManager().getConfig()
                    .setBackDomains("[\"" + server.address() + "/gone\", \"" + server.address() + "/conf\"]");
            manager.getConfigManager().refresh();
            // Polls until a fetch has succeeded, when the config no longer asks to shift server.
            waitUntil(() -> !config.shouldShiftServer());
            assertEquals("[/gone, /conf]", server.requests.toString());
            assertEquals(Collections.singletonList(HOST), config.getWhiteList());
            // The applied config is written to storage later; a new Config is read back every 50
            // ms, up to 100 times (about 5 seconds), until the whitelist shows up.
            Config stored = new Config(RuntimeEnvironment.getApplication(), null);
            for (int i = 0; i < 100 && stored.getWhiteList().isEmpty(); i++) {
                Thread.sleep(50);
                stored = new Config(RuntimeEnvironment.getApplication(), null);
                stored.readAll();
            }
            assertEquals(Collections.singletonList(HOST), stored.getWhiteList());
        }
    }

    @Test
    public void aNetworkChangeResolvesThePreParseHostsAgain() throws Exception {
        HttpDnsManager manager = startedManager();
        // Cache time 600 keeps the pre-parsed record usable; the domains are a JSON list, and the
        // switch turns pre-parsing on.
        Config config = manager.getConfigManager().getConfig().setCacheTime(600)
                .setPreParseDomains("[\"" + HOST + "\"]").setPreParseSwitch(true);
        // onNetworkChanged is called directly on a listener over an InitTask for the manager, as a
        // connectivity change would call it.
        new InitTaskListener(new InitTask(manager, "init", new Object[0], RuntimeEnvironment.getApplication())).onNetworkChanged();
        DnsCache cache = manager.getReporter();
        String key = new HttpRequest(HOST, config).getCacheKey();
        // Pre-parsing fills the cache on another thread, so the test polls for the entry.
        waitUntil(() -> cache.getEntry(key) != null);
        assertNotNull(cache.getEntry(key));
    }

    @Test
    public void theDeviceUuidIsKeptAcrossRuns() {
        Application app = RuntimeEnvironment.getApplication();
        Config config = new Config(app, null);
        // The uuid is made once and stored, so a second provider over the same config returns the
        // same value; the app id is the running package.
        String uuid = new DnsParamProvider(app, null, config).getUuid();
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, new DnsParamProvider(app, null, config).getUuid());
        assertEquals(app.getPackageName(), new DnsParamProvider(app, null, config).getAppId());
    }

    @Test
    public void aShortPreferenceIsKeptAndReadBack() {
        // Exercises BasePrefs with a short field, read and written through its PrefKey.
        ShortPrefs prefs = new ShortPrefs();
        prefs.readAll();
        // 7 replaces the default 3; commit reports whether the write succeeded, and a new instance
        // reads the stored value back.
        prefs.count = 7;
        assertTrue(prefs.commit());
        ShortPrefs stored = new ShortPrefs();
        stored.readAll();
        assertEquals(7, stored.count);
    }

    static class ShortPrefs extends BasePrefs {
        /**
         * The field's initial 3 holds until readAll finds a stored value under "count".
         */
        @PrefKey("count") short count = 3;

        ShortPrefs() {
            // "short_prefs" names the preferences store these fields are kept in.
            super(RuntimeEnvironment.getApplication(), "short_prefs");
        }
    }

    @Test
    public void theLogGoesToLogcat() {
        HttpDnsLogger.logWarn("tag", "resolve failed");
        // endsWith allows for text the logger puts before the message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.endsWith("resolve failed")));
    }

    @Test
    public void twoFileLogsEachWriteOnlyTheirOwnEntries() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File firstFile = new File(dir, "first.log");
        File secondFile = new File(dir, "second.log");
        // Two loggers, each with its own file, name and executor.
        FileLogger first = new FileLogger(firstFile, "first");
        FileLogger second = new FileLogger(secondFile, "second");
        first.info("tag", "first entry");
        // Draining after each write finishes it before the next logger is used; flushing and
        // draining again pushes buffered entries to the files before they are read.
        drain(first);
        second.info("tag", "second entry");
        drain(second);
        first.flush();
        drain(first);
        second.flush();
        drain(second);
        String firstLog = new String(Files.readAllBytes(firstFile.toPath()), "UTF-8");
        String secondLog = new String(Files.readAllBytes(secondFile.toPath()), "UTF-8");
        assertTrue(firstLog.contains("first entry"));
        assertFalse(firstLog.contains("second entry"));
        assertTrue(secondLog.contains("second entry"));
        assertFalse(secondLog.contains("first entry"));
    }

    // Waits until the logger's own thread has done the work handed to it so far
    private static void drain(FileLogger logger) throws Exception {
        // The empty task's future completes once the executor reaches it; the 5 second bound turns
        // a stuck logger into a TimeoutException.
        ReflectionHelpers.<ExecutorService>getField(logger, "executor").submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private static HttpDnsManager startedManager() throws Exception {
        HttpDnsManager manager = new HttpDnsManager();
        // Null options, so the manager uses the running app's own settings.
        manager.init(RuntimeEnvironment.getApplication(), null);
        waitUntil(() -> ReflectionHelpers.<Integer>getField(manager, "state") == HttpDnsManager.ManagerState.INITIALIZED);
        return manager;
    }

    // Runs a parser on an answer with HTTP status 200, as the HTTP DNS step does
    private static DnsRecord parse(ResponseParser parser, String body) throws Exception {
        Config config = new Config(RuntimeEnvironment.getApplication(), null);
        // A chain of this one step: setSource(200) gives the HTTP status, and the parser turns the
        // body into the response's record.
        RequestHandler<DnsResponse> step = new RequestHandler<DnsResponse>("parse") {
            @Override
            public DnsResponse handle(Chain<DnsResponse> chain) {
                return new DnsResponse.ResultBuilder(chain, this).setSource(200).parseWith(body, parser).build();
            }
        };
        // The Call runs the single step synchronously through execute, and the record it built is
        // returned.
        return new Call<>(null, new HttpRequest(HOST, config), config, null,
                Collections.singletonList(step), null).execute().getRecord();
    }

    /**
     * Records every callback as text in seen and counts the latch down, so a test awaits the latch
     * and then compares seen.
     */
    private static class Answers implements DnsCallback<DnsResult> {
        final List<String> seen = new CopyOnWriteArrayList<>();
        final CountDownLatch latch;

        Answers(int count) {
            latch = new CountDownLatch(count);
        }

        @Override
        public void succeed(String[] ips) {
            // More than one IP would be joined with commas.
            seen.add(String.join(",", ips));
            latch.countDown();
        }

        @Override
        public void succeed(DnsResult result) {
            seen.add(String.join(",", result.getIps()) + "/" + result.getCode());
            latch.countDown();
        }

        @Override
        public void failed(int code, String msg) {
            // Only the code is kept; the message is dropped.
            seen.add("failed " + code);
            latch.countDown();
        }
    }
}
