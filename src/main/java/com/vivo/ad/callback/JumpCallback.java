package com.vivo.ad.callback;

/** A deeplink jump's outcome. */
public interface JumpCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
