package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** A material download's outcome. */
public interface AdLoadCallback {
    void onSuccess();

    void onError(AdError error);
}
