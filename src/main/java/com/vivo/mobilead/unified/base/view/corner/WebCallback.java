package com.vivo.mobilead.unified.base.view.corner;

import com.vivo.mobilead.model.base.AdRequestListener;

/** Told of an ad's web page: loaded, clicked (its area, whether by itself), closed, failed. */
public interface WebCallback {
    void onPageFinished();

    void onClick(int area, boolean isAuto, AdRequestListener trigger);

    void onClose();

    void onPageError(String url);
}
