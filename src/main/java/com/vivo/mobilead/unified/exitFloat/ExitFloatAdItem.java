package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdData;

/** One ad of the exit float. */
public class ExitFloatAdItem {
    private final AdData adData;

    public ExitFloatAdItem(AdData adData) {
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }
}
