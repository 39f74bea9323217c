package com.vivo.mobilead.unified.nativead;

/** The media's listener for a native-express ad's view: shown, clicked, closed. */
public interface UnifiedVivoNativeExpressAdListener {
    void onAdShow(VivoNativeExpressView view);

    void onAdClick(VivoNativeExpressView view);

    void onAdClose(VivoNativeExpressView view);
}
