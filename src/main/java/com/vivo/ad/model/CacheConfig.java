package com.vivo.ad.model;

import java.io.Serializable;

/** An ad's bookkeeping once loaded: its request, its source, and which of its events were reported. */
public class CacheConfig implements Serializable {
    private String requestId = "";
    private int sourceId;
    private int type;
    private boolean clickReported;
    private boolean showReported;

    // the ad is kept under the request it came with
    public String getKey() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getType() {
        return type;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }
}
