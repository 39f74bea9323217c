package com.vivo.mobilead.nnative;

/** The native ads' side of an ad shown elsewhere: when the last one showed. */
public class NativeBridge {
    public static long lastShowTime;

    public static void onAdShow() {
        lastShowTime = System.currentTimeMillis();
    }
}
