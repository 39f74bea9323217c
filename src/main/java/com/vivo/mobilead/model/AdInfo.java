/*
 * Holds one ad click's data in public fields that chained setters fill, each setter returning the
 * same object; create() starts a chain with the click's coordinates, flag and trigger. Several
 * setters write more than one field, or are aliases of another setter, so a value may be set under
 * one name and read from a field with another. Nothing here checks values: unset fields keep
 * Java's defaults, except defaultResult and landingPage, which start at -1.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.base.AdRequestListener;

/** A click on an ad: where it came from and how it is to be reported; its outcome state. */
public class AdInfo {
    /**
     * Starts at -1 rather than 0, as landingPage does below; every other numeric field starts at
     * 0.
     */
    public int defaultResult = -1;
    public int requestType;
    public int landingPage = -1;
    public int position;
    public int seq;
    public int resultCode;
    public int actionType;
    public int reportType;
    public int type;
    public String reportId;
    public String slotTag;
    public String adTag;
    public String reportSource;
    public String extraParam;
    public boolean direct;
    public boolean enabled;
    public BackUrlInfo backUrlInfo;
    public int state;
    // where the click was: on the screen, in the view, and the swipe's offset
    public int rawX, rawY, x, y;
    public double offsetX, offsetY;
    public View view;
    public AdRequestListener trigger;
    public boolean flag;
    public int mode, area, clickArea, areaX, areaY, buttonType, downloadId;
    public double primaryMetric, secondaryMetric;
    public boolean jump;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Sets only rawX, rawY, x, y, flag and trigger; offsets, view and the other fields stay at
     * their defaults until their own setters are called on the returned object.
     */
    public static AdInfo create(int rawX, int rawY, int x, int y, boolean flag, AdRequestListener trigger) {
        return new AdInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setFlag(flag).setTriggerType(trigger);
    }

    public AdInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdInfo setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * Alias of setView; both names write the one view field.
     */
    public AdInfo withView(View view) {
        return setView(view);
    }

    public AdInfo setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public AdInfo setTriggerType(AdRequestListener trigger) {
        this.trigger = trigger;
        return this;
    }

    /**
     * Alias of setTriggerType: the listener is kept in trigger.
     */
    public AdInfo setRequestListener(AdRequestListener trigger) {
        return setTriggerType(trigger);
    }

    public AdInfo setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public AdInfo setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public AdInfo setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public AdInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    /** Whether an app ad's click downloads at once. */
    public AdInfo setAutoDownload(boolean autoDownload) {
        // Stored in enabled, since there is no autoDownload field, so read enabled for this value.
        this.enabled = autoDownload;
        return this;
    }

    public AdInfo setDirect(boolean direct) {
        this.direct = direct;
        return this;
    }

    public AdInfo setPrimaryMetric(double metric) {
        this.primaryMetric = metric;
        return this;
    }

    public AdInfo setRate(double rate) {
        // Alias of setPrimaryMetric: the rate is kept in primaryMetric.
        return setPrimaryMetric(rate);
    }

    public AdInfo setSecondaryMetric(double metric) {
        this.secondaryMetric = metric;
        return this;
    }

    public AdInfo setJump(boolean jump) {
        this.jump = jump;
        return this;
    }

    public AdInfo setHandlerJump(boolean jump) {
        // Alias of setJump.
        return setJump(jump);
    }

    /** The media's source tag, which the jump and its reports carry. */
    public AdInfo setSourceAppend(String sourceAppend) {
        // The one value goes to both reportId and reportSource, so the two match after this call
        // unless one is later assigned directly.
        this.reportId = sourceAppend;
        this.reportSource = sourceAppend;
        return this;
    }

    public AdInfo setAdId(String adId) {
        // Kept in adTag.
        this.adTag = adId;
        return this;
    }

    public AdInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /** The screen the click came from (1: the reward video), which the landing page reports. */
    public AdInfo setScene(int scene) {
        // Writes scene to both position and reportType; for example setScene(1) leaves position ==
        // 1 and reportType == 1.
        this.position = scene;
        this.reportType = scene;
        return this;
    }

    public AdInfo setAdSourceType(int adSourceType) {
        // Kept in seq, since no field is named for the source type.
        this.seq = adSourceType;
        return this;
    }

    public AdInfo setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }
}
