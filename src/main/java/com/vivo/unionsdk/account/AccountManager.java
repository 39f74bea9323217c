/*
 * Tracks the host app's activities and the account callbacks each activity class registers, and
 * sends login results to them. The first init call stores the application context, package name
 * and app type and registers lifecycle callbacks. Those callbacks keep the last resumed target
 * activity, a resumed/paused state per activity class, and drop the callback of a destroyed
 * activity class. notifyLoginResult saves a logged-in flag and the identifier, then calls every
 * registered callback with a login, logout or cancel and reports the outcome through Reporter.
 * openUrl sends a network URL to a client activity, preferring the tracked top activity. The
 * report methods use fields set by init, so init must run first.
 */
package com.vivo.unionsdk.account;

import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AccountManager {

   /**
    * Created lazily by getInstance and never replaced.
    */
   private static AccountManager mInstance;
   private Context appContext;
   private int appType;
   /**
    * Keyed by canonical class name, so a second instance of the same activity class replaces the
    * first one's callback. Stays null until the first registration.
    */
   private HashMap<String, VivoAccountCallback> callbacks;
   private PluginInfo accountInfo;
   /**
    * Set true only when a target activity resumes; every other lifecycle event resets it to false.
    */
   private boolean resumed;
   private String packageName;
   /**
    * Last resumed activity that passed ActivityFilter; cleared only when that same instance is
    * destroyed.
    */
   private Activity topActivity = null;
   /**
    * Class name to latest state: true on a filtered resume, false on any pause.
    */
   private HashMap<String, Boolean> activityStates = new HashMap<>();


   public PluginInfo getAccountInfo() {
      return this.accountInfo;
   }

   /**
    * True while at least one class's latest recorded state is resumed. Pauses are recorded for
    * every activity, but resumes only for target activities, so a non-target class can only appear
    * as false.
    */
   public boolean isAnyActivityResumed() {
      return this.activityStates.containsValue(Boolean.valueOf(true));
   }

   /**
    * Synchronized so concurrent first calls create a single instance.
    */
   public static synchronized AccountManager getInstance() {
      if(mInstance == null) {
         mInstance = new AccountManager();
      }

      return mInstance;
   }

   /**
    * Only the first call takes effect; later calls log a warning and keep the first context and
    * app type. Registering lifecycle callbacks casts the application context to Application.
    */
   public void init(Context context, VivoConfigInfo configInfo) {
      if(this.appContext == null) {
         this.appContext = context.getApplicationContext();
         this.packageName = this.appContext.getPackageName();
         this.appType = configInfo.getAppType();
         StringBuilder builder = new StringBuilder();
         String prefix = StringDecoder.decode(new byte[]{}, 86);
         builder.append(prefix);
         builder.append(this.packageName);
         String separator = StringDecoder.decode(new byte[]{}, 125);
         builder.append(separator);
         builder.append(this.appType);
         String message = builder.toString();
         LOG.i(StringDecoder.decode(new byte[]{}, 8), message);
         this.registerLifecycle((Application)this.appContext);
      } else {
         String tag = StringDecoder.decode(new byte[]{}, 106);
         String warning = StringDecoder.decode(new byte[]{}, 47);
         LOG.w(tag, warning);
      }

   }

   /**
    * A null activity is ignored. A null callback is stored but skipped when results are sent.
    */
   public void registerCallback(Activity activity, VivoAccountCallback callback) {
      if(activity != null) {
         if(this.callbacks == null) {
            this.callbacks = new HashMap<>();
         }

         this.callbacks.put(activity.getClass().getCanonicalName(), callback);
      }
   }

   /**
    * Outcome per callback: result 0 with non-null info gives a login, result 2 gives a logout with
    * logoutCode, anything else gives a cancel. For example, result 0 with null info stores false,
    * saves no identifier and calls onVivoAccountLoginCancel.
    */
   public void notifyLoginResult(int result, PluginInfo info, int logoutCode) {
      // Before init there is no context, so the logged-in flag is not written.
      if(this.appContext != null) {
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.appContext);
         boolean loggedIn;
         // Uses the same condition as the login branch below, so the stored flag is true exactly
         // when callbacks receive a login.
         if(result == 0 && info != null) {
            loggedIn = true;
         } else {
            loggedIn = false;
         }

         String prefKey = StringDecoder.decode(new byte[]{}, 204);
         preferences.edit().putBoolean(prefKey, loggedIn).commit();
      }

      // The identifier is saved for any result, not only a successful login.
      if(info != null) {
         ConfigStore.getInstance(this.appContext).saveIdentifier(info.getIdentifier());
      }

      if(this.callbacks != null) {
         Iterator<Map.Entry<String, VivoAccountCallback>> iterator = this.callbacks.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<String, VivoAccountCallback> entry = iterator.next();
            VivoAccountCallback callback = entry.getValue();
            if(callback != null) {
               if(entry.getKey() != null && entry.getKey() instanceof String) {
                  StringBuilder keyBuilder = new StringBuilder();
                  String keyPrefix = StringDecoder.decode(new byte[]{}, 72);
                  keyBuilder.append(keyPrefix);
                  keyBuilder.append(entry.getKey());
                  String keyTag = StringDecoder.decode(new byte[]{}, 117);
                  String keyMessage = keyBuilder.toString();
                  LOG.d(keyTag, keyMessage);
               }

               StringBuilder callbackBuilder = new StringBuilder();
               String callbackPrefix = StringDecoder.decode(new byte[]{}, 54);
               callbackBuilder.append(callbackPrefix);
               String callbackText = callback.toString();
               callbackBuilder.append(callbackText);
               String callbackTag = StringDecoder.decode(new byte[]{}, 145);
               String callbackMessage = callbackBuilder.toString();
               LOG.d(callbackTag, callbackMessage);
               if(result == 0 && info != null) {
                  String uid = info.getUid();
                  String account = info.getAccount();
                  String sessionToken = info.getSessionToken();
                  callback.onVivoAccountLogin(uid, account, sessionToken);
                  // Reporting happens inside the loop, so three registered callbacks produce three
                  // login reports for one result.
                  this.reportLoginEvent(result, info.getIdentifier(), info.getAccount());
               } else if(result == 2) {
                  callback.onVivoAccountLogout(logoutCode);
               } else {
                  callback.onVivoAccountLoginCancel();
                  this.reportLoginEvent(result, null, null);
               }
            }
         }
      }

   }

   /**
    * Maps result 0 to one result value, 2 to null, and any other code to another value, then
    * reports it along with the fixed type and source entries and the values stored by init.
    */
   private void reportLoginEvent(int result, String identifier, String account) {
      String resultValue;
      switch(result) {
         case 0:
            resultValue = StringDecoder.decode(new byte[]{}, 135);
            break;
         case 2:
            resultValue = null;
            break;
         default:
            resultValue = StringDecoder.decode(new byte[]{}, 156);
      }

      HashMap<String, String> params = new HashMap<>();
      String typeKey = StringDecoder.decode(new byte[]{}, 48);
      String typeValue = StringDecoder.decode(new byte[]{}, 7);
      params.put(typeKey, typeValue);
      String resultKey = StringDecoder.decode(new byte[]{}, 116);
      params.put(resultKey, resultValue);
      String sourceKey = StringDecoder.decode(new byte[]{}, 128);
      String sourceValue = StringDecoder.decode(new byte[]{}, 137);
      params.put(sourceKey, sourceValue);
      Context context = this.appContext;
      int type = this.appType;
      String pkg = this.packageName;
      Reporter.reportMap(params, context, type, pkg, identifier, account);
   }

   /**
    * Only whether value is null or empty picks the reported state; value itself is not sent.
    */
   public void reportSdkEvent(String value) {
      Context context = this.appContext;
      String eventId = StringDecoder.decode(new byte[]{}, 204);
      String state;
      if(TextUtils.isEmpty(value)) {
         state = StringDecoder.decode(new byte[]{}, 168);
      } else {
         state = StringDecoder.decode(new byte[]{}, 234);
      }

      String[] values = new String[]{state};
      Reporter.reportParams(context, eventId, values);
   }

   /**
    * URLs that URLUtil.isNetworkUrl rejects are dropped without any call. The request type is
    * fixed at 1001 and source is passed through as text.
    */
   public void openUrl(Activity activity, String url, int source) {
      if(URLUtil.isNetworkUrl(url)) {
         HashMap<String, String> params = new HashMap<>();
         String typeValue = String.valueOf(1001);
         String typeKey = StringDecoder.decode(new byte[]{}, 112);
         params.put(typeKey, typeValue);
         String urlKey = StringDecoder.decode(new byte[]{}, 59);
         params.put(urlKey, url);
         String sourceValue = String.valueOf(source);
         String sourceKey = StringDecoder.decode(new byte[]{}, 128);
         params.put(sourceKey, sourceValue);
         Activity current = this.topActivity;
         // Jumps from the tracked top activity when one exists, otherwise from the given activity.
         Activity target = current == null ? activity : current;

         // The package name comes from the given activity even when the top activity is used, so
         // activity must be non-null.
         String pkg = activity.getPackageName();
         String action = StringDecoder.decode(new byte[]{}, 187);
         JumpUtils.jumpToClientActivity(target, action, pkg, params);
      }

   }

   public void setAccountInfo(PluginInfo info) {
      this.accountInfo = info;
   }

   private void registerLifecycle(Application application) {
      application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
         @Override
         public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AccountManager.this.resumed = false;
         }

         @Override
         public void onActivityDestroyed(Activity activity) {
            AccountManager.this.resumed = false;
            // Compares instances, so destroying another instance of the same class keeps the
            // tracked one.
            if(AccountManager.this.topActivity == activity) {
               AccountManager.this.topActivity = null;
            }

            if(AccountManager.this.callbacks != null) {
               HashMap<String, VivoAccountCallback> callbackMap = AccountManager.this.callbacks;
               String name = activity.getClass().getCanonicalName();
               // Removes the callback for the whole class name, including one registered by a
               // still-live instance of that class.
               callbackMap.remove(name);
            }

         }

         @Override
         public void onActivityPaused(Activity activity) {
            AccountManager.this.resumed = false;
            HashMap<String, Boolean> states = AccountManager.this.activityStates;
            String name = activity.getClass().getCanonicalName();
            Boolean state = Boolean.valueOf(false);
            // Pauses are not filtered by ActivityFilter, unlike resumes.
            states.put(name, state);
         }

         @Override
         public void onActivityResumed(Activity activity) {
            String className = activity.getClass().getCanonicalName();
            // Activities rejected by ActivityFilter change neither topActivity nor activityStates
            // on resume.
            if(ActivityFilter.isTargetActivity(className)) {
               AccountManager.this.topActivity = activity;
               AccountManager.this.resumed = true;
               HashMap<String, Boolean> states = AccountManager.this.activityStates;
               String name = activity.getClass().getCanonicalName();
               Boolean state = Boolean.valueOf(true);
               states.put(name, state);
            }

         }

         @Override
         public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            AccountManager.this.resumed = false;
         }

         @Override
         public void onActivityStarted(Activity activity) {
            AccountManager.this.resumed = false;
         }

         @Override
         public void onActivityStopped(Activity activity) {
            AccountManager.this.resumed = false;
         }
      });
   }
}
