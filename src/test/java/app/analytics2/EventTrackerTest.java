/*
 * Tests the event tracker's start, its holding of early events, the rules set by the server, the
 * batch fallback and the network clock. The rules test serves JSON from a LoopbackServer whose URL
 * is stored in MmkvStore. The batch test uses an EventQueue subclass that records what a failed
 * send puts back.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.HashMap;

import app.LoopbackServer;
import app.ShellTest;
import app.assets.loader.MmkvStore;
import app.assets.loader.NtpClock;
import app.assets.loader.StringTable;
import app.database.EventQueue;
import app.executor.ConfigStore;
import celb.work.SKUPlayerAcitvity;

public class EventTrackerTest extends ShellTest {

    @Test
    public void theTrackerStartsWithTheProgram() {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();

        // After the start the tracker is initialized, the three queue databases are open and the
        // clock has synced.
        assertTrue(EventTracker.getInstance().initialized);
        EventQueue queue = EventQueue.getInstance();
        assertTrue(queue.mainDb.getWritableDatabase().isOpen());
        assertTrue(queue.queueDb.getWritableDatabase().isOpen());
        assertTrue(queue.retryDb.getWritableDatabase().isOpen());
        assertTrue(NtpClock.getInstance().synced);
    }

    @Test
    public void eventsBeforeTheStartAreHeldUntilIt() {
        // Tracking before the start keeps the event in ConfigStore.heldEvents instead of sending
        // it.
        EventTracker.getInstance().trackEvent("early", new HashMap<String, Object>());
        ConfigStore store = ConfigStore.getInstance();
        assertEquals(1, store.heldEvents.size());
        assertEquals("early", store.heldEvents.get(0).optString("name"));

        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        // The start empties the held list and removes its stored copy.
        assertTrue(store.heldEvents.isEmpty());
        assertFalse(MmkvStore.contains("tracker_held_events"));
    }

    @Test
    public void theServersConfigSetsTheRules() throws Exception {
        // Sample rate 0, "pay" queued, one list holding "gift", and "level" excluded.
        String rules = "{\"sample_rate\":0,\"queued\":[\"pay\"],\"lists\":[[\"gift\"]],\"excluded\":[\"level\"]}";
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, rules))) {
            MmkvStore.putString(StringTable.seventhValue, "http://" + server.address() + "/config");
            RemoteConfig config = RemoteConfig.getInstance();
            config.refreshConfig();
            // The refresh fetches on another thread; once "level" is excluded, the rules have
            // arrived.
            waitUntil(() -> config.isExcluded("level"));

            assertTrue(config.isExcluded("level"));
            assertTrue(config.isQueued("pay"));
            // "gift" is in list 0, and "level", which is in no list, gives -1.
            assertEquals(0, config.findListIndex("gift"));
            assertEquals(-1, config.findListIndex("level"));
            // a sample rate of 0 drops every event
            EventTracker.getInstance().trackEvent("dropped", new HashMap<String, Object>());
            assertTrue(ConfigStore.getInstance().heldEvents.isEmpty());
        }
    }

    @Test
    public void aBatchTheFallbackServerDoesNotGetIsPutBack() throws Exception {
        // A one-slot array lets the anonymous subclass hand the put-back batch to the test.
        JSONArray[] putBack = new JSONArray[1];
        EventQueue queue = new EventQueue() {
            @Override
            public void importMainEvents(JSONArray events) {
                putBack[0] = events;
            }
        };
        // Points the fallback upload at a loopback address where the send is expected to fail.
        MmkvStore.putString(StringTable.fifthValue, "http://127.0.0.1:9/events");
        JSONArray events = new JSONArray().put(new JSONObject().put("name", "level_up"));
        queue.sendBatch(new byte[]{1}, events);
        // assertSame: the very array that was sent is put back, not a copy.
        assertSame(events, putBack[0]);
    }

    @Test
    public void theClockFollowsTheNetworkTimeOnceItIsKnown() {
        NtpClock clock = NtpClock.getInstance();
        ShadowSystemClock.setNetworkTimeAvailable(false);
        clock.syncWithServers();
        assertFalse(clock.synced);
        // Without network time the clock stays unsynced and falls back to the system time, within
        // one second.
        assertTrue(Math.abs(clock.currentDate().getTime() - System.currentTimeMillis()) < 1000);

        ShadowSystemClock.setNetworkTimeAvailable(true);
        clock.syncWithServers();
        // With network time available it syncs and follows the network clock.
        assertTrue(clock.synced);
        long network = SystemClock.currentNetworkTimeClock().millis();
        assertTrue(Math.abs(clock.currentDate().getTime() - network) < 1000);
    }
}
