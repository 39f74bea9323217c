/*
 * Plays a video through MediaPlayer onto a TextureView's surface, under a cover image and above a
 * hidden progress bar. setVideoId, then prepare, creates the player; onPrepared plays it if start
 * was called or autoPlay holds. While playing, a main-thread tick updates the bar and callback
 * each second. pause, stop, completion and error all pass through stopClock, which banks played
 * time and the last position. The surface and the player may appear in either order; whichever
 * comes second attaches the surface.
 */
package com.vivo.mobilead.unified.base.virtualview.widget;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.player.VideoPlayCallback;

/**
 * A template's video: it plays the ad's video (from the material cache when it is there, else from its URL) over
 * its cover, and tells its callback of the playback, with the position each second.
 */
public class VideoControlView extends NativeViewBase implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        TextureView.SurfaceTextureListener {
    /**
     * Added after the TextureView, so it draws over the video until hideCover.
     */
    private final ImageView cover;
    private final ProgressBar progressBar;
    /**
     * Main-looper handler: the tick and its view updates always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface surface;
    private VideoPlayCallback callback;
    private String videoId;
    /**
     * prepared is set by onPrepared and cleared by stop. playing is true from play until
     * stopClock. started tells a first play from a later one and is cleared by stop. startAsked
     * records a start call made before the player was ready; nothing clears it.
     */
    private boolean autoPlay = true, mute, prepared, playing, started, startAsked;
    /**
     * lastPosition is the player's ms position at the last stopClock. playDuration is the ms
     * banked from finished play spans. playingSince is the wall-clock ms when the current span
     * began.
     */
    private long lastPosition, playDuration, playingSince;

    /**
     * Runs only while playing with a player; otherwise it stops reposting itself. Example: 3.5 s
     * into a 15 s video it sets the bar to 3500 of 15000 and calls onProgress(3500, 15000).
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing && player != null) {
                progressBar.setMax(player.getDuration());
                progressBar.setProgress(player.getCurrentPosition());
                if (callback != null) {
                    callback.onProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Children stack in add order: video surface, then cover, then progress bar at the bottom.
     */
    public VideoControlView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        FrameLayout layout = new FrameLayout(context.forViewConstruction());
        layout.setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(context.forViewConstruction());
        textureView.setSurfaceTextureListener(this);
        layout.addView(textureView);
        cover = new ImageView(context.forViewConstruction());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(cover);
        progressBar = new ProgressBar(context.forViewConstruction(), null, android.R.attr.progressBarStyleHorizontal);
        // Hidden until setShowProgress(true).
        progressBar.setVisibility(android.view.View.GONE);
        layout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        __mNative = layout;
    }

    /** Whether the video is got ready before it is asked to play; this view always prepares it first. */
    public void setPreload(boolean preload) {
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCoverUrl(String coverUrl) {
        cover.setImageBitmap(FileCache.getInstance().getBitmap(coverUrl));
    }

    /** The ad's position and request, which the SDK's reports carry. */
    public void setPositionId(String positionId) {
    }

    public void setRequestId(String requestId) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowProgress(boolean show) {
        progressBar.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            // Volume is 0 or 1 on both channels; without a player only the flag is kept, and
            // onPrepared applies it.
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    public void setPlayCallback(VideoPlayCallback callback) {
        this.callback = callback;
    }

    public void prepare() {
        // A second call while a player exists, or a call with no video id, does nothing.
        if (player != null || TextUtils.isEmpty(videoId)) {
            return;
        }
        // A cached file path wins; with none, the video id itself is the data source.
        String path = FileCache.getInstance().getPath(videoId);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(TextUtils.isEmpty(path) ? videoId : path);
            // If the texture isn't ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // Setup failures are reported like a player error, as MEDIA_ERROR_UNKNOWN with extra
            // 0. The player stays set, so prepare does nothing again until stop.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Before preparation this only leaves startAsked set, and onPrepared then plays.
     */
    public void start() {
        startAsked = true;
        if (prepared && !playing) {
            play();
        }
    }

    /**
     * Needs a prepared player. The first play after prepare or stop reports onVideoStart and later
     * ones report onVideoResume, because started is set only after the callback.
     */
    private void play() {
        player.start();
        playing = true;
        playingSince = System.currentTimeMillis();
        if (callback != null) {
            if (started) {
                callback.onVideoResume();
            } else {
                callback.onVideoStart();
            }
        }
        started = true;
        // Posted at once, so the first progress update doesn't wait a second.
        handler.post(tick);
    }

    /**
     * stopClock runs before onVideoPause, so the paused time is already banked when the callback
     * reads getPlayDuration.
     */
    public void pause() {
        if (playing) {
            player.pause();
            stopClock();
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    /**
     * Unlike start, this records nothing; called before preparation it is a no-op.
     */
    public void resume() {
        if (prepared && !playing) {
            play();
        }
    }

    /**
     * Releases the player, so playback needs prepare again. onVideoStop fires only if a player
     * existed; playDuration is kept.
     */
    public void stop() {
        if (player != null) {
            stopClock();
            player.release();
            player = null;
            prepared = false;
            started = false;
            if (callback != null) {
                callback.onVideoStop();
            }
        }
    }

    /**
     * Only a running span is banked: played from t=10000 to t=14000 adds 4000 ms. Any pending tick
     * is removed either way.
     */
    private void stopClock() {
        if (playing) {
            lastPosition = player.getCurrentPosition();
            playDuration += System.currentTimeMillis() - playingSince;
            playing = false;
        }
        handler.removeCallbacks(tick);
    }

    public void seekTo(long position) {
        if (player != null) {
            // Position is in ms.
            player.seekTo((int) position);
        }
    }

    public void hideCover() {
        cover.setVisibility(android.view.View.GONE);
    }

    /** The video can't go on: its cover shows again. */
    public void showError() {
        cover.setVisibility(android.view.View.VISIBLE);
    }

    /** How long the video has played, in ms. */
    public long getPlayDuration() {
        // Banked time plus the running span: 4000 banked and 1500 ms into a new span gives 5500.
        return playDuration + (playing ? System.currentTimeMillis() - playingSince : 0);
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public int getCurrentPosition() {
        // Unprepared, including after stop, it falls back to the position saved at the last
        // stopClock.
        return prepared ? player.getCurrentPosition() : (int) lastPosition;
    }

    public int getDuration() {
        // Before preparation there is no duration, so 0.
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Applies a mute flag that was set before a player existed.
        setMute(mute);
        if (callback != null) {
            callback.onVideoPrepared();
        }
        // Plays if start came first or autoPlay is on; otherwise the player waits, prepared, for
        // start or resume.
        if (startAsked || autoPlay) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player stays prepared. A later start or resume restarts it, which MediaPlayer does
        // from the beginning after completion, and reports onVideoResume.
        stopClock();
        if (callback != null) {
            callback.onVideoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopClock();
        if (callback != null) {
            callback.onVideoError(what, extra, videoId);
        }
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBufferChanged(percent);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Attached now if prepare already made a player; otherwise prepare attaches it.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The player is detached before the surface is released. Returning true lets the
            // TextureView release its SurfaceTexture.
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
