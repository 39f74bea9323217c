/*
 * Tests the shared image loader against a local HTTP server. A fetched image is written to a
 * private cache file named by the url's hash and reused on the next fetch. Large bodies are
 * re-encoded to fit within 81920 bytes, and concurrent requests for one url share a download.
 * Unreadable or malformed input ends in a failure callback. Test images are generated from seeded
 * random pixels so their size is repeatable.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.LoopbackServer;
import app.ShellTest;
import app.assets.loader.DigestUtil;

/**
 * Native graphics make Bitmap encoding and decoding produce real image data in the test JVM.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends ShellTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks may come from loader threads, so results are kept in a thread-safe list.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final ImageLoader.LoadListener listener = new ImageLoader.LoadListener() {
        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            results.add(bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        @Override
        public void onLoadFailed(String url, String error) {
            results.add("failed");
        }
    };

    @Test
    public void aFetchedImageIsCachedOnDiskAndServedFromThereNextTime() throws Exception {
        byte[] png = image(40, 30, false, Bitmap.CompressFormat.PNG);
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, png))) {
            String url = "http://" + server.address() + "/ad.png";
            ImageLoader.getShared().fetchBitmap(app, url, listener);
            await(1);
            // the cache folder's name is hidden: it comes out blank
            File cached = new File(app.getDir("", Context.MODE_PRIVATE), DigestUtil.hash(url));
            assertEquals(png.length, cached.length());
            ImageLoader.getShared().fetchBitmap(app, url, listener);
            await(2);
            assertEquals(List.of("40x30", "40x30"), results);
            // One server request for two fetches: the second was served from the disk cache.
            assertEquals(1, server.requests.size());
        }
    }

    @Test
    public void aLargeImageIsRecompressedToAboutEightyKilobytes() throws Exception {
        byte[] png = image(700, 700, false, Bitmap.CompressFormat.PNG);
        // Random pixels barely compress, so a 700x700 PNG is well over the 81920-byte limit.
        assertTrue(png.length > 81920);
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, png))) {
            String url = "http://" + server.address() + "/big.png";
            ImageLoader.getShared().fetchBitmap(app, url, listener);
            await(1);
            File cached = new File(app.getDir("", Context.MODE_PRIVATE), DigestUtil.hash(url));
            assertTrue(cached.length() <= 81920);
            // PNG data starts with 0x89, so a leading 0xFF shows the cached file was re-encoded
            // rather than stored as served.
            assertEquals((byte) 0xFF, java.nio.file.Files.readAllBytes(cached.toPath())[0]);
            // The decoded result is half the source size on each side, 700 to 350.
            assertEquals(List.of("350x350"), results);
        }
    }

    @Test
    public void listenersOfTheSameImageShareOneRequest() throws Exception {
        byte[] png = image(20, 20, true, Bitmap.CompressFormat.PNG);
        CountDownLatch both = new CountDownLatch(1);
        try (LoopbackServer server = new LoopbackServer(exchange -> {
            // The reply is held until both listeners are registered, so the second fetch arrives
            // while the first request is still in flight.
            both.await(5, TimeUnit.SECONDS);
            LoopbackServer.reply(exchange, 200, png);
        })) {
            String url = "http://" + server.address() + "/icon.png";
            ImageLoader.getShared().fetchBitmap(app, url, listener);
            ImageLoader.getShared().fetchBitmap(app, url, new ImageLoader.LoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    results.add("second");
                }

                @Override
                public void onLoadFailed(String url, String error) {
                }
            });
            both.countDown();
            await(2);
            assertTrue(results.containsAll(List.of("20x20", "second")));
            assertEquals(1, server.requests.size());
        }
    }

    @Test
    public void aBodyThatIsNoImageIsTriedWithGlideThenFails() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, "not an image"))) {
            ImageLoader.getShared().fetchBitmap(app, "http://" + server.address() + "/broken.png", listener);
            await(1);
            assertEquals(List.of("failed"), results);
            // Two requests: the loader's own and a second attempt through Glide, after which the
            // listener is told of the failure.
            assertEquals(2, server.requests.size());
        }
    }

    @Test
    public void aMalformedUrlTellsTheListenerOfTheFailure() {
        ImageLoader.getShared().fetchBitmap(app, "not a url", listener);
        // The failure is checked only after the main looper runs, so it is expected to be posted
        // there.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("failed"), results);
    }

    private static byte[] image(int width, int height, boolean alpha, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        // Fixed seed: the same pixels, and so the same byte count, on every run.
        Random random = new Random(7);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.argb(alpha ? 128 : 255, random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * Waits for at least count results, then requires exactly count, so a duplicate callback fails
     * the test.
     */
    private void await(int count) throws Exception {
        await(() -> results.size() >= count);
        assertEquals(count, results.size());
    }
}
