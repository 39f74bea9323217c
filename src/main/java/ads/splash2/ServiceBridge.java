/*
 * Bridges a host-side BridgeService to the splash-ad code. Every query and event method is a
 * one-line hand-off to a static AdManager method. The only state it keeps itself is the SplashAd
 * in service. init sets up the SDK and creates that SplashAd, then starts it in either or both of
 * two ways: at once if AdManager.enabled is already true, and later from a config listener that
 * fires when configuration becomes ready.
 */
package ads.splash2;

import app.core.base.common.api.service.BridgeService;
import app.callback2.AdItemCallback;
import app.assets.loader.Logger;
import app.bootstrap.AppSdkManager;
import app.bootstrap.ConfigState;
import app.bootstrap.ByteStringDecoderType;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.config.ConfigUtils;
import com.razerdp.annotations.modules.ServiceImpl;

import org.json.JSONObject;

@ServiceImpl
public class ServiceBridge implements BridgeService {
    /**
     * Assigned only in init, so it stays null until init has run.
     */
    public SplashAd service;

    @Override
    public boolean checkSupported(boolean isAutoLoad, String code, String type) {
       return AdManager.shouldShowAd(isAutoLoad, code, type);
    }

    @Override
    public void dispatchEvent(AdItemCallback callback, int code, String adType, String layoutId) {
        // The callback is stored and registered under the code before the delayed show is
        // requested.
        AdManager.setCurrentAd(callback);
        AdManager.registerCallback(callback, code);
        AdManager.showAdWithDelay(null, code, adType, layoutId);
    }

    @Override
    public void init() {
        AdManager.initAdSdk();
        AdManager.resetDailyCountIfNewDay();
        this.service = new SplashAd();
        // service is assigned before this listener is registered, so a callback always finds the
        // SplashAd already created.
        AppSdkManager.getSharedInstance().addConfigListener(new AppSdkManager.ConfigListener() {
            @Override
            public void onStateChanged(ConfigState status, ByteStringDecoderType info) {
                // Only a READY state paired with the DEFAULT decoder type is acted on. Every other
                // notification is ignored.
                if (status == ConfigState.READY && info == ByteStringDecoderType.DEFAULT) {
                    // From this path the splash ad starts only when the config property equals the
                    // expected constant.
                    if (ConfigUtils.getProperty(EncryptedStringDecoder.decode(new byte[]{}, 99)).equals(StringDecoder.decode(new byte[]{}, 214))) {
                        getService(ServiceBridge.this).init();
                    }
                    // Logs one of two messages chosen by AdManager.enabled, whether or not the
                    // property matched.
                    Logger.logTagged(SplashAd.LOG_TAG, AdManager.enabled ? StringDecoder.decode(new byte[]{}, 184) : StringDecoder.decode(new byte[]{}, 163));
                }
            }
        });
        // Immediate start, apart from the listener path, when ads are already enabled at init
        // time.
        if (AdManager.enabled) {
            this.service.init();
        }
    }

    @Override
    public void logEvent(int code, String adType, String layoutId) {
        // Makes the same delayed show call as dispatchEvent, but stores and registers no callback.
        AdManager.showAdWithDelay(null, code, adType, layoutId);
    }

    @Override
    public boolean isReady() {
        return AdManager.enabled;
    }

    @Override
    public int resolveCode(String code, String type) {
       return AdManager.getPlacementId(code, type);
    }

    @Override
    public JSONObject loadConfig(String code, boolean isAutoLoad) {
       return AdManager.buildAdJson(code, isAutoLoad);
    }

    @Override
    public boolean hasFeature(String  adUnitId) {
        return AdManager.isSpecialAdCode(adUnitId);
    }

    @Override
    public void setOption(int code, String value) {
        AdManager.reportAdEvent(code, value);
    }

    /**
     * Static accessor that lets the anonymous listener read the enclosing instance's field.
     */
    public static SplashAd getService(ServiceBridge instance) {
        return instance.service;
    }
}
