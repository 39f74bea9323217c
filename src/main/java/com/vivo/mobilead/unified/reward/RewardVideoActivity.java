/*
 * Builds the reward video screen in two steps. start parks the two listeners in static fields,
 * because they do not travel in the intent, and puts the ad and its source details into the launch
 * intent. onCreate reads both back, builds a virtual-view template, wraps it with its VafContext
 * in an AdSession for RewardVideoView, then binds the ad and shows the view. The listeners are
 * cleared once handed over, so each start feeds one screen. After that the view follows the
 * activity's resume, pause and destroy calls.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.container.Container;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.layout.Layout;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.model.AdSession;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.virtualview.widget.VideoControlView;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The activity the SDK shows a reward video ad in: the ad's reward template (its video, and a bar with the ad's
 * icon and title that opens the ad) on a {@link RewardVideoView}, which it keeps in step with its life; the back key
 * shows the screen's close hint. The media's listeners are handed over by {@link #start}.
 */
public class RewardVideoActivity extends Activity {
    /**
     * Keys that start writes the extras under and onCreate reads them back by. The ad and the back
     * URL are read with getSerializableExtra, so both travel serialised.
     */
    private static final String EXTRA_AD = "ad", EXTRA_BACK_URL = "backUrl", EXTRA_SOURCE_APPEND = "sourceAppend",
            EXTRA_SOURCE_TYPE = "adSourceType";
    /**
     * These hold a value only between a start call and the next onCreate, which hands them to the
     * view and sets them back to null.
     */
    static UnifiedVivoRewardVideoAdListener pendingListener;
    static MediaListener pendingMediaListener;
    private RewardVideoView rewardVideoView;

    /**
     * Stores the listeners before launching, so they are in place when onCreate runs.
     * FLAG_ACTIVITY_NEW_TASK lets the context be a non-activity one, such as the application
     * context.
     */
    public static void start(Context context, AdData adData, BackUrlInfo backUrlInfo, String sourceAppend, int adSourceType,
                             UnifiedVivoRewardVideoAdListener listener, MediaListener mediaListener) {
        pendingListener = listener;
        pendingMediaListener = mediaListener;
        context.startActivity(new Intent(context, RewardVideoActivity.class).putExtra(EXTRA_AD, adData)
                .putExtra(EXTRA_BACK_URL, backUrlInfo).putExtra(EXTRA_SOURCE_APPEND, sourceAppend)
                .putExtra(EXTRA_SOURCE_TYPE, adSourceType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the ad is missing, for instance on a launch without start's extras, the screen ends
        // at once. Android then skips onStart and onResume and goes to onDestroy, which is why
        // only onDestroy checks rewardVideoView for null.
        AdData adData = (AdData) getIntent().getSerializableExtra(EXTRA_AD);
        if (adData == null) {
            finish();
            return;
        }
        // The template's virtual views and the session share this one VafContext. The Container
        // hosts the root layout that createTemplate returns.
        VafContext vafContext = new VafContext(this);
        Container container = new Container(this);
        container.setVirtualView(createTemplate(vafContext, adData));
        // The orientation is read once, at creation. The view's third argument is 45 in landscape
        // and 0 in portrait.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        rewardVideoView = new RewardVideoView(this, new AdSession(vafContext, container), landscape ? 45 : 0);
        rewardVideoView.setRewardVideoAdListener(pendingListener);
        rewardVideoView.setMediaListener(pendingMediaListener);
        // Cleared right after the hand-over, so the static fields do not keep the media's
        // listeners reachable after this screen, and a later screen cannot pick up these ones.
        pendingListener = null;
        pendingMediaListener = null;
        // Missing extras come back as null, null and 0 for the back URL, the source append and the
        // source type. The last argument is always 0 here.
        rewardVideoView.bindData(adData, (BackUrlInfo) getIntent().getSerializableExtra(EXTRA_BACK_URL),
                getIntent().getStringExtra(EXTRA_SOURCE_APPEND), getIntent().getIntExtra(EXTRA_SOURCE_TYPE, 0), 0);
        setContentView(rewardVideoView);
    }

    /**
     * The reward template: the video (under the name the screen looks it up by), and a bar with the ad's icon and
     * title whose click is the template's click action.
     */
    private Layout createTemplate(VafContext vafContext, AdData adData) {
        // Every view shares one ViewCache and the VafContext. The video fills the black frame, and
        // Gravity.BOTTOM lays the white bar over the frame's lower edge, so the bar covers the
        // bottom of the video rather than sitting below it.
        ViewCache cache = new ViewCache();
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.BLACK);
        Layout root = new Layout(vafContext, cache, frame);
        VideoControlView video = new VideoControlView(vafContext, cache);
        video.setName(StringDecoder.decode(new byte[]{}, 18));
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels pads the bar on all sides and is reused as the gap to the
        // title's left.
        int padding = DensityUtils.dp2px(this, 12);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(Color.WHITE);
        Layout bar = new Layout(vafContext, cache, row);
        NativeImage icon = new NativeImage(vafContext, cache);
        // The icon bitmap is taken from FileCache by the ad's icon URL while the template is
        // built, on the thread running onCreate.
        icon.setBitmap(FileCache.getInstance().getBitmap(AdInfoHelper.getIconUrl(adData)));
        int iconSize = DensityUtils.dp2px(this, 48);
        bar.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        NativeText title = new NativeText(vafContext, cache);
        title.setText(adData.getTitle());
        // The title's native view is cast to TextView so it can be styled. Its colour, its 16 dp
        // size and its left padding are set after the text.
        TextView titleView = (TextView) title.getNativeView();
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setPadding(padding, 0, 0, 0);
        // Width 0 with weight 1 gives the title all the row's space left after the 48 dp icon and
        // the padding.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The click action is set on the whole bar layout, not on the icon or the title alone, and
        // is passed no extra argument.
        bar.setAction(EncryptedStringDecoder.decode(new byte[]{}, 123), null);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is no null check here because when onCreate finishes for a missing ad, Android
        // never calls onResume or onPause.
        rewardVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        rewardVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardVideoView != null) {
            rewardVideoView.destroy();
        }
    }

    /** The screen closes by its own close button; the back key tells the user so. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the screen and its only
        // effect is the hint.
        rewardVideoView.showCloseHint();
    }
}
