package com.vivo.ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.CacheFileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import app.LoopbackServer;

public class AdDataTest extends AdSdkTest {

    // The answer's keys are blank, so every field of a level reads the level's one value: here
    // each object of the ad is {"": 1} (so a feed app ad's package is "1") and its lists are absent.
    private static AdData appAd() throws Exception {
        return new AdData(new JSONObject("{\"\": {\"\": 1}}"));
    }

    @Test
    public void anAnswerIsParsedIntoTheAdsModels() throws Exception {
        AdData ad = appAd();
        assertNotNull(ad.getNativeConfig());
        assertEquals("1", ad.getDownloadConfig().getPackageName());
        assertEquals(1, ad.getInteractConfig().getValue());
        assertNotNull(ad.getBannerConfig());
        assertTrue(ad.getItemList().isEmpty());
        // the native config's long config turns the shared material cache on
        assertTrue(AdConfigManager.getInstance().isEnabled());
    }

    // every field of the layout reads the one value 0.5: its ratio keeps the fraction and the layout is complete
    @Test
    public void aLayoutsFractionalRatioIsKept() throws Exception {
        AdLayout layout = new AdLayout(new JSONObject("{\"\": 0.5}"));
        assertEquals(0.5f, layout.getRatio(), 0.0001f);
        assertFalse(layout.isIncomplete());
    }

    @Test
    public void anAppAdsButtonFollowsItsInstallState() throws Exception {
        assertEquals(3, AdDisplayUtils.getButtonText(context, new AdData(new JSONObject("{\"\": 1}"))));
        // a feed app ad: its download info's package is the level's value
        assertEquals(1, AdDisplayUtils.getButtonText(context, new AdData(new JSONObject("{\"\": {\"\": \"com.example.absent\"}}"))));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.present";
        Shadows.shadowOf(context.getPackageManager()).installPackage(installed);
        assertEquals(2, AdDisplayUtils.getButtonText(context, new AdData(new JSONObject("{\"\": {\"\": \"com.example.present\"}}"))));
    }

    @Test
    public void anEndCardWithNoImagesTakesTheBannersCover() throws Exception {
        // each object of the ad is {"": []}: the end card's image list is there but empty
        AdData ad = new AdData(new JSONObject("{\"\": {\"\": []}}"));
        assertTrue(ad.getEndCardConfig().getPermissions().isEmpty());
        assertEquals(ad.getBannerConfig().getClickUrl(), AdDisplayUtils.getCoverImageUrl(ad));
    }

    @Test
    public void aFileIsDownloadedIntoTheSdksCacheAndReadBack() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, "config text"))) {
            String url = "http://" + server.address() + "/conf";
            CacheFileUtils.downloadFile(context, url, "conf", null);
            await(() -> CacheFileUtils.isCached(context, url, "conf"));
            assertEquals("config text", CacheFileUtils.readCachedFile(context, url, "conf"));
            // cached: not asked again
            CacheFileUtils.downloadFile(context, url, "conf", null);
            Thread.sleep(200);
            assertEquals(1, server.requests.size());
        }
    }
}
