package com.vivo.mobilead.model;

/** A click on an ad: where it came from and how it is to be reported; its outcome state. */
public class AdInfo {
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

    public void setState(int state) {
        this.state = state;
    }
}
