package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

// Waits for the order the game-centre app gives back for a pay request (PayInfoCallback, 50203).
public abstract class PayCallback {
    public abstract void onPayInfo(VivoPayInfo payInfo);
}
