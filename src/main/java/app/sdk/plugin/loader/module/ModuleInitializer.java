package app.sdk.plugin.loader.module;

import android.app.Application;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.ui.dialog.PayManager2;
import app.vivo.sdk.login.VivoSdkManager;

/** The start of the channel's SDK (the game-service SDK) with the app, in its main process. */
public class ModuleInitializer {
    // the manifest meta-data that holds the game's id at the service
    public static final String APP_ID = "app_id";
    private static final ModuleInitializer instance = new ModuleInitializer();
    public boolean started;

    public static ModuleInitializer getInstance() {
        return instance;
    }

    // The platform's settings say the player's privacy consent is in force already.
    public boolean isEnabled() {
        return VivoSdkManager.getInstance().isPrivacyReady();
    }

    public void preInit(Application application) {
        VivoSdkManager.getInstance().applyPrivacyAgreement(application);
    }

    // Starts the SDK once, and hands it the missed-order handler.
    public void init(Application application) {
        if (started) {
            return;
        }
        started = true;
        VivoUnionSDK.initSdk(application, PayManager2.requireInstance().getSdkConfigValue(APP_ID), Utils.getDebugFlag() == 1);
        VivoSdkManager.getInstance().registerMissOrderHandler(application);
    }
}
