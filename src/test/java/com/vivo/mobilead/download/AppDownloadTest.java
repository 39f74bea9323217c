package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.vivo.ad.model.AdData;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.AdSdkTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.LoopbackServer;

public class AppDownloadTest extends AdSdkTest {

    @Test
    public void aClickOnAnAppAdStartsItsDownloadInTheEngine() throws Exception {
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        DownloadManager.getInstance().addDownloadListener((id, status, current, total) -> statuses.add(status));
        // blank keys: the download info is the answer's one object, and its package "1"
        AdData ad = new AdData(new JSONObject("{\"\": {\"\": 1}}"));
        AdConfig.getInstance().register(ad, 1, 1);
        assertTrue(AdConfig.getInstance().isRegistered("1"));
        // the download's columns are hidden: the engine gets no URL and ends it as a bad request,
        // which the app's task takes as a failed download
        // (another test's retried download may end first: wait for this task's own)
        await(() -> statuses.contains(Downloads.Impl.STATUS_BAD_REQUEST) && AdConfig.getInstance().isActive("1"));
        AdConfig.getInstance().clearInstallCallback("1");
    }

    @Test
    public void aFailedDownloadIsDownloadedAgainAfterFifteenSeconds() throws Exception {
        List<Long> failed = new CopyOnWriteArrayList<>();
        DownloadManager.getInstance().addDownloadListener((id, status, current, total) -> {
            if (status == Downloads.Impl.STATUS_BAD_REQUEST) {
                failed.add(id);
            }
        });
        // the app's package is "2"; its download fails as a bad request (its columns are hidden)
        AdData ad = new AdData(new JSONObject("{\"\": {\"\": 2}}"));
        AdConfig.getInstance().register(ad, 1, 1);
        await(() -> failed.size() == 1 && AdConfig.getInstance().isActive("2"));
        // its failed file was deleted: the retry downloads the app again
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        await(() -> failed.size() >= 2);
        assertTrue(failed.get(1) > failed.get(0));
        AdConfig.getInstance().clearInstallCallback("2");
    }

    @Test
    public void theEngineTellsItsListenersOfADownloadsSteps() throws Exception {
        String apk = "0123456789".repeat(500);
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        List<Long> progress = new CopyOnWriteArrayList<>();
        DownloadManager.getInstance().addDownloadListener((id, status, current, total) -> {
            statuses.add(status);
            if (current > 0) {
                progress.add(current * 100 / total);
            }
        });
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, apk))) {
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_URI, "http://" + server.address() + "/app.apk");
            values.put(Downloads.Impl._DATA, new File(context.getFilesDir(), "app.apk").getPath());
            DownloadManager.getInstance().start(values);
            await(() -> statuses.contains(Downloads.Impl.STATUS_SUCCESS));
        }
        assertEquals(Downloads.Impl.STATUS_RUNNING, (int) statuses.get(0));
        assertEquals(100L, (long) progress.get(progress.size() - 1));
    }
}
