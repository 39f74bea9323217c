package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.AdErrorBuilder;

/** Gets each ad source's answer to an ad request. */
public interface AdResponseListener {
    void onAdResponse(AdErrorBuilder response);
}
