package app.ad.helper;

import android.app.Application;

import com.vivo.mobilead.manager.AdManager2;

import app.bootstrap.AppSdkManager;

/**
 * The vivo ad SDK's init for the bridge: the SDK's core for the app, the media id and the player's privacy
 * answer; then the bridge's callback is told (it loads the ads it held back).
 */
public class VivoAdInitializer {
    private static final VivoAdInitializer instance = new VivoAdInitializer();

    private long initTime;
    private boolean initSuccess;
    private InitCallback2 initCallback;

    public static VivoAdInitializer getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        initTime = System.currentTimeMillis();
        AdManager2 sdk = AdManager2.getInstance();
        sdk.init(application);
        sdk.setAppId(appId);
        sdk.setPrivacyAgreed(AppSdkManager.getSharedInstance().isPrivacyAgreed());
        initSuccess = true;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    public long getInitTime() {
        return initTime;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitCallback(InitCallback2 callback) {
        initCallback = callback;
    }

    public interface InitCallback2 {
        void onSuccess();
    }
}
