package com.vivo.mobilead.unified.base.virtualview;

import com.vivo.ad.model.AdDisplayConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Told of a click on a template's interactive element: a tap, a swipe, a release, a click on an area. */
public interface ClickListener {
    void onViewClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y);

    void onSlideClick(ViewBase view, boolean autoDownload, String actionParam, int actionType, double distance,
                      int rawX, int rawY, int x, int y);

    void onRelease();

    void onAreaClick(ViewBase view, AdDisplayConfig config, boolean autoDownload);
}
