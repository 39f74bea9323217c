package com.vivo.ad.model;

import java.io.Serializable;

/** An ad's video: its id (the key its file is cached under), its cover image and its URL. */
public class VideoInfo implements Serializable {
    private final String videoId;
    private final String coverUrl;
    private final String videoUrl;

    public VideoInfo(String videoId, String coverUrl, String videoUrl) {
        this.videoId = videoId;
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
