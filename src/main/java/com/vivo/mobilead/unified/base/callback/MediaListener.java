package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.VivoAdError;

/** The media's listener for an ad's video. */
public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoError(VivoAdError error);

    void onVideoCompletion();
}
