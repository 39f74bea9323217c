package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.layout.Layout;
import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.lottie.LottieView;
import com.vivo.mobilead.unified.base.view.corner.LightComponentsController;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.virtualview.lottie.RatingStarView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import celb.work.SKUPlayerAcitvity;

/**
 * The reward video screen in its activity. The ad's keys are blank, so each of its fields reads the level's one value
 * ({"": "Season two"}: its title and its video are "Season two"; {"": {"": 8}}: every number of its config is 8). Its
 * template's parts are looked up by hidden (here blank) names: the template's video answers every lookup.
 */
public class RewardVideoTest extends AdSdkTest {
    private final List<String> events = new ArrayList<>();

    private RewardVideoView show(String adJson, int videoMs) throws Exception {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        AdData ad = new AdData(new JSONObject(adJson));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getVideoInfo().getVideoId()), new ShadowMediaPlayer.MediaInfo(videoMs, 0));
        RewardVideoActivity.start(game, ad, null, "media", 0, new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { }
            public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) { }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onRewardVerify() { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
        }, new MediaListener() {
            public void onVideoStart() { events.add("start"); }
            public void onVideoPlay() { }
            public void onVideoPause() { }
            public void onVideoError(VivoAdError error) { events.add("error " + error.getCode()); }
            public void onVideoCompletion() { events.add("end"); }
        });
        Activity screen = Robolectric.buildActivity(RewardVideoActivity.class,
                Shadows.shadowOf((Application) context).getNextStartedActivity()).setup().get();
        return (RewardVideoView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theVideoPlaysRewardsAndTheScreenCloses() throws Exception {
        RewardVideoView view = show("{\"\": \"Season two\"}", 8000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // a tap on the template's ad bar is the ad's click
        ViewGroup template = (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        template.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(List.of("start", "show", "click", "reward", "end"), events);
        view.onCloseClick();
        assertEquals("close", events.get(5));
        assertTrue(((Activity) view.getContext()).isFinishing());
    }

    @Test
    public void theRewardComesAtTheRewardTimeAndAStalledVideoEnds() throws Exception {
        // every number of the ad's config is 3: the reward after 3 s, the stall check every 3 s
        RewardVideoView view = show("{\"\": {\"\": 3}}", 60000);
        view.videoCallback.onProgress(1000, 60000);
        assertFalse(events.contains("reward"));
        view.videoCallback.onProgress(3000, 60000);
        assertTrue(events.contains("reward"));
        for (int i = 0; i < 3; i++) {
            view.videoCallback.onProgress(3200, 60000);
        }
        assertTrue(events.contains("error 40221"));
    }

    @Test
    public void theShowStartIsReportedOnTheMainThreadOnceTheVideoMoves() throws Exception {
        // every number of the ad's config is 3: the show is timed, and its start marks the view with its time
        RewardVideoView view = show("{\"\": {\"\": 3}}", 60000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the moving video starts again: its position check, every 100 ms on a thread of its own, sees it move at once
        view.setTag(538120228, null);
        view.videoCallback.onVideoStart();
        Thread.sleep(500);
        assertNull(view.getTag(538120228));
        ShadowLooper.idleMainLooper();
        assertNotNull(view.getTag(538120228));
    }

    @Test
    public void aConfigWithoutTheStallCheckIntervalChecksNoStall() throws Exception {
        // every number of the ad's config is 0, as when the config leaves the interval out: no stall check
        RewardVideoView view = show("{\"\": {\"\": 0}}", 60000);
        for (int i = 0; i < 3; i++) {
            view.videoCallback.onProgress(3200, 60000);
        }
        assertFalse(events.contains("error 40221"));
    }

    @Test
    public void leavingBeforeTheRewardAsksFirst() throws Exception {
        // the config's switches (4) turn the end card on: going back before the reward opens the overlay
        RewardVideoView view = show("{\"\": {\"\": 4}}", 60000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.onBackClick();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        overlay.cancel();
        assertFalse(((Activity) view.getContext()).isFinishing());
        view.onBackClick();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((Button) ((ViewGroup) ((ViewGroup) buttons).getChildAt(2)).getChildAt(0)).performClick();
        assertTrue(((Activity) view.getContext()).isFinishing());
        assertFalse(events.contains("reward"));
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void theEndCardRatesTheAppBetweenFourAndFiveAndShowsItsBody() throws Exception {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        VafContext vaf = new VafContext(activity);
        Layout template = new Layout(vaf, new ViewCache(), new FrameLayout(activity));
        RatingStarView rating = new RatingStarView(vaf, new ViewCache());
        rating.setName("");
        template.addView(rating, new FrameLayout.LayoutParams(100, 20));
        LightComponentsController endCard = new LightComponentsController(activity);
        // the app's rating is 1
        endCard.initAdData(new AdData(new JSONObject("{\"\": {\"\": 1}}")), "media", null, 0, 0);
        endCard.bindViews(null, template);
        endCard.bindAdContent(activity);
        assertEquals(4f, ((RatingBar) rating.getNativeView()).getRating(), 0.01);
        endCard.showBlurredBackground();
        assertTrue(endCard.isBodyVisible());
        endCard.hideBody();
        assertFalse(endCard.isBodyVisible());
    }

    @Test
    public void aLottieElementWithoutItsAnimationHidesItselfAndItsBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        VafContext vaf = new VafContext(activity);
        LottieView lottie = (LottieView) new LottieView.Builder().build(vaf, new ViewCache());
        lottie.onParseValueFinished(1f);
        RatingStarView banner = new RatingStarView(vaf, new ViewCache());
        lottie.bindView(new AdData(new JSONObject("{\"\": 1}")), banner);
        assertEquals(2, lottie.getVisibility());
        assertEquals(2, banner.getVisibility());
    }
}
