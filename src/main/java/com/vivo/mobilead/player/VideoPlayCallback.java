package com.vivo.mobilead.player;

/** Told of a video player's playback: its start, pauses, progress each second, buffering, end and errors. */
public interface VideoPlayCallback {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoStop();

    void onVideoCompletion();

    void onVideoError(int code, int player, String message);

    void onProgress(long position, long duration);

    void onBufferChanged(int percent);
}
