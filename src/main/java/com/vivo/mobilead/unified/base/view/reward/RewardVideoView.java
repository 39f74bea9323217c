/*
 * Runs a rewarded video ad built from a virtual-view template. bindData copies the ad's native
 * config into the countdown, reward and reporting fields, then initViews finds named template
 * nodes, fills them from the ad data, registers this view for template events and starts the
 * video. The callbacks in videoCallback advance the countdown, grant the reward once (by time,
 * completion or click), detect stalled playback and send exposure reports at the moment playState
 * selects. Template events reach process, and overlay and end-card actions arrive through
 * adActionListener and the overlay listener; clicks are routed through AdActionRouter or reported
 * directly. Closing converges on onVideoEnd, reportAndClose and destroy, which stop playback,
 * cancel the pending show report keyed by startTime and finish the Activity.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.ActionDialog;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDisplayConfig;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.ReportConfig;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.view.AdDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.parser.BaseParser.AdConstants;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.AdSession;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ad.AdModelInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.player.VideoPlayCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.errors.StringTable;
import com.vivo.mobilead.unified.base.view.DefaultOverlay;
import com.vivo.mobilead.unified.base.view.ProgressOverlay;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.overlay.AdOverlay;
import com.vivo.mobilead.unified.base.view.overlay.event.OverlayEvent;
import com.vivo.mobilead.unified.base.view.overlay.listener.OverlayActionListener;
import com.vivo.mobilead.unified.base.view.corner.LightComponentsController;
import com.vivo.mobilead.unified.base.view.corner.WebCallback;
import com.vivo.mobilead.unified.base.virtualview.ClickListener;
import com.vivo.mobilead.unified.base.vaf.utils.VafLayoutUtils;
import com.vivo.mobilead.unified.base.virtualview.widget.AdInfoView;
import com.vivo.mobilead.unified.base.lottie.LottieView;
import com.vivo.mobilead.unified.base.virtualview.lottie.RatingStarView;
import com.vivo.mobilead.unified.base.virtualview.widget.ShakeView;
import com.vivo.mobilead.unified.base.virtualview.widget.VideoControlView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdActionRouter;
import com.vivo.mobilead.util.AdChecker;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdFlagUtils;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AssetImageUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.ReportTimer;
import com.vivo.mobilead.util.TextUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Reward video view rendered from a virtual-view template.
 * Virtual-view visibility values: 1 = visible, 2 = gone.
 */
public class RewardVideoView extends RewardBaseView implements IEventProcessor, ClickListener {

    private Context context;
    /**
     * Supplies the rendered template view and its VafContext to initViews; destroy tears it down
     * last.
     */
    private AdSession adSession;
    public AdData adModel;
    public String adId;
    public String sourceId;
    private String pageUrl;
    public VideoControlView videoView;
    /**
     * Exposure start in epoch millis, also copied into the ad model and a view tag. ReportTimer
     * keys the delayed show report by this value, and clicks and closes pass the same value to
     * notifyClick and cancel.
     */
    public long startTime = 0L;
    /**
     * Last position and duration seen in onProgress, in ms. They serve as fallbacks once
     * releaseVideo has set videoView to null.
     */
    public long playPosition;
    public long videoDuration;

    /**
     * Makes onVideoStop send the play-duration report only once per view.
     */
    private boolean progressReported;

    private TipView tipView;
    public int adSourceType;
    /**
     * Raw screen coordinates of the most recent touch, recorded in dispatchTouchEvent and attached
     * to clicks sent through jumpAfterClick.
     */
    private int rawTouchX;
    private int rawTouchY;

    /**
     * startVideo fills this with the video URL, or an empty string, and onVideoStop sends it with
     * the duration report.
     */
    private String landingUrl;
    public int downloadId;
    public ViewBase closeView;
    private AdOverlay<AdData> overlayView;
    /**
     * True only when the constructor receives orientation 45. It hides the light components and is
     * the only mode in which the WebCallback reports clicks.
     */
    private boolean landscape;
    private int orientation;

    /**
     * Set from AdChecker.isDownloadType in bindData. Download ads get the end card instead of the
     * landing page on the click, end and close paths.
     */
    private boolean downloadAd = false;
    private NativeText adTagText;
    private NativeLine dividerLine;
    private NativeText countdownText;
    public LottieView lottieView;
    public ShakeView shakeView;
    public BackUrlInfo backUrlInfo;
    public AdInfoView adInfoView;

    private NativeImage imageView;
    private NativeText titleText;
    private NativeImage bannerImage;

    /**
     * Guards the one-time VIDEO_COMPLETE message. openLandingPage and reportAndClose also read it:
     * after completion without a user pause they switch their destination value.
     */
    public boolean completionReported;

    public boolean muted = false;

    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    /**
     * Set by onVideoEnd so that showCloseTip stays silent once the ad is ending.
     */
    private boolean closing = false;

    public MediaListener mediaListener;

    /**
     * Read from one bit of the skip mode in bindData. When true, back either closes (reward
     * granted) or pauses and shows the overlay, and never ends the video directly.
     */
    public boolean endCardEnabled;

    public LightComponentsController lightComponents;

    /**
     * Loading state of the end-card web content, set by the WebCallback. showEndCard shows the
     * components at once only if the content loaded without failing; otherwise it shows a blurred
     * background first.
     */
    private boolean endCardFailed = false;
    private boolean endCardLoaded = false;
    /**
     * Set when playback crosses the skip threshold in onProgress, or on a video error. With no end
     * card and no reward yet, handleBack then shows the overlay instead of ending the video.
     */
    private boolean timerPaused = false;

    public boolean clickPending = false;

    private boolean interrupted;
    /**
     * Recorded by showEndCard. onCloseClick goes back to the video only when a download ad showed
     * its end card before the video finished.
     */
    private boolean videoFinished = false;
    /**
     * Gates the mute toggle action in process.
     */
    private boolean muteEnabled = true;

    /**
     * Event gate for process: while false, template events are consumed without any action. It is
     * off from bindData until the player is prepared, reports an error, or passes 500 ms beyond
     * its near-end point.
     */
    private boolean canTrackProgress = false;

    /**
     * Only creates helpers. Nothing is shown until bindData, which may replace the default overlay
     * according to the ad's layout.
     */
    public RewardVideoView(Context context, AdSession adSession, int orientation) {
        super(context);
        this.context = context;
        this.adSession = adSession;
        this.orientation = orientation;
        landscape = orientation == 45;
        tipView = new TipView(context);
        overlayView = new DefaultOverlay(context);
        lightComponents = new LightComponentsController(context);
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
        lightComponents.pauseComponents();
        lightComponents.setComponentsActive(false);
    }

    @Override
    public void resume() {
        // A showing dialog or a pause set by a video error keeps everything paused.
        // onDialogDismissed clears only the dialog flag before calling back in.
        if (dialogShowing || userPaused) {
            return;
        }
        VideoControlView view = videoView;
        // When a re-prepare is pending, the player is stopped and sought to lastPlayPosition,
        // which onVideoError saved, so playback continues from there.
        if (pauseOnDetach && view != null) {
            pauseOnDetach = false;
            view.stop();
            view.seekTo(lastPlayPosition);
        }

        // Only one of the two is resumed. The components resume when their body is visible, and
        // stay active only while not muted; otherwise the video resumes.
        if (!lightComponents.isBodyVisible()) {
            if (view != null) {
                view.resume();
            }
        } else {
            lightComponents.resumeComponents();
            lightComponents.setComponentsActive(!muted);
        }
    }

    @Override
    public void showCloseHint() {
        showCloseTip();
    }

