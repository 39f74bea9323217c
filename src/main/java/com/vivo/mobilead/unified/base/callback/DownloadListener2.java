package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdInfo;

/** Told of a click on an ad widget, with the click's info. */
public interface DownloadListener2 {
    void onClick(View view, AdInfo adInfo);
}
