/*
 * A BaseVideoView reports to this listener after setMediaCallback: preparation, start, position
 * and duration, pause, resume, completion and errors.
 */
package com.vivo.mobilead.video;

/** Follows a video's playback. */
public interface AdMapFiller {
    void onVideoPrepared();

    void onVideoError(int code, int extra, String msg);

    void onVideoCompletion();

    void onVideoStart();

    void onVideoProgress(int position, int duration);

    void onVideoPause();

    void onVideoResume();
}
