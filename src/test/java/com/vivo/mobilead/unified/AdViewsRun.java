/*
 * A Robolectric runner with native graphics drives two ad views end to end and prints what it sees
 * instead of asserting. RewardVideoActivity.start only records an intent under Robolectric. The
 * runner therefore takes the next started intent from the shadow application and builds that
 * activity itself. The main looper is advanced by fixed times so that the video and the timers
 * move on. The native card is bound to an AdData, placed in a FrameLayout over the game activity
 * and laid out. shoot prints each window's view tree through the recursive print and saves it as a
 * PNG with Start.savePng.
 */
package com.vivo.mobilead.unified;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.card.BaseCardView;
import com.vivo.mobilead.unified.base.view.card.NativeCardView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import app.Start;
import celb.work.SKUPlayerAcitvity;

/**
 * Starts the program, then shows the reward video screen (in its activity, as the SDK starts it) and a native feed
 * card (in the game's activity) with ads shaped as the parser reads them; prints their view trees and the listeners'
 * calls, and saves target/reward.png and target/card.png. Not a test: mvn -q test -Dtest=AdViewsRun -Dtest.quiet=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewsRun {

    @Test
    public void run() throws Exception {
        // Robolectric's log output goes to standard output, so the SDK's logs appear among the
        // printed events.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        // Three seconds of main-looper time let the game activity's posted work run before any ad
        // is shown.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        AdData reward = new AdData(new JSONObject("{\"\": \"Play the new season\"}"));
        // Registers an 8000 ms clip with ShadowMediaPlayer under the same string the ad is built
        // from; the shadow player needs media info for a data source before it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("Play the new season"), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Only the showing callbacks are printed; onAdReady and onAdFailed stay silent.
        RewardVideoActivity.start(game, reward, null, "media", 0, new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { }
            public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) { }
            public void onAdShow() { System.out.println("== reward: onAdShow"); }
            public void onAdClick() { System.out.println("== reward: onAdClick"); }
            public void onRewardVerify() { System.out.println("== reward: onRewardVerify"); }
            public void onAdClose() { System.out.println("== reward: onAdClose"); }
        }, new MediaListener() {
            public void onVideoStart() { System.out.println("== video: start"); }
            public void onVideoPlay() { System.out.println("== video: play"); }
            public void onVideoPause() { System.out.println("== video: pause"); }
            public void onVideoError(VivoAdError error) { System.out.println("== video: error " + error.getCode() + " " + error.getErrorMsg()); }
            public void onVideoCompletion() { System.out.println("== video: completion"); }
        });
        // getNextStartedActivity takes the queued intent, so the extras the SDK put in it reach
        // the activity built next.
        Intent intent = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The screenshot is taken 3 s into the 8 s clip; 6 more seconds (9 s in all) run past its
        // end, so the printed finishing state is the screen's state after the video.
        shoot(screen, "target/reward.png");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        System.out.println("== reward finishing: " + screen.isFinishing());

        AdData card = new AdData(new JSONObject("{\"\": {\"\": \"Play the new season\"}}"));
        // The card is made on the game activity, the same one it is later shown in.
        NativeCardView cardView = new NativeCardView(game);
        cardView.setCallback(new BaseCardView.Callback() {
            public void onAdClick(AdData adData, AdInfo clickInfo) { System.out.println("== card: click"); }
            public void onWidgetClick(AdData adData, AdInfo clickInfo) { System.out.println("== card: widget click"); }
            public void onCloseClick() { System.out.println("== card: close"); }
        });
        cardView.bindData(card, 0);
        // the media's feed: a light page over the game, the card on it
        FrameLayout feed = new FrameLayout(game);
        feed.setBackgroundColor(0xffeeeeee);
        // WRAP_CONTENT lets the card take its measured size, and the margins put it 15 px from the
        // left and 100 px from the top of the feed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 100;
        params.leftMargin = 15;
        feed.addView(cardView, params);
        // addContentView puts the feed above the game's existing content instead of replacing it,
        // so the picture shows the card over the game.
        game.addContentView(feed, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // One second of looper time lets pending layout and posted tasks run before the window is
        // drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shoot(game, "target/card.png");
    }

    /**
     * Uses the window's decor view, so both the printed tree and the picture cover the whole
     * window and not just the content.
     */
    private static void shoot(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " view tree:");
        print(decor, "");
        Start.savePng(decor, file);
    }

    /**
     * Prints one line per view, depth first, indenting two spaces more per level. A TextView adds
     * its text in quotes, and a view that is not VISIBLE adds its visibility number, for example 8
     * for GONE.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? "" : " (" + view.getVisibility() + ")") + text);
        // Only a ViewGroup is descended into; any other view ends that branch.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
