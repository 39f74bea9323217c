/*
 * Exercises the stats reporter against local test doubles. Events reach the analytics hub
 * asynchronously, funnel levels are recorded only when they rise, and HTTP fetches hand the body
 * to the callback only on a 200 reply.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import app.LoopbackServer;
import app.ShellTest;
import app.analytics.AnalyticsTest;

public class StatsReporterTest extends ShellTest {

    @Test
    public void simpleEventsGoToTheAnalyticsHub() throws Exception {
        AnalyticsTest.startWithUmengService();
        StatsReporter.reportEvent("open_shop");
        // Reporting is asynchronous, so the test polls until the analytics double has recorded the
        // event.
        waitUntil(() -> AnalyticsTest.sent(MobclickAgent.sent, "onEventObject open_shop", "open_shop=open_shop"));
        assertTrue(AnalyticsTest.sent(MobclickAgent.sent, "onEventObject open_shop", "open_shop=open_shop"));
    }

    @Test
    public void funnelLevelsOnlyGoForward() {
        StatsReporter.reportLevel(2);
        long start = StatsReporter.getStartTime();
        assertTrue(start > 0);
        // Level 1 is below the last level 2, so it is dropped; 3 is accepted, and the start time
        // set by the first report stays unchanged.
        StatsReporter.reportLevel(1);
        assertEquals(2, StatsReporter.lastLevel);
        StatsReporter.reportLevel(3);
        assertEquals(3, StatsReporter.lastLevel);
        assertEquals(start, StatsReporter.getStartTime());
    }

    @Test
    public void fetchHandsOnTheBodyOnlyWhenTheServerSaysOk() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange,
                exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, "answer"))) {
            AtomicReference<String> ok = new AtomicReference<>();
            AtomicReference<String> failed = new AtomicReference<>();
            StatsReporter.fetchAsync("http://" + server.address() + "/ok", ok::set);
            StatsReporter.fetchAsync("http://" + server.address() + "/broken", failed::set);
            waitUntil(() -> ok.get() != null && failed.get() != null);
            assertEquals("answer", ok.get());
            // The 500 reply also carries "answer", yet the callback gets an empty string instead.
            assertEquals("", failed.get());
        }
    }
}
