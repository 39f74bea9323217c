/*
 * Tests reporting and its storage. ReportManager sends a track URL, keeps it pending while the
 * server fails, and resends it when a connectivity broadcast arrives or flush is called, until its
 * retry count is used up. The tests also check that the report store reopens after a failed open,
 * how a URL query parameter is replaced, the one-time show flag on an ad, and that a monitor event
 * is gated by a bit in the stored report_flags preference. Server answers are counted through the
 * loopback server's request list.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.database.DatabaseHelper;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.ReportInfo;
import com.vivo.mobilead.model.ad.AdModelInfo;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.LoopbackServer;
import app.log.logger.Logger;

public class ReportTest extends AdSdkTest {

    @Test
    public void aFailedReportIsSentAgainWhenTheNetworkReturns() throws Exception {
        // The status is held in an AtomicInteger so the server's handler thread reads the current
        // value: 500 at first, then 200 once the test switches it.
        AtomicInteger status = new AtomicInteger(500);
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, status.get(), ""))) {
            ReportInfo report = new ReportInfo("http://" + server.address() + "/track?ev=show", "");
            // A retry count of 3 leaves room for the resend after the first failure.
            report.setRetryCount(3);
            ReportManager.getInstance().report(report);
            // The test waits both for the server to see the request and for the report to count
            // the attempt, so the failure is recorded before the status changes.
            await(() -> server.requests.size() == 1 && report.getReportCount() == 1);

            status.set(200);
            // the SDK's start registered its receiver for the network's changes
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> server.requests.size() == 2);
            // sent: no longer pending, so a later return sends nothing
            ReportManager.getInstance().flush();
            // The pause gives the flush time to send anything still pending; the count staying at
            // 2 shows the successful report was removed.
            Thread.sleep(200);
            assertEquals(2, server.requests.size());
        }
    }

    @Test
    public void aReportIsDroppedOnceItsTriesAreUsedUp() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 500, ""))) {
            ReportInfo report = new ReportInfo("http://" + server.address() + "/t", "");
            // With one retry, the first send plus one retry make two attempts; the second flush
            // finds the tries used up and sends nothing, so the server sees exactly 2 requests.
            report.setRetryCount(1);
            ReportManager.getInstance().report(report);
            ReportManager.getInstance().flush();
            ReportManager.getInstance().flush();
            await(() -> report.getReportCount() == 2);
            Thread.sleep(200);
            assertEquals(2, server.requests.size());
        }
    }

    @Test
    public void aStoreThatFailedToOpenIsOpenedAgainNextTime() {
        // the first open fails (e.g. the disk is full); the next read opens the store again
        final AtomicInteger opens = new AtomicInteger();
        DatabaseManager store = new DatabaseManager();
        // Replacing the private dbHelper makes every open throw, and the counter records how many
        // opens were attempted.
        ReflectionHelpers.setField(store, "dbHelper", new DatabaseHelper(context) {
            @Override
            public SQLiteDatabase getWritableDatabase() {
                opens.incrementAndGet();
                throw new SQLiteException("disk full");
            }
        });
        store.queryAll();
        store.queryAll();
        // Two opens for two queries show that a failed open is not remembered, and that queryAll
        // absorbs the exception rather than passing it on.
        assertEquals(2, opens.get());
    }

    @Test
    public void aParamReplacesItsOldValueOrIsAdded() {
        // The old a=1 is removed and the new pair is appended after b, with its value URL-encoded
        // (the space becomes %20).
        assertEquals("http://h/p?b=2&a=x%20y", ReportManager.replaceParam("http://h/p?a=1&b=2", "a", "x y"));
        // When the URL has no query, one is started with "?".
        assertEquals("http://h/p?c=3", ReportManager.replaceParam("http://h/p", "c", "3"));
    }

    @Test
    public void anAdsShowIsTrackedOnce() throws Exception {
        // the answer's keys are blank: each field reads the same value
        AdData ad = new AdData(new JSONObject("{\"\": [{\"\": 1}]}"));
        // The show flag is false before the report and true after it, while the click flag stays
        // untouched.
        assertFalse(ad.getCacheConfig().isShowReported());
        AdReportUtil.reportAdMessage(ad, AdModelInfo.SHOW, "");
        assertTrue(ad.getCacheConfig().isShowReported());
        assertFalse(ad.getCacheConfig().isClickReported());
    }

    @Test
    public void aMonitorEventIsReportedOnlyWhenTheServersFlagsHaveItsBit() {
        // the monitor's address and keys are hidden: its report's URL holds only the last value, as logged when built
        List<String> logged = new CopyOnWriteArrayList<>();
        // The handler captures every logged message, so the built report URL can be seen without
        // any network traffic.
        Logger.getInstance().handler = (level, tag, msg, throwable) -> logged.add(msg);
        try {
            AdReporter.reportEventDetailWithTag("1", "", "", "", "", "", "", "", "", "", "outer");
            assertFalse(logged.contains("?=outer"));
            // Setting 0b10 turns on the bit with value 2; the finally block removes the preference
            // and the handler so other tests start clean.
            AdConfigManager.getPreferences().edit().putInt("report_flags", 0b10).commit();
            AdReporter.reportEventDetailWithTag("1", "", "", "", "", "", "", "", "", "", "outer");
            assertTrue(logged.contains("?=outer"));
        } finally {
            Logger.getInstance().handler = null;
            AdConfigManager.getPreferences().edit().remove("report_flags").commit();
        }
    }
}
