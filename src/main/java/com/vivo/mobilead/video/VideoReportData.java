/*
 * A plain holder with public fields and no logic; fields the builder leaves unset stay null or 0.
 */
package com.vivo.mobilead.video;

import com.vivo.ad.model.AdData;

/** What a video's play report carries. */
public class VideoReportData {
    public int playStatus;
    public AdData adData;
    public String sourceAppend;
    public String scene;
    public String positionId;
    public String token;
    public String requestId;
    public int renderType;
}
