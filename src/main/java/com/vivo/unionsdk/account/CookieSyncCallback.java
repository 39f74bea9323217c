package com.vivo.unionsdk.account;

// Told when CookieSyncer has restored (or found no) cookies.
public interface CookieSyncCallback {
    void onComplete();
}
