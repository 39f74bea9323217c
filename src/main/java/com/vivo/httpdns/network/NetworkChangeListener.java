package com.vivo.httpdns.network;

/** Told when the device's network comes or goes. */
public interface NetworkChangeListener {
    void onNetworkChanged();
}
