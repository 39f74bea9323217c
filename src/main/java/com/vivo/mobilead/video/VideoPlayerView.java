/*
 * Presents an ad's end-card image as if it were a timed video. Once the image loads, a
 * once-a-second timer advances a position and reports start, progress, pause, resume and
 * completion to the AdMapFiller callback, as a real player would. initViews must run before
 * bindAdModel, which starts the image load and reads the skip seconds that set the duration. The
 * timer ticks on a single background thread, but every position update and view change is posted
 * to the main thread through mainHandler. On completion the play is reported through
 * AdReportUtils, then the timer is stopped and keep-screen-on is cleared.
 */
package com.vivo.mobilead.video;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdMediaInfo;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.adcache.AdCache;
import com.vivo.mobilead.util.imageloader.adcache.callback.ImageLoadCallback;
import com.vivo.mobilead.util.task.SafeRunnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerView extends BaseVideoView {

    private static final String TAG = VideoPlayerView.class.getSimpleName();

    /**
     * A full-size image that shows the end card; its taps are forwarded to this view.
     */
    private AdImageView imageView;
    private AdMapFiller mediaCallback;
    private AdData adModel;
    /**
     * Lifecycle code: 1 initial, 4 playing, 5 paused, 6 resumed, 10 completed, 11 stopped; only 4
     * and 6 count as playing.
     */
    private int playState = 1;

    /**
     * Non-null only while a timer runs; startProgressTimer uses it as the guard against starting a
     * second timer.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Position in milliseconds, advanced by 1000 per tick on the main thread; stop does not reset
     * it, so a restarted timer carries on from here.
     */
    private int currentPosition = 0;
    private int durationMs;
    /**
     * Set to the close delay, but raised to at least durationMs.
     */
    private int maxDuration;
    private long lastPosition;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Whether regaining window focus should call resume; it is set from isPlaying each time focus
     * is lost.
     */
    private boolean resumeOnFocus = true;
    private float touchDownY;
    /**
     * Fallback in seconds when there is no native config; getDuration overwrites it whenever a
     * config exists.
     */
    private int durationSeconds = 15;
    /**
     * Created in initViews, filled in bindAdModel and sent with the completion report.
     */
    private VideoReportData playReport;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType type = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void setNeedLooper(boolean needLooper) {

    }

    @Override
    public void initViews() {
        imageView = new AdImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        // A tap on the image runs this view's own click handling through performClick.
        imageView.setOnADWidgetClickListener(new DownloadListener2() {
            @Override
            public void onClick(View view, AdInfo adInfo) {
                VideoPlayerView.this.performClick();
            }
        });
        addView(imageView);
        setBackgroundColor(Color.BLACK);
        // Must exist before bindAdModel, which writes into it.
        playReport = new VideoReportData();
        setupViews();
    }

    @Override
    public void bindAdModel(AdData model) {
        this.adModel = model;
        playReport.adData = model;
        playReport.positionId = model.getPosId();
        // The first entry of the end card's getPermissions list is used as the image URL; without
        // one, endUrl stays empty, nothing loads and no start follows from this path.
        AdMediaInfo mediaInfo = model.getEndCardConfig();
        String endUrl = "";
        if (mediaInfo != null) {
            if (mediaInfo.getPermissions() != null && mediaInfo.getPermissions().size() > 0) {
                endUrl = mediaInfo.getPermissions().get(0);
            }
        }
        if (!TextUtils.isEmpty(endUrl)) {
            AdCache.getInstance().load(endUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String key, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    onPlayStarted();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    String msg = StringDecoder.decode(new byte[]{} , 43) + error.getErrorMsg();
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 204), msg);
                    if (mediaCallback != null) {
                        // A load failure is reported as a video error with code 40214 and extra 0.
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }
        AdConfig nativeConfig = model.getNativeConfig();
        if (nativeConfig != null) {
            // Example: skip seconds 5 and close delay 3 give durationMs 5000, and maxDuration is
            // raised from 3 to 5000.
            durationMs = nativeConfig.getSkipSeconds() * 1000;
            maxDuration = nativeConfig.getCloseDelay();
            if (maxDuration < durationMs) {
                maxDuration = durationMs;
            }
        }
    }

    /**
     * Marks the view stopped (11) at once but posts the view changes to the main thread.
     */
    private void hideAndClearScreen() {
        try {
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    coverView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "" + e.getMessage());
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // Re-reads the skip seconds on every call and caches them; 6 gives 6000, and with no
        // config the cached value (15 by default) gives 15000.
        if (adModel != null && adModel.getNativeConfig() != null) {
            durationSeconds = adModel.getNativeConfig().getSkipSeconds();
            return durationSeconds * 1000;
        }
        return durationSeconds * 1000;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    /**
     * Reached from the timer's completion post; it reports playStatus 1 and then lets stop tear
     * down the timer.
     */
    public void onPlayCompleted() {
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        playReport.playStatus = 1;
        AdReportUtils.reportVideoPlay(playReport.adData, playReport.sourceAppend, playReport.scene, playReport.positionId, 1,
                playReport.token, playReport.requestId, playReport.renderType, null);
        stop();
    }

    public void onPlayStarted() {
        // Posted because it changes views and playState on the main thread.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    coverView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{} , 234), msg);
                }
            }
        });
    }

    /**
     * Advances the simulated playback position once a second until it reaches the configured duration.
     */
    public void startProgressTimer() {
        // At most one timer at a time: calling this while one runs returns without restarting it.
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs at a fixed rate with no initial delay, so the first progress report comes right
        // away at the current position.
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (scheduler == null || scheduler.isShutdown()) {
                    stop();
                }
                // Trace with a duration of 3000 starting from 0: the ticks report 0, 1000 and
                // 2000, and once the position reaches 3000 completion is posted.
                if (currentPosition >= getDuration()) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlayCompleted();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(currentPosition, getDuration());
                                // The advance sits inside the callback check, so with no callback
                                // set the position does not move.
                                currentPosition = currentPosition + 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                // shutdownNow drops any pending ticks, and clearing the field lets a later
                // startProgressTimer create a fresh executor; exceptions here are ignored.
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Remembers whether playback was active before pausing, so a view that was already
            // paused stays paused when focus returns.
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    @Override
    public void setMediaCallback(AdMapFiller mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = event.getY();
                        // When intercept is false, a release more than 5 dp away vertically from
                        // the press is consumed, so the view's own touch handling never sees it
                        // and no click results; shorter moves, or intercept true, fall through.
                        if (!intercept && Math.abs(upY - touchDownY) > DensityUtils.dpToPx(getContext(), 5f)) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only pauses from playing (4) or resumed (6); calls in any other state,
                    // including paused or completed, are ignored.
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        coverView.setVisibility(View.GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{} , 96), msg);
                }
            }
        });
    }

    @Override
    public void stop() {
        // Can run from any state; it resets lastPosition but not currentPosition.
        lastPosition = 0;
        stopProgressTimer();
        hideAndClearScreen();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused view resumes, and the restarted timer carries on from the kept
                    // currentPosition.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        coverView.setVisibility(View.GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{} , 165), msg);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playState == 4 || playState == 6;
    }

}
