package com.vivo.mobilead.model.base;

/** What an ad view reports a click to; its id keys the ad's extend map. */
public enum AdRequestListener {
    DEFAULT(0), CLICK(1);

    private final int id;

    AdRequestListener(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
