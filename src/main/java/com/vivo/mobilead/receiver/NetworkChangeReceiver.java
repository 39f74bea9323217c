/*
 * Broadcast receiver that resumes and then flushes pending reports through ReportManager on the
 * first broadcast seen while a network is available. After that it ignores every later broadcast
 * on this instance.
 */
package com.vivo.mobilead.receiver;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Set once a network has been seen and never reset here, so the resume-and-flush runs at most
     * once per receiver instance.
     */
    private boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 93), EncryptedStringDecoder.decode(new byte[]{}, 190));
        if (registered) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 40), EncryptedStringDecoder.decode(new byte[]{}, 126));
            return;
        }
        // Reads the SDK-wide context from AdManager2 instead of the context passed in. A result of
        // 0 is treated as no network, which leaves the flag unset so a later broadcast can try
        // again.
        int networkType = NetworkUtils.getNetworkType2(AdManager2.getInstance().getContext());
        if (networkType != 0) {
            LogUtil.logWarning(EncryptedStringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 236));
            registered = true;
            ReportManager.getInstance().resumePending();
            ReportManager.getInstance().flush();
        }
    }
}
