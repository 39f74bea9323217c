package com.cyretro.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.adbridge.AdSdkBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import ads.GameApi;
import app.ShellTest;
import app.Start;
import celb.BackgroundMusic;
import celb.work.AdManager;
import celb.work.AdPositon;
import celb.work.SKUPlayerAcitvity;

/**
 * Not a test: does the Unity engine's part. It starts the program, then calls the game's MAX bridge
 * (MaxUnityAdManager) the way the engine's scripts do: init, a reward video, an interstitial, the banner,
 * then the music switch and a gem purchase through GameApi. The messages the bridge sends the engine
 * (UnityPlayer.UnitySendMessage) are logged; the tip and the gem dialog are saved as target/engine-*.png.
 * Run it with mvn -q test -Dtest=EngineRun -Dtest.quiet=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineRun extends ShellTest {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // the host (Robolectric) plays any media it is given
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        idle(1000);
        MaxUnityAdManager max = new MaxUnityAdManager();
        System.out.println("== engine: initializeSdkWithCompletionHandler");
        max.initializeSdkWithCompletionHandler("rud", "sdk-key", "reward-unit", null, null);
        System.out.println("== engine: loadRewardedAd");
        max.loadRewardedAd("reward-unit");
        idle(1600);
        System.out.println("== engine: showRewardedAd (video ready: " + GameApi.isBuffVideoReady() + ")");
        max.showRewardedAd("reward-unit", "gems");
        idle(500);
        shot(ShadowDialog.getLatestDialog(), "tip");
        ShadowDialog.getLatestDialog().dismiss();
        System.out.println("== engine: showInterstitial");
        max.showInterstitial("inter-unit", "level_end");
        idle(600);
        System.out.println("== engine: createBanner, showBanner, hideBanner");
        max.createBanner("banner-unit", "bottom");
        max.showBanner("banner-unit");
        max.hideBanner("banner-unit");
        idle(1600);
        for (AdPositon position : AdManager.instance().positions.values()) {
            System.out.println("== game position \"" + position.name + "\" (" + position.type + "): ad " + position.ad);
        }
        System.out.println("== native ad bridge told: " + AdSdkBridge.told);
        System.out.println("== engine: syncBackgroundMusic");
        GameApi.syncBackgroundMusic();
        MediaPlayer music = ReflectionHelpers.getField(BackgroundMusic.getInstance(game), "player");
        System.out.println("== background music playing: " + (music != null && music.isPlaying()));
        System.out.println("== engine: onBuyGemRequest");
        GameApi.onBuyGemRequest("gem_100");
        idle(100);
        AlertDialog gems = (AlertDialog) ShadowDialog.getLatestDialog();
        shot(gems, "gems");
        gems.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        System.out.println("== gem dialog confirmed; item type now: " + GameApi.itemId2Type("gem_100"));
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void shot(Dialog dialog, String name) throws Exception {
        Start.savePng(dialog.getWindow().getDecorView(), "target/engine-" + name + ".png");
    }
}
