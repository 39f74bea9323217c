package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** A report-URL request's outcome, on the main thread. */
public interface AdRequestCallback {
    void onSuccess();

    void onFailure(AdError error);
}
