package com.vivo.mobilead.model.ad;

/** A tracking event of an ad; its type is the one the ad's tracking URLs are filed under. */
public enum AdModelInfo {
    SHOW(1), CLICK(2), EXTENDED(3), VIDEO_START(4), VIDEO_COMPLETE(5);

    private final int type;

    AdModelInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
