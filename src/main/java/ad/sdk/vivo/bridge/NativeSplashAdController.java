package ad.sdk.vivo.bridge;

import ad.banner.bridge.NativeAdManager;
import ad.core.manager.AdParam;
import ad.core.manager.AdViewHost;
import ad.core.manager.NativeAdBridge;

import android.view.MotionEvent;

/**
 * The bridge's native splash and message ads: the native loader hands their material to the ad layer, whose
 * native views show it; an ad opened through the bridge is shown again from the material the layer keeps.
 */
public class NativeSplashAdController {
    private final NativeAdManager nativeAgent = new NativeAdManager();

    public void loadMsg(AdParam adParam) {
        nativeAgent.loadAD(adParam);
    }

    public void openSplash(AdParam adParam, AdViewHost host) {
        NativeAdBridge.getInstance().dispatchNative(adParam, host);
    }

    public void clearTimeOutAd(AdParam adParam) {
        nativeAgent.clearTimeOutAd(adParam);
    }

    // the native views take their own touches
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void onResume() {
        nativeAgent.onResume();
    }

    public void onPause() {
        nativeAgent.onPause();
    }
}
