/*
 * Exercises the ad material cache at three levels: AdCache loading a URL through a listener,
 * DiskLruCache storing, evicting and reopening entries, and FileCache keeping an image and handing
 * bitmaps back asynchronously. Recorder turns each listener callback into one list entry, and
 * every asynchronous test polls with await until the expected number of entries arrives before
 * checking them. The loopback server counts incoming requests, so a second load that adds no
 * request shows the material came from the cache.
 */
package com.vivo.mobilead.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.adcache.AdCache;
import com.vivo.mobilead.util.media.adcache.listener.AdListener;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.LoopbackServer;

public class MaterialCacheTest extends AdSdkTest {

    /**
     * Each callback adds exactly one entry (an error code, a bitmap, or a file or bytes), so a
     * list size of one means a load has finished, whatever its outcome.
     */
    private static class Recorder implements AdListener {
        final List<Object> results = new CopyOnWriteArrayList<>();

        @Override
        public void onError(VivoAdError error) {
            results.add(error.getCode());
        }

        @Override
        public void onBitmap(String url, Bitmap bitmap) {
            results.add(bitmap);
        }

        @Override
        public void onFile(String url, byte[] bytes, File file) {
            // The file wins when both are given; the raw bytes are recorded only when no file was
            // passed.
            results.add(file != null ? file : bytes);
        }
    }

    @Test
    public void aMaterialIsFetchedOnceAndServedFromTheCache() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, "frames"))) {
            String url = "http://" + server.address() + "/v.mp4";
            Recorder first = new Recorder();
            Recorder second = new Recorder();
            AdCache.getInstance().load(url, first);
            // Waiting for the first load to finish before starting the second ensures the material
            // is already cached, so the second load cannot race a download still in flight.
            await(() -> first.results.size() == 1);
            AdCache.getInstance().load(url, second);
            await(() -> second.results.size() == 1);
            // The cast holds only if the cached load reports a file; its contents must match the
            // server's body byte for byte.
            assertArrayEquals("frames".getBytes(), Files.readAllBytes(((File) second.results.get(0)).toPath()));
            assertEquals(1, server.requests.size());
        }
    }

    @Test
    public void aMaterialWithNoUrlOrNoServerFails() throws Exception {
        Recorder noUrl = new Recorder();
        Recorder unreachable = new Recorder();
        AdCache.getInstance().load("", noUrl);
        AdCache.getInstance().load("http://127.0.0.1:9/none", unreachable);
        // Both loads run asynchronously, so the test waits until each recorder holds its single
        // result before reading it.
        await(() -> noUrl.results.size() == 1 && unreachable.results.size() == 1);
        assertEquals(40219, noUrl.results.get(0));
        assertEquals(40214, unreachable.results.get(0));
    }

    @Test
    public void theDiskCacheKeepsItsEntriesAcrossOpensAndDropsTheOldestPastItsSize() throws Exception {
        File dir = new File(context.getCacheDir(), "lru");
        // The cache keeps one value per entry and at most 10 bytes: a (5) and b (4) make 9 bytes,
        // and adding c (3) makes 12, forcing an eviction.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        put(cache, "a", "12345");
        put(cache, "b", "6789");
        // Reading a marks it as recently used, which leaves b as the least recently used entry;
        // closing the snapshot releases it.
        cache.get("a").close();
        put(cache, "c", "xyz");
        // a was used after b: b goes
        assertNull(cache.get("b"));
        cache.close();

        // Reopening the same directory rebuilds the entries from what flush and close wrote, so a
        // and c must still be present.
        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10);
        DiskLruCache.Snapshot a = reopened.get("a");
        assertEquals(5, a.getLength(0));
        assertArrayEquals("12345".getBytes(), a.getInputStream(0).readAllBytes());
        a.close();
        assertTrue(reopened.getFile("c", 0).exists());
        // Aborting the edit of a key that has no entry yet must leave no entry behind.
        DiskLruCache.Editor aborted = reopened.edit("d");
        aborted.newOutputStream(0).write(1);
        aborted.abort();
        assertNull(reopened.get("d"));
    }

    @Test
    public void aFailedEditKeepsTheWrittenEntry() throws Exception {
        DiskLruCache cache = DiskLruCache.open(new File(context.getCacheDir(), "lru-edits"), 1, 1, 10);
        put(cache, "a", "12345");
        // Aborting an edit on an existing key must keep its committed 5-byte value.
        cache.edit("a").abort();
        DiskLruCache.Snapshot a = cache.get("a");
        assertEquals(5, a.getLength(0));
        a.close();
    }

    /**
     * Writes the value at index 0, commits it, then flushes so the entry is recorded on disk
     * before any reopen.
     */
    private static void put(DiskLruCache cache, String key, String value) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(value.getBytes());
        }
        editor.commit();
        cache.flush();
    }

    @Test
    public void anImageIsKeptInTheCacheAndLoadedOnce() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        FileCache cache = FileCache.getInstance();
        assertTrue(cache.putDefault("icon", new ByteArrayInputStream(png.toByteArray())));
        assertEquals(4, cache.getBitmap("icon").getWidth());
        List<Bitmap> loaded = new CopyOnWriteArrayList<>();
        // An empty key still produces one callback, so both requests count towards the two
        // expected results.
        cache.getAsync("", 1, (key, image) -> loaded.add(image));
        cache.getAsync("icon", 1, (key, image) -> loaded.add(image));
        await(() -> loaded.size() == 2);
        // The pause, followed by a count that is still 2, shows that each request called back only
        // once.
        Thread.sleep(100);
        assertEquals(2, loaded.size());
    }
}
