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
                mediaListener.onVideoStart();
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaListener.onVideoCompletion();
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaListener.onVideoError(new VivoAdError("", what));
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
        mediaListener.onVideoPlay();
    }

    @Override
    public void pause() {
        super.pause();
        mediaListener.onVideoPause();
    }

    public void release() {
        stopPlayback();
    }
}
