/*
 * Singleton that runs start-up work on remote configuration and launch reporting. init refreshes
 * the remote config to set a device-product flag, then reads a switch and a minimum SDK level to
 * decide whether to run PluginUpdater.checkUpdate. reportLaunch sets enabled, sends one of two
 * launch reports depending on LoginConfig.isLoginAllowed with the current mode, triggers a
 * pay-state check when login is not allowed, and then calls init. The enabled, level and mode
 * fields link the setters: setMode changes level only while disabled.
 */
package com.vivo.unionsdk.account;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigFlagStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.update.check.PluginUpdater;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class InitManager {

   private boolean enabled = true;
   private int level = 1;
   private int mode = 1;

   public static InitManager getInstance() {
      return InitManager.InstanceHolder.instance;
   }

   // Refreshes the remote config, then stores under the key whether its value matches this device.
   private void checkVivoProduct(final Context context) {
      // The config key depends on whether this is a vivo device, and the same key names the stored
      // flag.
      final String key = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 124) : StringDecoder.decode(new byte[]{}, 132);
      ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.SyncCallback() {
         @Override
         public void onFinished() {
            // Read in the refresh callback; a missing or empty value stores false.
            String vivoString = ConfigManager.getInstance().getString(key, "");
            boolean vivoProduct;
            if(!TextUtils.isEmpty(vivoString)) {
               // True if the value contains a fixed marker or, failing that, the device's product
               // name.
               vivoProduct = vivoString.contains(StringDecoder.decode(new byte[]{}, 180));
               if(!vivoProduct) {
                  vivoProduct = vivoString.contains(Device.getProductName());
               }
            } else {
               vivoProduct = false;
            }

            ConfigFlagStore.getInstance(context).setFlag(key, vivoProduct);
         }
      });
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabledWithLevel(boolean enabled, int newMode) {
      this.enabled = enabled;
      // Once mode is -1 this method no longer changes it.
      if(this.mode != -1) {
         this.mode = newMode;
      }

   }

   public void init(Context context) {
      if(context == null) {
         LOG.e(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 7));
      } else {
         this.checkVivoProduct(context);
         // These reads run right after the refresh call returns and do not wait for its callback.
         String switchValue = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 97));
         boolean switchOn = TextUtils.equals(switchValue, StringDecoder.decode(new byte[]{}, 49));
         // The minimum SDK defaults to 23 when the key is absent, with 23 also as the stringToInt
         // fallback. For example, a value of 26 on API 25 skips the update check.
         int minSdk = Helpers.stringToInt(ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 189), String.valueOf(23)), 23);
         // All four conditions must hold, so vivo devices never run the update check from here.
         if(Helpers.isThirdApp() && switchOn && Build.VERSION.SDK_INT >= minSdk && !Helpers.isVivoMobile()) {
            PluginUpdater.checkUpdate(context);
         }

         String message = StringDecoder.decode(new byte[]{}, 53) + Helpers.isVivoMobile();
         LOG.d(StringDecoder.decode(new byte[]{}, 192), message);
      }

   }

   public void reportLaunch(Context context) {
      // Forces enabled, so setMode calls have no effect until setEnabledWithLevel disables it
      // again.
      this.enabled = true;
      Context applicationContext = context.getApplicationContext();
      if(LoginConfig.getInstance().isLoginAllowed(context, this.mode)) {
         HashMap<String, String> params = new HashMap<>();
         String timestamp = String.valueOf(System.currentTimeMillis());
         params.put(StringDecoder.decode(new byte[]{}, 125), timestamp);
         params.put(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 75));
         params.put(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 167));
         // The allowed branch reports with type 1 and the application context. The other branch
         // uses the current mode and the given context.
         Reporter.reportMap(params, applicationContext, 1, applicationContext.getPackageName(), null);
      } else {
         HashMap<String, String> params = new HashMap<>();
         params.put(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 95));
         String levelValue = String.valueOf(this.level);
         params.put(StringDecoder.decode(new byte[]{}, 148), levelValue);
         Reporter.reportMap(params, context, this.mode, context.getPackageName(), null);
      }

      if(!LoginConfig.getInstance().isLoginAllowed(context, this.mode)) {
         UnionManager.getInstance().checkStatusPayState();
      }

      LOG.d(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 223));
      // Runs after the launch report, so the update check and product flag follow every reported
      // launch.
      this.init(context);
   }

   public void setMode(int value) {
      if(!this.enabled) {
         this.level = value;
      }

   }

   /**
    * The holder class creates the instance on first access to getInstance, and class
    * initialization makes that thread-safe.
    */
   public static class InstanceHolder {

      public static final InitManager instance = new InitManager();
   }
}
