package com.vivo.mobilead.model.base;

/** What set off a click on an ad (a tap, a swipe, a tap on a feed card); its id keys the ad's extend map. */
public enum AdRequestListener {
    DEFAULT(0), CLICK(1), SLIDE(2), CARD(3);

    private final int id;

    AdRequestListener(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
