package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** The media's listener for native ads: the loaded ads, each one's show and click, or no ad. */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> responses);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);

    void onNoAD(AdError error);
}
