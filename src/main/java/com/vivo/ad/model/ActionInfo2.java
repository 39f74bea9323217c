package com.vivo.ad.model;

import java.io.Serializable;

/** One of the native config's actions: its value, URL and kind. */
public class ActionInfo2 implements Serializable {
    private final int value;
    private final String url;
    private final int kind;

    public ActionInfo2(int value, String url, int kind) {
        this.value = value;
        this.url = url;
        this.kind = kind;
    }
}
