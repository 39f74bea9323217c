/*
 * Payment module with pay type 107. When the application is created in the main process, it checks
 * a secondary XML setting and, unless the setting matches a decoded value, starts the module
 * initializer. Setup starts a background wait for an activity, runs preInit only when the
 * initializer is enabled, then runs init, and finally signals completion through onInitFinish.
 * Other processes only log and skip all setup.
 */
package com.torvelia.pay.channel;

import app.bootstrap.AppSdkManager;
import app.ads.config.XmlConfig;
import app.core.lib.base.task.TaskExecutor;
import app.assets.loader.Logger;
import app.assets.loader.ProcessUtils;
import app.sdk.plugin.loader.WindowHelper;
import app.sdk.plugin.loader.module.ModuleInitializer;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.payment.core.base.PayModule;

public class StartupInitializer extends PayModule{
    @Override
    public int getPayType() {
        return 107;
    }
    @Override
    public void attachBaseContext(Application application, Context context) {
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 107), EncryptedStringDecoder.decryptString(new byte[]{}, 234));
    }

    // Polls in the background until an activity is available, then hands it to the window helper
    public final void waitForActivity(){
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The loop checks every 10 ms with no limit and ends only when an activity is
                // found, after applying the window flags once.
                while(true){
                    Activity activity = AppSdkManager.getSharedInstance().getActivityOrTop();
                    if (activity != null){
                        WindowHelper.applyWindowFlags(activity);
                        return;
                    }
                    try {
                        // An interrupt is swallowed, so the polling continues.
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Application application) {
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 143));
        // Initialization only runs in the main process
        if (!ProcessUtils.isMainProcess(application.getApplicationContext())) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 38), EncryptedStringDecoder.decryptString(new byte[]{}, 150));
        } else {
            // A missing configuration does not stop setup, because only a matching value returns
            // early.
            XmlConfig config = AppSdkManager.getSharedInstance().getSecondaryConfig();
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 214) + config);
            if (config != null) {
                String value = config.getValue(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 91));
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 197) + value);
                // With the constant on the left, an absent value compares as false, so setup
                // continues.
                if (EncryptedStringDecoder.decryptString(new byte[]{}, 57).equals(value)) {
                    return;
                }
            }
            // The activity wait runs on the executor, so preInit and init proceed without waiting
            // for an activity.
            waitForActivity();
            if (ModuleInitializer.getInstance().isEnabled()) {
                ModuleInitializer.getInstance().preInit(application);
            }
            ModuleInitializer.getInstance().init(application);
            // Completion is signalled only after init returns, and never on the early-return or
            // non-main-process paths.
            onInitFinish();
        }
    }

}
