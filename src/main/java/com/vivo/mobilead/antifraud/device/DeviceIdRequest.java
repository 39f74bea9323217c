package com.vivo.mobilead.antifraud.device;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Hands the device's id to the caller; with retry, asks the server again while it has given none. */
public class DeviceIdRequest implements Runnable {
    private final DeviceIdProvider provider;
    private final boolean retry;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public DeviceIdRequest(DeviceIdProvider provider, boolean retry, VivoAntiFraud.IDeviceIdCallback callback) {
        this.provider = provider;
        this.retry = retry;
        this.callback = callback;
    }

    @Override
    public void run() {
        String id = provider.getDeviceId();
        if (retry && TextUtils.isEmpty(AppContextHolder.cachedToken)) {
            provider.triggerPoll();
        }
        callback.onResult(id);
    }
}
