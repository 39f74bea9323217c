/*
 * Bridges VideoView's player callbacks and its start and pause calls to one MediaListener, which
 * may be set at any time; with no listener the video still plays and the events are dropped.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A native video ad's player: the ad's video (NativeResponse.registerView), its events to the media's listener. */
public class NativeVideoView extends VideoView {
    private MediaListener mediaListener;

    public NativeVideoView(Context context) {
        super(context);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mediaListener != null) {
                    // Fires when the player is prepared, before playback has necessarily begun;
                    // onVideoPlay comes separately, from start.
                    mediaListener.onVideoStart();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaListener != null) {
                    // The error carries an empty message and the player's what code; extra is not
                    // passed on. Returning true marks the error handled, so VideoView skips its
                    // own error dialog.
                    mediaListener.onVideoError(new VivoAdError("", what));
                }
                return true;
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void start() {
        super.start();
        // Reported after super.start on every call, even if the video is already playing.
        if (mediaListener != null) {
            mediaListener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        // Stops without telling the listener.
        stopPlayback();
    }
}