    /**
     * Without a bitmap the icon node is hidden rather than left empty. An empty text leaves the
     * template's own title in place.
     */
    public void setTitle(String text, Bitmap image) {
        if (image != null) {
            if (imageView != null) {
                imageView.setBitmap(image);
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(2);
            }
        }

        if (titleText != null && !TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    /**
     * Area 503 routes through adActionListener with button and action type 1 and grants the reward
     * as part of the click. Any other area takes jumpAfterClick with action type 2, which marks
     * the click direct. The reward listener's onAdClick fires in both cases.
     */
    public void handleOverlayClick(int x, int y, int clickAreaType, AdData model, AdRequestListener listener) {
        boolean isSkipFlag = AdFlagUtils.isSkipFlag(model);
        if (clickAreaType == 503) {
            AdInfo info = new AdInfo().setX(x).setY(y).setClickArea(4)
                    .setButtonType(1).setActionType(1).setTriggerType(listener).setAutoDownload(isSkipFlag);
            jumpAfterClickWithCallback(info, false, clickAreaType, adActionListener);
            grantReward();
        } else {
            AdInfo info = new AdInfo().setX(x).setY(y).setClickArea(4)
                    .setButtonType(2).setActionType(2).setTriggerType(listener).setAutoDownload(isSkipFlag);
            jumpAfterClick(info);
        }
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Callback handed to AdActionRouter on routed clicks. shouldIntercept returns true when this
     * view has already answered the click itself by showing the end card or the landing page, and
     * false otherwise.
     */
    private AdActionRouter.ActionCallback adActionListener = new AdActionRouter.ActionCallback() {

        @Override
        public void onAction(AdData videoAdModel) {
            if (downloadAd) {
                showEndCard(false, 1);
            } else {
                openLandingPage(false, 1);
            }
        }

        @Override
        public boolean shouldIntercept(AdData videoAdModel) {
            // Download ads always show the end card in place of the router's action.
            if (downloadAd) {
                showEndCard(false, 1);
                return true;
            }

            // Ads with interact status on record the interruption and open the landing page.
            if (videoAdModel.isInteractStatusOn()) {
                interrupted = true;
                openLandingPage(false, 1);
                return true;
            }

            AdInfo2 interactInfo = videoAdModel.getDownloadConfig();

            if (downloadAd && null != interactInfo && interactInfo.getAdType() == 1) {
                showEndCard(false, 1);
                return true;
            }
            if (interactInfo != null && interactInfo.getAdType() == 1 && videoAdModel.isInteractStatusOn()
                    && !AdJumpHelper.isPackageInstalled(context, interactInfo.getPackageName())) {
                interrupted = true;
                openLandingPage(false, 1);
                return true;
            }

            // Neither case applied, so the click is not marked as handled here.
            return false;
        }
    };

    /**
     * Both branches build the same button 1 / action 1 info, with the direct flag as
     * auto-download. Area 505 goes through adActionListener and grants the reward. Other areas use
     * jumpAfterClick, which adds the last raw touch position.
     */
    public void handleOverlayAppClick(int x, int y, int clickAreaType, AdData model, AdRequestListener listener) {
        boolean direct = AdFlagUtils.isDirectFlag(model);
        if (clickAreaType == 505) {
            AdInfo info = new AdInfo().setAutoDownload(direct).setClickArea(4).setButtonType(1).setActionType(1).setX(x).
                    setY(y).setTriggerType(listener);
            jumpAfterClickWithCallback(info, false, clickAreaType, adActionListener);
            grantReward();
        } else {
            AdInfo info = new AdInfo().setAutoDownload(direct).setClickArea(4).setButtonType(1).setActionType(1).setX(x).
                    setY(y).setTriggerType(listener);
            jumpAfterClick(info);
        }
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    @Override
    public void bindData(final AdData adModel, BackUrlInfo backUrlInfo, final String sourceAppend, int adSourceType, int index) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = sourceAppend;
        adId = adModel.getAdId();

        this.adSourceType = adSourceType;
        downloadAd = AdChecker.isDownloadType(adModel);

        if (adModel != null) {
            if (adModel.getNativeConfig() != null && context != null) {
                // Layout type 1 with a mode other than 1 gets a ProgressOverlay with the
                // configured pause time; every other layout gets the default overlay.
                if (adModel.getNativeConfig().getLayoutType() == 1 && adModel.getNativeConfig().getMode() != 1) {
                    overlayView = new ProgressOverlay(context, adModel.getNativeConfig().getPauseTime());
                } else {
                    overlayView = new DefaultOverlay(context);
                }
                muted = adModel.isMute();
            }
            if (overlayView != null) {
                overlayView.setAdData(adModel);
            }
        }
        // Template events stay blocked until the player reports that it is prepared.
        disableProgressTracking();

        AdConfig adConfig = adModel.getNativeConfig();
        if (null != adConfig) {
            // End-card mode comes from AdJumpHelper.getBit on the skip mode at position 3. The
            // other values replace the defaults declared beside their fields: 80 percent, 5
            // callbacks and 30 seconds.
            endCardEnabled = AdJumpHelper.getBit(adConfig.getSkipMode(), 3) == 1;
            skipPercent = adConfig.getSampleRate();
            countdownStart = adConfig.getIntervalSec();
            adConfig.getCloseDelay();
            rewardTime = adConfig.getSkipSeconds();
            delayTime = adConfig.getLockTime();
            autoPlay = adConfig.isPlayModeAuto();

            // Report sequence from the config; startVideo, run inside initViews, may reset it to 0
            // straight after.
            playState = adConfig.getReportSeq();
            muted = adModel.isMute();
        }
        lightComponents.initAdData(adModel, sourceAppend, backUrlInfo, adSourceType, index);

        initViews(adModel, null, context);
        // The components are enabled only for download ads and hidden in landscape. This runs
        // after initViews, which has bound them to the template.
        lightComponents.setComponentsEnabled(downloadAd);
        lightComponents.setComponentsHidden(landscape);
        lightComponents.setComponentsActive(!muted);

        if (videoView != null) {
            videoView.setMute(muted);
        }

        // Listener for the end-card web content. Its started flag belongs to this listener
        // instance, so the page error is reported at most once per bindData.
        lightComponents.setComponentsListener(new WebCallback() {
            private boolean started = false;

            @Override
            public void onPageFinished() {
                clickPending = true;
                endCardLoaded = true;
            }

            @Override
            public void onClick(int area, boolean isAuto, AdRequestListener listener) {
                // Clicks are reported from here only in landscape, with every coordinate at -999
                // and click area 6.
                if (landscape) {
                    AdInfo info = new AdInfo().setRawX(-999).setRawY(-999).setX(-999).
                            setY(-999).setOffsetX(0.0).setOffsetY(0.0).setClickArea(6).setActionType(1).setTriggerType(listener);
                    reportActionClick(info, false, "", -1);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onPageError(String url) {
                // In landscape an error only clears clickPending. In portrait it marks the end
                // card failed, so showEndCard falls back to the blurred background.
                if (landscape) {
                    clickPending = false;
                } else {
                    endCardFailed = true;

                    if (!started) {
                        AdReportUtils.reportDetail(RewardVideoView.this.adModel,
                                StringDecoder.decode(new byte[]{}, 131), sourceAppend, "");
                        started = true;
                    }
                }
            }

        });
        lightComponents.startComponents();
    }

    /**
     * Works only when the session view is an IContainer with a virtual root. Each node is looked
     * up by name and used only if present and of the expected type, so a template may leave any of
     * them out.
     */
    private void initViews(AdData adModel, AdParams adParams, Context context) {
        if (null != adParams) {
            sourceId = adParams.getSourceAppend();
        }

        if (null != adParams) {
            adParams.getVideoPolicy();
        }

        View view = adSession.getView();

        if (view instanceof IContainer) {
            IContainer container = (IContainer) view;
            ViewBase base = container.getVirtualView();
            if (base != null) {
                closeView = base.findViewBaseByName(StringDecoder.decode(new byte[]{}, 255));
                if (closeView != null) {
                    // The close button is made visible up front; onVideoEnd and showEndCard hide
                    // it later.
                    closeView.setVisibility(1);
                }
                lightComponents.bindViews(this, base);

                ViewBase videoBase = base.findViewBaseByName(StringDecoder.decode(new byte[]{}, 18));
                if (videoBase instanceof VideoControlView) {
                    videoView = (VideoControlView) videoBase;
                    // Preload is switched on and the video id, cover, position id and request id
                    // are set here; startVideo sets them again before playing.
                    videoView.setPreload(true);
                    VideoInfo slotInfo = adModel.getVideoInfo();
                    if (null != slotInfo) {
                        videoView.setVideoId(slotInfo.getVideoId());
                        videoView.setCoverUrl(slotInfo.getCoverUrl());
                    }
                    videoView.setPositionId(adModel.getPosId());
                    videoView.setRequestId(adModel.getUniqueId());
                    // Only a false config value is passed to the player.
                    if (!autoPlay) {
                        videoView.setAutoPlay(false);
                    }
                    videoView.setShowProgress(true);

                    videoView.setMute(muted);
                }
                // Material type 4 decides whether the shake node is used; for other types the node
                // is hidden.
                boolean isGif = AdInfoHelper.getMaterialType(adModel) == 4;

                ViewBase shakeBase = base.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 35));
                if (shakeBase instanceof ShakeView) {
                    shakeView = (ShakeView) shakeBase;
                    if (isGif) {
                        String img1 = shakeView.getFirstImage();
                        String img2 = shakeView.getSecondImage();
                        // If the template lacks either image name, both are replaced with built-in
                        // asset names. The images are set only when both bitmaps load.
                        if (com.vivo.advv.TextUtils.isEmpty(img1) || com.vivo.advv.TextUtils.isEmpty(img2)) {
                            img1 = StringDecoder.decode(new byte[]{}, 153);
                            img2 = EncryptedStringDecoder.decode(new byte[]{}, 229);
                        }
                        Bitmap bitmap1 = AssetImageUtils.loadBitmap(context, img1);
                        Bitmap bitmap2 = AssetImageUtils.loadBitmap(context, img2);
                        if (bitmap1 != null && bitmap2 != null) {
                            shakeView.setImages(new Bitmap[]{bitmap1, bitmap2});
                        }

                        // The shake node's icon mirrors the initial mute state; the mute action in
                        // process keeps it in step afterwards.
                        if (muted) {
                            shakeView.showMuted();
                        } else {
                            shakeView.showUnmuted();
                        }
                    } else {
                        shakeBase.setVisibility(2);
                    }
                }
                // Title, countdown, app-info and rating nodes are filled before bindAdContent and
                // refreshActionButton run.
                initTitleBar(base, adModel, context);
                initCountdownViews(base);

                initAppInfoViews(base, adModel);
                initRatingViews(base, adModel, context);

                lightComponents.bindAdContent(context);

                ViewBase adInfoBase = base.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 13));
                if (adInfoBase instanceof AdInfoView) {
                    adInfoView = (AdInfoView) adInfoBase;
                    adInfoView.setAdData(adModel);
                }
                lightComponents.refreshActionButton();
                // The lottie node's source becomes pageUrl, which every click and exposure report
                // carries. The node gets this view as its click listener and the banner node from
                // the root.
                ViewBase lottieBase = base.findViewBaseByName(StringDecoder.decode(new byte[]{}, 206));
                if (lottieBase instanceof LottieView) {
                    lottieView = (LottieView) lottieBase;
                    pageUrl = lottieView.getSource();
                    lottieView.setClickListener(this);
                    ViewBase bannerBase = base.findViewBaseByName(StringDecoder.decode(new byte[]{}, 41));
                    lottieView.bindView(this.adModel, bannerBase);
                }

            }
            if (adSession != null) {
                VafContext vafContext = adSession.getVafContext();
                if (vafContext != null) {
                    // Registers for event type 0 so template events reach process. The view is
                    // added and the video started only when the VafContext exists.
                    vafContext.getEventManager().register(0, this);
                    addView(view);

                    startVideo(adModel);
                }
            }
        }
    }

    /**
     * Fills the title bar's text and icon nodes, the banner image, and the title and icon the
     * light components use.
     */
    private void initTitleBar(ViewBase virtualView, AdData adModel, Context context) {
        ViewBase titleBar = virtualView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 69));
        if (titleBar != null) {
            ViewBase titleBase = titleBar.findViewBaseByName(StringDecoder.decode(new byte[]{}, 84));
            if (titleBase instanceof NativeText) {
                titleText = (NativeText) titleBase;
            }
            ViewBase iconBase = titleBar.findViewBaseByName(StringDecoder.decode(new byte[]{}, 183));
            if (iconBase instanceof NativeImage) {
                imageView = (NativeImage) iconBase;
            }
        }
        String name = AdInfoHelper.getBrandName(adModel);
        String title = adModel.getTitle();
        if (title == null) {
            title = "";
        }
        // The icon is taken from the file cache only, so an icon not yet cached counts as missing.
        Bitmap icon = FileCache.getInstance().getBitmap(AdInfoHelper.getIconUrl(adModel));
        if (icon == null && !TextUtils.isEmpty(name)) {
            // Without an icon the name is shortened and put in front of the title
            if (TextUtil.containsChinese(name)) {
                // Example: a Chinese name of 6 characters keeps its first 4, and an 11-letter
                // Latin name keeps its first 8; the result is then put before the title.
                if (name.length() > 4) {
                    name = name.substring(0, 4);
                }
            } else if (name.length() > 8) {
                name = name.substring(0, 8);
            }
            title = name + title;
        }
        setTitle(title, icon);
        ViewBase bannerBase = null;
        if (titleBar != null) {
            bannerBase = titleBar.findViewBaseByName(StringDecoder.decode(new byte[]{}, 41));
        }
        if (bannerBase instanceof NativeImage) {
            NativeImage bannerImg = (NativeImage) bannerBase;
            bannerImage = bannerImg;
            // A default asset drawable fills the banner only when the template gives no source.
            if (com.vivo.advv.TextUtils.isEmpty(bannerImg.getSrc())) {
                bannerImg.setImageDrawable(AssetImageUtils.loadDrawable(context,
                        StringDecoder.decode(new byte[]{}, 144)), true);
            }
        }
        lightComponents.setDescriptionAndImage(title, icon);
    }

    /**
     * Without a download config, all five rating-area nodes are hidden.
     */
    private void initRatingViews(ViewBase virtualView, final AdData adModel, final Context context) {
        AdInfo2 adInfo = adModel.getDownloadConfig();
        ViewBase iconBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 237));
        ViewBase titleBase = virtualView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 6));
        ViewBase appDescBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 193));
        ViewBase scoreBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 23));
        ViewBase bannerImgBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 148));

        if (adInfo != null) {
            // The score is kept between 4 and 5
            float score = 4.0F;
            // Example: a ratio of 3.2 shows 4.0, 4.6 stays 4.6 and 7 is cut to 5.0.
            float rawScore = adInfo.getRatio();
            if (!(rawScore < 4.0F)) {
                score = rawScore;
            }
            if (score > 5.0F) {
                score = 5.0F;
            }
            if (iconBase instanceof RatingStarView) {
                ((RatingStarView) iconBase).setRating(score);
            }
            if (titleBase instanceof NativeText) {
                NativeText titleText = (NativeText) titleBase;
                // Template text wins: the score, the summary and the banner image are set only
                // when their node is empty.
                if (com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                    titleText.setText(String.valueOf(score));
                }
            }
            if (scoreBase instanceof NativeText) {
                NativeText appDesc = (NativeText) scoreBase;
                if (com.vivo.advv.TextUtils.isEmpty(appDesc.getText())) {
                    String desc = adInfo.getSummary();
                    if (!com.vivo.advv.TextUtils.isEmpty(desc)) {
                        appDesc.setText(desc + StringDecoder.decode(new byte[]{}, 16));
                    }
                }
            }

            if (bannerImgBase instanceof NativeImage) {
                NativeImage bannerImg = (NativeImage) bannerImgBase;
                if (com.vivo.advv.TextUtils.isEmpty(bannerImg.getSrc())) {
                    bannerImg.setImageDrawable(AssetImageUtils.loadDrawable(context,
                            StringDecoder.decode(new byte[]{}, 135)), true);
                }
            }

        } else {
            if (iconBase != null) {
                iconBase.setVisibility(2);
            }
            if (titleBase != null) {
                titleBase.setVisibility(2);
            }
            if (appDescBase != null) {
                appDescBase.setVisibility(2);
            }
            if (scoreBase != null) {
                scoreBase.setVisibility(2);
            }
            if (bannerImgBase != null) {
                bannerImgBase.setVisibility(2);
            }
        }
    }

    /**
     * The three countdown nodes start hidden. showCountdownState and showRewardedState switch
     * them, and updateCountdown shows the countdown text on its first update. The ad tag gets a
     * default text only if the template has none.
     */
    private void initCountdownViews(ViewBase base) {

        ViewBase adTag = base.findViewBaseByName(StringDecoder.decode(new byte[]{}, 69));
        if (adTag instanceof NativeText) {
            adTag.setVisibility(2);
            adTagText = (NativeText) adTag;
            if (com.vivo.advv.TextUtils.isEmpty(adTagText.getText())) {
                adTagText.setText(EncryptedStringDecoder.decode(new byte[]{}, 32));
            }
        }

        ViewBase divider = base.findViewBaseByName(StringDecoder.decode(new byte[]{}, 142));
        if (divider instanceof NativeLine) {
            divider.setVisibility(2);
            dividerLine = (NativeLine) divider;
        }

        ViewBase countdown = base.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 71));
        if (countdown instanceof NativeText) {
            countdown.setVisibility(2);
            countdownText = (NativeText) countdown;
        }
    }

    /**
     * If AdDisplayUtils judges the info incomplete, all six nodes are hidden. Otherwise each empty
     * text node is filled from the download config, and template text is kept.
     */
    private void initAppInfoViews(ViewBase virtualView, AdData model) {
        ViewBase nameBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 72));
        ViewBase versionBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 81));
        ViewBase sizeBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 183));
        ViewBase permissionBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 114));
        ViewBase privacyBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 124));
        ViewBase developerBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 68));

        if (AdDisplayUtils.isInfoIncomplete(model)) {
            if (nameBase != null) {
                nameBase.setVisibility(2);
            }
            if (versionBase != null) {
                versionBase.setVisibility(2);
            }
            if (sizeBase != null) {
                sizeBase.setVisibility(2);
            }
            if (permissionBase != null) {
                permissionBase.setVisibility(2);
            }
            if (privacyBase != null) {
                privacyBase.setVisibility(2);
            }
            if (developerBase != null) {
                developerBase.setVisibility(2);
            }
        } else {
            AdInfo2 interactInfo = model.getDownloadConfig();
            if (nameBase instanceof NativeText) {
                NativeText nameText = (NativeText) nameBase;
                if (com.vivo.advv.TextUtils.isEmpty(nameText.getText())) {
                    nameText.setText(interactInfo.getAppName());
                }
            }
            if (versionBase instanceof NativeText) {
                NativeText versionText = (NativeText) versionBase;
                if (com.vivo.advv.TextUtils.isEmpty(versionText.getText())) {
                    versionText.setText(StringDecoder.decode(new byte[]{}, 228) + AdDisplayUtils.getAppVersionName(model));
                }
            }
            if (sizeBase instanceof NativeText) {
                NativeText sizeText = (NativeText) sizeBase;
                if (com.vivo.advv.TextUtils.isEmpty(sizeText.getText())) {
                    // The size is getExpireTime divided by 1024 in whole numbers, then a suffix;
                    // for example 52430 gives 51.
                    sizeText.setText(interactInfo.getExpireTime() / 1024L + StringDecoder.decode(new byte[]{}, 39));
                }
            }
            if (permissionBase instanceof NativeText) {
                NativeText permissionText = (NativeText) permissionBase;
                if (com.vivo.advv.TextUtils.isEmpty(permissionText.getText())) {
                    permissionText.setText(EncryptedStringDecoder.decode(new byte[]{}, 119));
                }
            }
            if (privacyBase instanceof NativeText) {
                NativeText privacyText = (NativeText) privacyBase;
                if (com.vivo.advv.TextUtils.isEmpty(privacyText.getText())) {
                    privacyText.setText(EncryptedStringDecoder.decode(new byte[]{}, 104));
                }
            }
            if (developerBase instanceof NativeText) {
                NativeText developerText = (NativeText) developerBase;
                if (com.vivo.advv.TextUtils.isEmpty(developerText.getText())) {
                    developerText.setText(interactInfo.getVendor());
                }
            }
        }
    }


    /**
     * Builds a new dialog on each call and keeps it in exitDialog. Its listener pauses playback
     * while the dialog is shown and resumes on dismiss. Does nothing before bindData has set
     * adModel.
     */
    private void showExitDialog(int reason) {
        if (adModel == null) {
            return;
        }
        AdDialog dialog = exitDialog = new AdDialog(getContext(), adModel, sourceId);
        if (dialogListener != null) {
            dialog.setDialogListener(dialogListener);
        }
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show(reason);
        }
    }

    /**
     * Does nothing when the context is not an Activity or the Activity is finishing. Otherwise it
     * fills the shared identifiers, routes the click with the callback, then reports it with the
     * given reason.
     */
    private void jumpAfterClickWithCallback(AdInfo info, boolean disableForward, int reason, AdActionRouter.ActionCallback callback) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            // Action type 2 marks the click as direct.
            boolean direct = info.actionType == 2;
            info.setSourceAppend(sourceId).setAdId(adId)
                    .setBackUrlInfo(backUrlInfo).setScene(1).
                    setAdSourceType(adSourceType).setDirect(direct);
            AdActionRouter.handleClick(context, adModel, info, callback);
            reportActionClick(info, disableForward, "", reason);
        }
    }

    /**
     * Same flow without a callback. It also adds the last raw touch coordinates from
     * dispatchTouchEvent and zero offsets, and reports with reason -2.
     */
    private void jumpAfterClick(AdInfo info) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            boolean direct = info.actionType == 2;
            info.setSourceAppend(sourceId).setAdId(adId)
                    .setBackUrlInfo(backUrlInfo).setScene(1).
                    setAdSourceType(adSourceType)
                    .setRawX(rawTouchX).
                    setRawY(rawTouchY)
                    .setOffsetY(0.0)
                    .setOffsetX(0.0)
                    .setDirect(direct);
            AdActionRouter.handleClick(context, adModel, info);
            reportActionClick(info, false, StringDecoder.decode(new byte[]{}, 109), -2);
        }
    }

    /**
     * Common end path for completion, stalls and back presses. Without a landing URL, the video is
     * released and the ad shows its end card, opens the landing page and closes, or reveals the
     * light components. With a landing URL it opens the web view and closes through
     * reportAndClose(false).
     */
    private void onVideoEnd(final AdData adModel) {
        if (lottieView != null) {
            lottieView.stopShake();
        }
        // Stops further close tips once ending has begun.
        closing = true;
        if (TextUtils.isEmpty(AdInfoHelper.getLandingUrl(adModel))) {
            releaseVideo();
            if (downloadAd) {
                showEndCard(true, 2);
            } else if (adModel.isInteractStatusOn()) {
                openLandingPage(true, 2);
                reportAndClose(true);
            } else {
                if (closeView != null) {
                    closeView.setVisibility(2);
                }
                lightComponents.showLightComponents();
                AdReportUtils.reportDetail(adModel, EncryptedStringDecoder.decode(new byte[]{}, 8), sourceId, "");
            }
        } else {
            releaseVideo();
            AdJumpHelper.openWebView(getContext(), adModel, false, false,
                    backUrlInfo, sourceId, -1, 1, adSourceType, false, "", -1, false);
            closeNormally();
        }
    }

    /**
     * With a lock time, the end card first shows the loaded content or a blurred background, and
     * the full components appear after that many seconds; a lock time of 3 posts the reveal after
     * 3000 ms. Without a lock time the components show at once. Either way the close view is
     * hidden.
     */
    private void showEndCard(boolean videoFinished, int reason) {
        try {
            this.videoFinished = videoFinished;
            // Only an early end card pauses the player; on the finished path onVideoEnd has
            // already released it.
            if (!videoFinished) {
                if (videoView != null) {
                    videoView.pause();
                }
            }
            if (lottieView != null) {
                lottieView.pause();
            }
            LightComponentsController controller = lightComponents;
            if (controller != null) {
                if (delayTime > 0L) {
                    if (!endCardFailed && endCardLoaded) {
                        controller.showLightComponents();
                    } else {
                        controller.showBlurredBackground();
                    }
                    hideCloseView();
                    lightComponents.showInteractiveArea();
                    lightComponents.setComponentsMode(reason);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lightComponents.showLightComponents();
                        }
                    }, delayTime * 1000L);
                } else {
                    hideCloseView();
                    lightComponents.showInteractiveArea();
                    lightComponents.setComponentsMode(reason);
                    lightComponents.showLightComponents();
                }
            }
        } catch (Exception e) {
            // Any failure here is logged and swallowed, and the screen stays as it was.
            String errorMsg = StringDecoder.decode(new byte[]{}, 205) + e.getMessage();
            LogUtil.logError(EncryptedStringDecoder.decode(new byte[]{}, 208), errorMsg);
        }
    }

    /**
     * The destination switches to a second value only after completion was reported without a user
     * pause. quitForGooglePlay is set when quitAppStore is false and either flag holds.
     */
    private void openLandingPage(boolean quitAppStore, int reason) {
        String destination = EncryptedStringDecoder.decode(new byte[]{}, 39);
        boolean quitForGooglePlay = !quitAppStore && (userPaused || completionReported);

        if (completionReported && !userPaused) {
            destination = EncryptedStringDecoder.decode(new byte[]{}, 184);
        }
        // Uses the live player position, or the last onProgress value once the player was
        // released.
        int currentPosition = (videoView == null) ? (int) playPosition : videoView.getCurrentPosition();

        AdJumpHelper.openWebViewWithType(context, adModel, false, false,
                backUrlInfo, sourceId, -1, 1, adSourceType,
                quitForGooglePlay, destination, currentPosition, quitAppStore, reason);
    }

    /**
     * True while any dialog is on screen; resume() refuses to run while it is set.
     */
    public boolean dialogShowing = false;

    /**
     * Shared by the action dialog and the overlay, so both pause and resume playback the same way.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShown();
        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismissed();
        }
    };

    public void onDialogShown() {
        dialogShowing = true;
        pause();
    }

    public void onDialogDismissed() {
        dialogShowing = false;
        resume();
    }

    public void onOverlayClose() {
        closeNormally();
    }

    private AdDialog exitDialog;
    /**
     * Used by the exit dialog, with the same pause and resume effect as the interface listeners
     * above.
     */
    private AdDialog.DialogListener dialogListener = new AdDialog.DialogListener() {
        @Override
        public void dismiss() {
            onDialogDismissed();
        }

        @Override
        public void onShow() {
            onDialogShown();
        }
    };

    /**
     * Polls the position every 100 ms on one background thread until it is past 0. Then it posts
     * the first-frame report to the main thread and shuts the scheduler down. playState 0 sends
     * the show-start report and 1 an exposure; other values report elsewhere.
     */
    private void startPositionPolling() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Runs off the main thread and falls back to the last progress value once
                // videoView is null.
                int currentPos = (videoView == null) ? (int) playPosition : videoView.getCurrentPosition();
                if (currentPos > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (playState == 0) {
                                reportShowStart();
                            }
                            if (playState == 1) {
                                reportExposure();
                            }
                        }
                    });
                    scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private ScheduledExecutorService scheduler;

    /**
     * Set on a video error. It blocks resume() and, with timerPaused, makes back show the overlay.
     */
    private boolean userPaused;
    private boolean autoPlay = true;
    private long lastPlayPosition;
    /**
     * The reward is granted at most once: every grant path checks and sets this flag before
     * calling onRewardVerify.
     */
    public volatile boolean rewardGranted = false;
    /**
     * Selects when exposure is reported: 0 sends show-start at the first position, 1 exposure at
     * the first position, 2 exposure at video start and 3 exposure at the first pre-draw.
     */
    private int playState;

    /**
     * On a download ad whose end card appeared before the video finished, close goes back to the
     * video: the shake restarts, the video resumes, the close view returns and the component body
     * hides. Otherwise the ad closes with a report. Failures are logged.
     */
    public void onCloseClick() {
        try {
            if (!videoFinished && downloadAd) {
                if (lottieView != null) {
                    lottieView.startShake();
                }
                if (videoView != null) {
                    videoView.resume();
                }
                showCloseView();

                lightComponents.hideBody();
            } else {
                if (lottieView != null) {
                    lottieView.stopShake();
                }
                reportAndClose(true);
                AdReportUtils.reportEventCount(adModel, sourceId);
            }
        } catch (Exception e) {
            String errorMsg = EncryptedStringDecoder.decode(new byte[]{}, 36) + e.getMessage();
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 212), errorMsg);
        }

    }

    private boolean windowFocused;
    /**
     * Marks that the player must be prepared again. It is set when buffering changes without
     * window focus or after an offline error, and cleared when focus returns or resume() restarts
     * playback.
     */
    private boolean pauseOnDetach;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            VideoControlView view = videoView;
            if (pauseOnDetach && null != view) {
                view.prepare();
                pauseOnDetach = false;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on each attach. The listener removes itself after the first pre-draw, so playState
        // 3 reports one exposure per attach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playState == 3) {
                reportExposure();
            }
            return true;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are recorded after the normal dispatch, and its result is returned
        // unchanged.
        boolean isDispatched = super.dispatchTouchEvent(ev);
        rawTouchX = (int) ev.getRawX();
        rawTouchY = (int) ev.getRawY();

        return isDispatched;
    }

    public VideoPlayCallback videoCallback = new VideoPlayCallback() {

        // Ensures the near-end re-enable runnable is posted only once.
        public boolean started = false;

        public Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                enableProgressTracking();
            }
        };

        @Override
        public void onVideoPrepared() {
            // The countdown starts at remainingSeconds with nothing played yet.
            updateRemainingSeconds();
            updateCountdown(remainingSeconds, 0L);

            enableProgressTracking();
        }

        @Override
        public void onVideoStart() {
            VideoControlView controlView = videoView;
            if (controlView != null) {
                controlView.hideCover();
            }

            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }

            // With playState 0, onAdShow fires here at video start, before the show-start report
            // at the first position.
            if (playState == 0 && rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }

            // A reward time of 0 grants the reward as soon as playback starts.
            if (!rewardGranted && rewardTime == 0) {
                rewardGranted = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                showRewardedState();
            }
            AdReportUtils.reportAdWithExtra(adModel, sourceId,
                    adId, String.valueOf(AdConstants.sourceType));

            // closeReported guards only the one-time VIDEO_START message.
            if (!closeReported) {
                closeReported = true;
                AdReportUtil.reportAdMessage(adModel, AdModelInfo.VIDEO_START, sourceId);
            }

            if (playState == 2) {
                reportExposure();
            }

            showPlayTip();

            // Starts polling for the first nonzero position, which sends the report chosen by
            // playState 0 or 1.
            startPositionPolling();
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoStop() {
            // Reports the player's play duration once, or 0 when the player is gone.
            if (!progressReported) {
                progressReported = true;
                VideoControlView controlView = videoView;
                long playTime = (null == controlView) ? 0L : controlView.getPlayDuration();
                AdReportUtils.reportAdDuration(adModel, sourceId,
                        adId, String.valueOf(AdConstants.sourceType), playTime, landingUrl);
            }
        }

        @Override
        public void onVideoCompletion() {
            onPlayCompleted();
        }

        @Override
        public void onVideoError(int code, int player, String msg) {

            // An error freezes the skip timer and blocks resume(), opens template events, and
            // switches to the rewarded-state layout.
            timerPaused = true;
            userPaused = true;
            enableProgressTracking();
            showRewardedState();

            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(msg, StringTable.parseCodeA(code)));
            }
            VideoControlView controlView = videoView;
            if (controlView != null) {
                lastPlayPosition = controlView.getLastPosition();
            }

            // Only an offline device sets pauseOnDetach, so regaining window focus prepares the
            // player again.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                pauseOnDetach = true;
            }
            AdReportUtils.reportBasic(adModel, 1, sourceId, adId);
        }

        @Override
        public void onProgress(long currentPosition, long duration) {

            playPosition = currentPosition;
            videoDuration = duration;
            // Within 500 ms of the end, template events are blocked, then re-enabled 500 ms later;
            // 29600 of 30000 ms qualifies, since 400 <= 500.
            if (duration - currentPosition <= 500L) {
                disableProgressTracking();

                if (!started) {
                    started = true;
                    postDelayed(progressRunnable, 500L);
                }
            }

            // Counts progress callbacks, not time; every countdownStart-th callback runs the stall
            // check.
            playedSeconds++;

            // Example with countdownStart 5: at the 5th callback lastProgress is still 0, so a
            // position under 1000 ms stops playback with error 40221 and runs the end path.
            // Otherwise lastProgress takes the current position for the 10th callback.
            if (countdownStart > 0 && (playedSeconds % countdownStart) == 0) {
                // Playback counts as stalled when the position barely moved since the last check
                if (Math.abs(lastProgress - currentPosition) < 1000L) {
                    stopPlayback();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(EncryptedStringDecoder.decode(new byte[]{}, 151),
                                40221));
                    }
                    VideoControlView controlView = videoView;
                    if (controlView != null) {
                        controlView.showError();
                    }
                    onVideoEnd(adModel);
                    return;
                }
                lastProgress = currentPosition;
            }

            // Example: rewardTime 30 grants the reward at 30000 ms, since 30000 / 1000 >= 30.
            if (!rewardGranted && (currentPosition / 1000L) >= rewardTime) {
                rewardGranted = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                showRewardedState();
            }

            if (!rewardGranted) {
                // Shows remainingSeconds minus whole played seconds: 30 - 12 = 18 at 12400 ms.
                updateCountdown(remainingSeconds, currentPosition / 1000L);
            }

            // Example: with duration 30000 and skipPercent 80 this trips when (pos + 1000) / 30000
            // > 0.8, i.e. once pos passes 23000 ms. It trips once, because timerPaused is set
            // here.
            if (!timerPaused && (float) (currentPosition + 1000L) / duration > skipPercent / 100.0F) {
                timerPaused = true;
                if (rewardGranted) {
                    showRewardedState();
                } else {
                    showCountdownState();
                }
            }
        }

        @Override
        public void onBufferChanged(int progress) {

            VideoControlView view = videoView;
            // A nonzero buffer change prepares the player at once when the window has focus;
            // otherwise onWindowFocusChanged prepares it later.
            if (view != null && progress != 0) {
                if (windowFocused) {
                    view.prepare();
                } else {
                    pauseOnDetach = true;
                }
            }
        }
    };

    /**
     * Defaults used when bindData finds no native config: skip threshold in percent, stall-check
     * interval in callbacks, and reward time in seconds.
     */
    private int skipPercent = 80;
    private int countdownStart = 5;
    private int rewardTime = 30;
    /**
     * Callback counter for the stall check; it is never reset.
     */
    private int playedSeconds = 0;

    /**
     * Position in ms seen at the previous stall check.
     */
    private long lastProgress = 0L;

    private void disableProgressTracking() {
        canTrackProgress = false;
    }

    private void enableProgressTracking() {
        canTrackProgress = true;
    }

    private int remainingSeconds = 0;

    /**
     * Grants the reward if it is still pending, then reports the show with position and duration,
     * using the saved values once the player is released. It sends VIDEO_COMPLETE once, stops
     * playback and runs the end path.
     */
    public void onPlayCompleted() {
        if (!rewardGranted) {
            rewardGranted = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
            showRewardedState();
        }

        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        VideoControlView view = videoView;
        int position = (view == null) ? (int) playPosition : view.getCurrentPosition();
        int duration = (view == null) ? (int) videoDuration : view.getDuration();
        AdReportUtils.reportAdShow(adModel, position, duration, 1, sourceId, adId);
        if (!completionReported) {
            completionReported = true;
            AdReportUtil.reportAdMessage(adModel, AdModelInfo.VIDEO_COMPLETE, sourceId);
        }
        stopPlayback();

        onVideoEnd(adModel);
    }

    /**
     * Example: a 45000 ms video with rewardTime 30 gives 30, and a 15000 ms video gives 15. The
     * value stays 0 when there is no player.
     */
    private void updateRemainingSeconds() {
        VideoControlView view = videoView;
        if (view != null) {
            remainingSeconds = Math.min(view.getDuration() / 1000, rewardTime);
        }
    }

    /**
     * Resets startTime on the view tag and the ad model before reporting, so later clicks send the
     * new value to ReportTimer. The bounds array carries the view's global bounds as four values.
     */
    private void reportExposure() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdShow();
        }
        startTime = System.currentTimeMillis();
        setTag(538120228, startTime);
        adModel.setStartTime(startTime);
        adModel.setReportTime(startTime);
        AdReportUtils.reportExposure(adModel, sourceId, adId, String.valueOf(AdConstants.sourceType), 1, pageUrl, playState);
        int[] bounds = ViewUtils.getGlobalRectBounds(this);
        AdReportUtil.reportAdWithPosition(adModel, AdModelInfo.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceId);
        NativeBridge.onAdShow();
    }

    /**
     * With a nonzero timeout, ReportTimer sends the show report after the timeout minus 100 ms,
     * never below 0, keyed by the new startTime: 1000 gives 900 ms and 50 gives 0. Without a
     * timeout the show report goes out at once.
     */
    private void reportShowStart() {
        AdConfig adConfig = adModel.getNativeConfig();
        AdReportUtils.reportShowStart(adModel, sourceId, adId, String.valueOf(AdConstants.sourceType), 1, pageUrl);
        if (adConfig != null && adConfig.getTimeoutMs() != 0) {
            long delay = adConfig.getTimeoutMs();
            long wait = delay - 100L;
            if (wait <= 0L) {
                wait = 0L;
            }
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);
            adModel.setStartTime(startTime);
            adModel.setReportTime(startTime);
            AdOverlay<AdData> overlay = overlayView;
            // A progress overlay receives the same start time.
            if (overlay instanceof ProgressOverlay) {
                ((ProgressOverlay) overlay).setShowTime(startTime);
            }
            ReportTimer.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtils.reportShow(adModel, sourceId, adId, String.valueOf(AdConstants.sourceType), 1, pageUrl, -1);
                    int[] bounds = ViewUtils.getGlobalRectBounds(RewardVideoView.this);
                    AdReportUtil.reportAdWithPosition(adModel, AdModelInfo.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceId);
                }
            }, wait, adModel);
        } else {
            AdReportUtils.reportShow(adModel, sourceId, adId, String.valueOf(AdConstants.sourceType), 1, pageUrl, -1);
            int[] bounds = ViewUtils.getGlobalRectBounds(this);
            AdReportUtil.reportAdWithPosition(adModel, AdModelInfo.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceId);
        }
    }

    /**
     * Plays only with a non-empty video URL and an existing player. The play callback is attached
     * here, so no progress logic runs before this.
     */
    private void startVideo(AdData adModel) {
        VideoInfo videoInfo = adModel.getVideoInfo();
        landingUrl = "";
        if (videoInfo != null) {
            String url = landingUrl = videoInfo.getVideoUrl();
            VideoControlView view = videoView;
            if (!TextUtils.isEmpty(url) && view != null) {
                view.setVideoId(videoInfo.getVideoId());
                view.setCoverUrl(videoInfo.getCoverUrl());
                view.setPositionId(adModel.getPosId());
                view.setRequestId(adModel.getUniqueId());
                view.setMute(muted);
                view.setPlayCallback(videoCallback);
                view.prepare();
                view.start();
            }
        }
        // Unless the ad style is 9 and a video URL exists, playState becomes 0, overriding the
        // report sequence bindData read from the config.
        if (adModel.getAdStyle() != 9 || TextUtils.isEmpty(landingUrl)) {
            playState = 0;
        }
    }

    /**
     * Shows left minus right seconds between two fixed strings, making the text visible on first
     * use. A negative argument makes the call do nothing.
     */
    public void updateCountdown(long left, long right) {
        if (left < 0L || right < 0L) {
            return;
        }
        NativeText view = countdownText;
        if (view != null) {
            if (view.getVisibility() != 1) {
                view.setVisibility(1);
            }
            long seconds = left - right;
            view.setText(EncryptedStringDecoder.decode(new byte[]{}, 203) + seconds + StringDecoder.decode(new byte[]{}, 7));
        }
    }

    /**
     * The click and slide callbacks differ only in trigger type; both go through handleClick with
     * adActionListener and pageUrl.
     */
    @Override
    public void onViewClick(ViewBase view, boolean clickForVideo, String clickExt, int clickPosX, int clickPosY, int downX, int downY) {
        AdInfo adInfo = new AdInfo();
        adInfo.setRawX(clickPosX).
                setRawY(clickPosY).
                setX(downX).
                setY(downY).setTriggerType(AdRequestListener.CLICK);
        handleClick(null, adInfo, clickExt, pageUrl, adActionListener);
    }

    @Override
    public void onSlideClick(ViewBase view, boolean clickForVideo, String clickExt, int alphaOrientation, double maxAlpha, int clickPosX, int clickPosY, int downX, int downY) {
        AdInfo adInfo = new AdInfo();
        adInfo.setRawX(clickPosX).
                setRawY(clickPosY).
                setX(downX).
                setY(downY).setTriggerType(AdRequestListener.SLIDE);
        handleClick(null, adInfo, clickExt, pageUrl, adActionListener);
    }

    @Override
    public void onRelease() {
    }

    /**
     * Area clicks carry no touch point, so all coordinates are -999, and the node's display config
     * goes on to the click report.
     */
    @Override
    public void onAreaClick(ViewBase view, AdDisplayConfig adDisplayConfig, boolean hasMediaApkData) {
        String actionParam = VafLayoutUtils.getActionParamString(view);
        AdInfo adInfo = new AdInfo();
        adInfo.setRawX(-999).setRawY(-999)
                .setX(-999).setY(-999)
                .setTriggerType(AdRequestListener.SLIDE);
        handleClick(adDisplayConfig, adInfo, actionParam, pageUrl, adActionListener);
    }

    /**
     * onAdClick fires even if the Activity is finishing; routing and reporting happen only for a
     * live Activity. The router's return value becomes downloadId, which later click reports
     * carry.
     */
    private void handleClick(AdDisplayConfig config, AdInfo adInfo, String clickExt, String pageUrl, AdActionRouter.ActionCallback callback) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            adInfo.setClickArea(-1).setButtonType(-1).setSourceAppend(sourceId).setAdId(adId)
                    .setBackUrlInfo(backUrlInfo).setScene(1).setAdSourceType(adSourceType).setDirect(false);
            downloadId = AdActionRouter.handleClick(context, adModel, adInfo, callback);
            reportClick(config, adInfo, clickExt, "", -1, pageUrl);
        }
    }

    /**
     * Sends a detailed click record with -999 in its four trailing coordinate slots, then the
     * click report, then tells ReportTimer about the click for the current startTime.
     */
    public void reportClick(AdDisplayConfig config, AdInfo adInfo, String clickExt, String extra, int position, String pageUrl) {
        AdReportUtil.reportAdDetailed(adModel, AdModelInfo.CLICK, adInfo.rawX, adInfo.rawY, adInfo.x, adInfo.y,
                -999, -999, -999, -999, config, sourceId, adInfo.trigger);
        adInfo.setSourceAppend(sourceId).setDownloadId(downloadId).setAdId(adId).setScene(1);
        AdReportUtils.reportAdClick(adModel, adInfo, clickExt, String.valueOf(AdConstants.sourceType), extra, position, pageUrl);
        ReportTimer.getInstance().notifyClick(startTime);
    }

    /**
     * Click report for overlay, component and jump clicks. Its display config is built from the
     * reward config and sized with the info's area values.
     */
    public void reportActionClick(AdInfo adInfo, boolean disableForward, String clickExt, int reason) {
        AdDisplayConfig config = new AdDisplayConfig(adModel.getRewardConfig());
        config.setWidth(adInfo.areaX);
        config.setHeight(adInfo.areaY);
        AdReportUtil.reportAdDetailed(adModel, AdModelInfo.CLICK, adInfo.rawX, adInfo.rawY, adInfo.x, adInfo.y,
                -999, -999, -999, -999, config, sourceId, adInfo.trigger);
        AdData model = adModel;
        Map<String, String> extras = new HashMap<>();
        if ((reason == 3 || reason == 4 || reason == 505 || reason == 503) && model != null
                && model.getNativeConfig() != null && model.getNativeConfig().getLayoutType() == 1) {
            List<ReportConfig> configs = Collections.singletonList(model.getBannerConfig());
            if (configs != null && configs.size() > 0) {
                ReportConfig first = configs.get(0);
                if (first != null) {
                    int count = first.getMaxCount();
                    if (reason != 505 && reason != 503) {
                        if (count > 0) {
                            extras.put(StringDecoder.decode(new byte[]{}, 198), String.valueOf(count));
                        }
                    } else if (count >= 10) {
                        extras.put(StringDecoder.decode(new byte[]{}, 231), String.valueOf(10));
                    }
                }
            }
        }
        if (reason == 505) {
            extras.put(EncryptedStringDecoder.decode(new byte[]{}, 222), String.valueOf(0));
        } else if (reason == 503) {
            extras.put(EncryptedStringDecoder.decode(new byte[]{}, 210), String.valueOf(1));
        }
        adInfo.setDownloadId(downloadId).setSourceAppend(sourceId).setAdId(adId).setScene(1);
        // disableForward and clickExt go straight to AdReportUtils.reportClick.
        AdReportUtils.reportClick(adModel, -1, adInfo, String.valueOf(AdConstants.sourceType), disableForward, clickExt, -999);
        ReportTimer.getInstance().notifyClick(startTime);
    }

    /**
     * Returns false only for an incomplete event; every other event is consumed, even while
     * canTrackProgress blocks handling.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }

        if (!canTrackProgress) {
            return true;
        }
        String action = eventData.mVB.getAction();
        int clickPosX = eventData.rawX;
        int clickPosY = eventData.rawY;
        int downX = eventData.x;
        int downY = eventData.y;
        String logInfo = StringDecoder.decode(new byte[]{}, 248) + action
                + StringDecoder.decode(new byte[]{}, 34) + eventData.mView.getVisibility()
                + EncryptedStringDecoder.decode(new byte[]{}, 101)
                + eventData.mVB.decideFinalVisibility();
        LogUtil.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 80), logInfo);

        // The click action goes through handleClick. Any other non-empty action is only reported
        // as a click with its own extension field, then may also be handled by the checks below.
        if (EncryptedStringDecoder.decode(new byte[]{}, 123).equals(action)) {

            boolean clickForVideo = eventData.mVB.isAutoDL();

            String clickExt = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String param = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jo = new JSONObject(param);
                        // A malformed action parameter is logged and leaves clickExt empty.
                        clickExt = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 105), jo);
                    } catch (Exception e) {
                        String msg = "" + e.getMessage();
                        LogUtil.logError(EncryptedStringDecoder.decode(new byte[]{}, 224), msg);
                    }
                }
            }
            handleClick(null, new AdInfo().setAutoDownload(clickForVideo).
                    setRawX(clickPosX).setRawY(clickPosY).
                    setX(downX).setY(downY).setTriggerType(AdRequestListener.CLICK), clickExt, pageUrl, adActionListener);
        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            eventData.mVB.isAutoDL();
            String ext = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject jo = new JSONObject(eventData.mVB.getActionParam());
                    ext = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 221), jo);
                } catch (Exception e) {
                    String msg = StringDecoder.decode(new byte[]{}, 90) + e.getMessage();
                    LogUtil.logError(EncryptedStringDecoder.decode(new byte[]{}, 85), msg);
                }
            }
            AdInfo adInfo = new AdInfo().setRawX(
                    clickPosX).setRawY(clickPosY).
                    setX(downX).
                    setY(downY).
                    setDownloadId(downloadId).setSourceAppend(sourceId).
                    setAdId(adId).setScene(1).setTriggerType(AdRequestListener.CLICK);

            AdReportUtils.reportAdClick(adModel, adInfo, ext,
                    String.valueOf(AdConstants.sourceType), "", -1, pageUrl);
        }

        // Banner action: opens the action dialog only while the banner image is visible. alignY 2
        // means bottom, 3 top and anything else center; alpha defaults to 0. Returns before the
        // checks below.
        if (StringDecoder.decode(new byte[]{}, 155).equals(action)) {
            if (bannerImage != null && bannerImage.getVisibility() == 1) {

                int gravity = Gravity.CENTER;
                float alpha = 0.0F;

                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {

                    try {
                        JSONObject jo = new JSONObject(eventData.mVB.getActionParam());
                        int alignY = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 126), jo);
                        if (alignY == 2) {
                            gravity = Gravity.BOTTOM;
                        } else if (alignY == 3) {
                            gravity = Gravity.TOP;
                        } else {
                            gravity = Gravity.CENTER;
                        }
                        alpha = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 125), jo, 0F);
                    } catch (Exception e) {
                        String msg = EncryptedStringDecoder.decode(new byte[]{}, 245) + e.getMessage();
                        LogUtil.logError(EncryptedStringDecoder.decode(new byte[]{}, 4), msg);
                    }
                }

                new ActionDialog.Builder(context).setAdData(adModel)
                        .setSourceAppend(sourceId).setOnShowListener(showListener)
                        .setOnDismissListener(dismissListener)
                        .show(gravity, alpha);
            }

            return true;
        }

        // Play and pause actions find the player by name in the event's own root, not through
        // videoView.
        if (StringDecoder.decode(new byte[]{}, 106).equals(action)) {
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase playBase = rootView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 38));
                if (playBase instanceof VideoControlView) {
                    ((VideoControlView) playBase).start();
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 248).equals(action)) {
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase pauseBase = rootView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 35));
                if (pauseBase instanceof VideoControlView) {
                    ((VideoControlView) pauseBase).pause();
                }
            }
        }

        // The mute toggle flips the shared muted flag, which resume() also reads, and updates the
        // shake icon to match.
        if (StringDecoder.decode(new byte[]{}, 186).equals(action)) {
            if (!muteEnabled) {
                return true;
            }
            ViewBase rootView = eventData.mContainer.getVirtualView();
            if (rootView != null) {
                ViewBase videoBase = rootView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 225));
                if (videoBase instanceof VideoControlView) {

                    muted = !muted;

                    ((VideoControlView) videoBase).setMute(muted);

                    ViewBase shakeViewBase = rootView.findViewBaseByName(EncryptedStringDecoder.decode(new byte[]{}, 218));
                    if (shakeViewBase instanceof ShakeView) {
                        ShakeView shakeView = (ShakeView) shakeViewBase;
                        if (muted) {
                            shakeView.showMuted();
                        } else {
                            shakeView.showUnmuted();
                        }
                    }
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 115).equals(action)) {
            // Both exit actions report the event and open the exit dialog, with reason 1 or 0.
            AdReportUtils.reportEvent(adModel, sourceId);
            showExitDialog(1);
        } else if (EncryptedStringDecoder.decode(new byte[]{}, 241).equals(action)) {
            AdReportUtils.reportEvent(adModel, sourceId);
            showExitDialog(0);
        } else if (StringDecoder.decode(new byte[]{}, 210).equals(action)) {
            LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 44), EncryptedStringDecoder.decode(new byte[]{}, 77));
            // The back and close actions map onto the same handlers as the physical back press and
            // the close button.
            onBackClick();
        } else if (EncryptedStringDecoder.decode(new byte[]{}, 113).equals(action)) {
            LogUtil.logWarning(EncryptedStringDecoder.decode(new byte[]{}, 176), EncryptedStringDecoder.decode(new byte[]{}, 233));
            onCloseClick();
        }

        return true;
    }

    public void onBackClick() {
        handleBack();
    }

    private boolean closeReported = false;

    /**
     * Silent once onVideoEnd has run. The tip text depends on whether the ad tag or the component
     * body is visible.
     */
    public void showCloseTip() {
        if (closing || getContext() == null) {
            return;
        }
        showTip(isRewardStateShown() ? StringDecoder.decode(new byte[]{}, 220)
                : StringDecoder.decode(new byte[]{}, 204));
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }


    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.hide();
        }
    }

    public void showTip(String title) {
        if (tipView != null) {
            tipView.show(title);
        }
    }

    /**
     * Main-looper handler for the delayed end-card reveal and the first-position report.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lock time in seconds from the config; 0 shows the end card at once.
     */
    private long delayTime = 0L;

    /**
     * Final close path: notifies onAdClose, reports the close with the current position (0 once
     * released), cancels the pending show report, stops playback and finishes the Activity. false
     * reports event 7; true reports event 16 with a destination that switches after a completion
     * without a user pause.
     */
    public void reportAndClose(boolean exitByNoAd) {

        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }

        int playTime = (videoView == null) ? 0 : videoView.getCurrentPosition();
        if (!exitByNoAd) {
            AdReportUtils.reportAdEvent(adModel, sourceId, adId, 1, playTime, 7);
        } else {
            String destination = StringDecoder.decode(new byte[]{}, 205);
            if (completionReported && !userPaused) {
                destination = EncryptedStringDecoder.decode(new byte[]{}, 166);
            }
            AdReportUtils.reportAdEvent(adModel, sourceId, adId, -1, playTime, 16, destination, -1, null);
        }
        ReportTimer.getInstance().cancel(startTime);
        stopPlayback();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Hides the countdown and divider and shows the ad tag; showCloseTip later reads the tag's
     * visibility.
     */
    public void showRewardedState() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (adTagText != null && adTagText.getVisibility() != 1) {
            adTagText.setVisibility(1);
        }
    }

    public void showCloseView() {
        if (closeView != null) {
            closeView.setVisibility(1);
        }
    }

    public void hideCloseView() {
        if (closeView != null) {
            closeView.setVisibility(2);
        }
    }

    /**
     * Rebinds the action listener on each call, then shows the overlay with the shared show and
     * dismiss listeners, so playback pauses while it is up. 501 closes, 502 resumes, 503 and 505
     * are click areas, and 504 closes through onOverlayClose.
     */
    public void showOverlay() {
        overlayView.setActionListener(new OverlayActionListener() {
            @Override
            public void onAction(int action, OverlayEvent event, AdRequestListener listener) {
                AdData model = adModel;
                switch (action) {
                    case 501:
                        closeNormally();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503:
                        if (model != null && event != null) {
                            handleOverlayClick(event.getX(), event.getY(), action, adModel, listener);
                        }
                        break;
                    case 504:
                        if (model != null) {
                            onOverlayClose();
                        }
                        break;
                    case 505:
                        if (model != null) {
                            handleOverlayAppClick(event.getX(), event.getY(), action, model, listener);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        overlayView.setOnDismissListener(dismissListener);
        overlayView.setOnShowListener(showListener);
        overlayView.show();
    }

    /**
     * Shows the countdown, divider and ad tag together once the skip threshold passes without a
     * reward.
     */
    public void showCountdownState() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (adTagText != null && adTagText.getVisibility() != 1) {
            adTagText.setVisibility(1);
        }
    }

    /**
     * Shows the playback tip each time the video starts; stopPlayback hides it.
     */
    public void showPlayTip() {
        if (tipView == null) {
            return;
        }
        String title = StringDecoder.decode(new byte[]{}, 75);
        tipView.show(title);
    }

    /**
     * With an end card, back closes after the reward or else pauses and offers the overlay.
     * Without one, back ends the video after the reward, offers the overlay after a threshold or
     * error pause, and otherwise ends the video too.
     */
    private void handleBack() {
        if (endCardEnabled) {
            if (rewardGranted) {
                closeNormally();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }
                showOverlay();
            }
        } else {
            if (rewardGranted) {
                stopPlayback();
                onVideoEnd(adModel);
            } else if (timerPaused || userPaused) {
                if (videoView != null) {
                    videoView.pause();
                }
                showOverlay();
            } else {
                stopPlayback();
                onVideoEnd(adModel);
            }
        }

    }

    /**
     * Visible ad tag or visible component body both count as the rewarded state for the close tip.
     */
    private boolean isRewardStateShown() {
        return (adTagText != null && adTagText.getVisibility() == 1) || lightComponents.isBodyVisible();
    }

    /**
     * Returns true only if this call granted the reward and notified a listener. The rewarded
     * layout is shown whenever the grant happens here.
     */
    private boolean grantReward() {
        boolean notified = false;
        if (!rewardGranted) {
            rewardGranted = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
                notified = true;
            }
            showRewardedState();
        }
        return notified;
    }

    /**
     * Stops without releasing: videoView stays set, so later position reads still use the player.
     * Shutting the scheduler prevents a first-frame report after stopping; shutdown errors are
     * ignored.
     */
    public void stopPlayback() {
        muteEnabled = true;
        hideTip();
        VideoControlView view = videoView;
        if (view != null) {
            view.stop();
        }
        try {
            ScheduledExecutorService exec = scheduler;
            if (exec != null) {
                exec.shutdown();
            }
        } catch (Exception e) {
            // shutdown failures are ignored
        }
    }

    /**
     * Stops, hides and drops the player; afterwards position reads fall back to playPosition and
     * videoDuration.
     */
    public void releaseVideo() {
        VideoControlView view = videoView;
        if (view != null) {
            view.stop();
            view.setVisibility(2);
            videoView = null;
        }
    }

    /**
     * Reports the lottie node's touch coordinates, all 0 without one, before tearing down
     * playback, the pending show report, the components and the session.
     */
    @Override
    public void destroy() {
        double downX;
        double downY;
        double upX;

        if (lottieView != null) {
            downX = lottieView.getDownX();
            downY = lottieView.getDownY();
            upX = lottieView.getUpX();
        } else {
            downX = 0.0;
            downY = 0.0;
            upX = 0.0;
        }

        AdReportUtils.reportAdPosition(adModel, sourceId, downX, downY, upX);

        stopPlayback();
        ReportTimer.getInstance().cancel(startTime);

        lightComponents.destroyComponents();

        if (null != adSession) {
            adSession.destroy();
        }
    }

    /**
     * Normal close, reported as event 7 by reportAndClose.
     */
    private void closeNormally() {
        reportAndClose(false);
    }

}
