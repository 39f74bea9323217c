/*
 * Connects the vivo union SDK to the BasePayAgent payment contract. init wires up login, a
 * one-time channel-info lookup, the exit and settings hooks and a polling task. pay stores the
 * PayParams and hands it to an inner PayTask, which signs the order fields and calls
 * VivoUnionSDK.payV2. Results come back through payCallback or onActivityResult. These write a
 * result code into pendingPayment and call onPayFinish, which clears payPending. If no value is
 * saved in MMKV when a payment starts, the code logs in first, and onLogin retries the payment by
 * building a fresh PayTask.
 */
package com.O.O.pay;

import app.ads.config.AppConfig;
import app.bootstrap.AppSdkManager;
import app.log.handler.MessageDispatcher;
import app.vivo.core.common.callback.result.listener.LoginListener;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.MmkvStore;
import app.assets.loader.PreferenceStore;
import app.assets.loader.ProcessUtils;
import app.ui.ToastUtils;
import app.dialog.callback.StateCallback;
import app.request.sign.LoginTipDialog;
import app.request.sign.PollingTask;
import app.request.sign.RequestSigner;
import service.api.Callback2;
import app.vivo.sdk.login.VivoSdkManager;
import app.util.AppUtils2;
import app.model.records.Details;
import app.model.records.Options;
import app.model.records.Summary;
import app.model.records.TaggedValue;
import app.ui.dialog.ConfigNotifier;
import app.ui.dialog.PayManager2;
import app.ui.dialog.PayParams;
import app.ui.dialog.PromoPopup;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.talmetec.hub.AnalyticsHub;
import com.android.hgj.inapp.IInApp;
import com.pay.agent.BasePayAgent;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

public class VivoPayChannel extends BasePayAgent {
   /**
    * Counts onResume calls. Only the call that brings it to 1 schedules the delayed missing-order
    * query.
    */
   public int resumeCount = 0;
   public final String TAG = EncryptedStringDecoder.decryptString(new byte[]{}, 131);
   public final String VERSION = EncryptedStringDecoder.decryptString(new byte[]{}, 7);
   /**
    * Same values that getPayType and getPayAttribute return as literals. Keep both in sync if
    * either changes.
    */
   public final int PAY_TYPE = 107;
   public final int PAY_ATTRIBUTE = 3;
   /**
    * Set true by onLogin and also by onLoginCancel. The 15 s retry in runLoginFlow calls login
    * again only while this is still false.
    */
   public boolean loggedIn = false;
   /**
    * A boxed Boolean. pay sets it true before anything else and onPayFinish sets it false. When a
    * resume finds it still true, that marks a payment whose result never came back.
    */
   public Boolean payPending = false;
   /**
    * The PayParams of the payment in progress. payCallback, onActivityResult and the onResume
    * timeout write their result code into this object, and buildOrderNo and PayTask read from it.
    * It must be set before a PayTask is built.
    */
   public PayParams pendingPayment = null;
   /**
    * Created lazily on the first login cancel, then reused for later cancels.
    */
   public LoginTipDialog session;
   /**
    * Set by PayTask.startPay when no saved value exists. onLogin clears it and restarts the
    * payment with a new PayTask.
    */
   public boolean needsRelogin;
   /**
    * Run every 200 ms by scheduler. Its Stoppable hook calls runLoginFlow.
    */
   public PollingTask pollTask = new PollingTask();
   /**
    * One worker thread, so pollTask runs never overlap each other.
    */
   public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
   /**
    * Registered with AppSdkManager in startPolling. Whatever result code arrives, it only logs and
    * marks pollTask as running.
    */
   public AppSdkManager.StartCallback startCallback = new AppSdkManager.StartCallback() {
      @Override
      public void onResult(int result) {
         Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 85));
         VivoPayChannel.this.pollTask.setRunning(true);
      }
   };
   public Callback2 exitListener;
   public VivoPayCallback payCallback;
   public StateCallback orderQueryCallback;

   @Override
   public int getPayType() {
      return 107;
   }

   @Override
   public int getPayAttribute() {
      return 3;
   }

   @Override
   public String getFeeInfoFileName() {
      return EncryptedStringDecoder.decryptString(new byte[]{}, 198);
   }

   /**
    * Builds the three callbacks held in fields. The decode result on the next line is discarded.
    */
   public VivoPayChannel() {
      EncryptedStringDecoder.decryptString(new byte[]{}, 175);
      // Set as the LoginTipDialog callback after a login cancel. Success exits the app through the
      // top activity. Failure logs, sends an analytics event and asks vivo to log in again.
      this.exitListener = new Callback2() {
         @Override
         public void onSuccess() {
            AppUtils2.exitApp(AppSdkManager.getSharedInstance().getActivityOrTop());
         }

         @Override
         public void onFailure() {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 221));
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 119), EncryptedStringDecoder.decryptString(new byte[]{}, 238));
            AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 154));
            VivoUnionSDK.login(AppSdkManager.getSharedInstance().getActivityOrTop());
         }
      };
      // Maps the vivo status to PayParams codes. Status 0 gives 0, -1 gives 2, any other value
      // except -100 gives 1. Status -100 only starts queryMissingOrders and returns without
      // onPayFinish, so payPending stays true.
      this.payCallback = new VivoPayCallback() {
         @Override
         public void onVivoPayResult(int status, OrderResultInfo orderResultInfo) {
            String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 162) + orderResultInfo.getCpOrderNumber() + EncryptedStringDecoder.decryptString(new byte[]{}, 177) + status;
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 56), msg);
            // On success, the transaction number is saved in PromoPopup twice: in the stored list,
            // and as a Summary whose body is that number. orderQueryCallback later looks the
            // Summary up to confirm the order with vivo.
            if (status == 0) {
               VivoPayChannel.this.pendingPayment.setResultCode(0);
               VivoPayChannel.this.pendingPayment.setResultMsg(StringDecoder.decode(new byte[]{}, 185));
               msg = StringDecoder.decode(new byte[]{}, 46) + VivoPayChannel.this.pendingPayment.getBody();
               Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 94), msg);
               // Stays empty when vivo passes no OrderResultInfo. The stored entries then carry an
               // empty key.
               String orderId = "";
               if (orderResultInfo != null) {
                  orderId = orderResultInfo.getTransNo();
               }

               PromoPopup.getDefault().addStored(EncryptedStringDecoder.decryptString(new byte[]{}, 242), orderId);
               PromoPopup callbackManager = PromoPopup.getDefault();
               Summary.SummaryBuilder callbackBuilder = new Summary.SummaryBuilder();
               callbackBuilder.withTitle(VivoPayChannel.this.pendingPayment.getBody());
               callbackBuilder.withBody(orderId);
               Summary callback = callbackBuilder.build();
               callbackManager.addListener(StringDecoder.decode(new byte[]{}, 140), callback);
            } else if (status == -1) {
               Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 18) + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 80)));
               VivoPayChannel.this.pendingPayment.setResultCode(2);
               VivoPayChannel.this.pendingPayment.setResultMsg(StringDecoder.decode(new byte[]{}, 118));
            } else if (status == -100) {
               // No result code is set here. The order outcome is expected to arrive through the
               // missing-order query instead, and the onResume timeout may later finish the
               // payment with -2.
               VivoPayChannel.this.queryMissingOrders();
               return;
            } else {
               Logger.logTagged(StringDecoder.decode(new byte[]{}, 152), EncryptedStringDecoder.decryptString(new byte[]{}, 58) + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 235)));
               VivoPayChannel.this.pendingPayment.setResultCode(1);
               VivoPayChannel.this.pendingPayment.setResultMsg(EncryptedStringDecoder.decryptString(new byte[]{}, 231));
            }

            // Reached by every branch except -100, so each of those statuses closes the payment
            // exactly once from this callback.
            VivoPayChannel.this.onPayFinish(VivoPayChannel.this.pendingPayment);
         }
      };
      // Registered with PromoPopup in init. It acts only when options.isEnabled() is true. It then
      // looks up the Summary saved by payCallback under the key from reason (empty if reason is
      // null). If found, it reports that transaction to vivo as complete and drops the entry from
      // both PromoPopup stores; if not, it only logs.
      this.orderQueryCallback = new StateCallback() {
         @Override
         public void onState(Options options, Details reason) {
            String msg = StringDecoder.decode(new byte[]{}, 18) + options.isEnabled();
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 63), msg);
            if (options.isEnabled()) {
               String orderId = "";
               if (reason != null) {
                  orderId = reason.getKey();
               }

               Summary callback = PromoPopup.getDefault().findListener(StringDecoder.decode(new byte[]{}, 117), orderId);
               if (callback == null) {
                  Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 12));
               } else {
                  // The body holds the transaction number that payCallback stored. That same value
                  // is reported and used as the removal key.
                  String key = callback.getBody();
                  Logger.logTagged(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 251));
                  VivoUnionSDK.reportOrderComplete(Arrays.asList(key), true);
                  PromoPopup.getDefault().removeFromStored(EncryptedStringDecoder.decryptString(new byte[]{}, 10), key);
                  PromoPopup.getDefault().removeListener(EncryptedStringDecoder.decryptString(new byte[]{}, 243), key);
               }
            }

         }
      };
   }

   /**
    * Static pass-through accessors like this one let the anonymous and inner classes below reach
    * the instance fields and methods. Each setter returns the value it assigned.
    */
   public static String getOrderNo(VivoPayChannel activity) {
      return activity.buildOrderNo();
   }

   public static PayParams getPendingPayment(VivoPayChannel activity) {
      return activity.pendingPayment;
   }

   public static String getSavedOrder(VivoPayChannel activity) {
      return activity.readSavedOrder();
   }

   public static void triggerLoginFlow(VivoPayChannel activity) {
      activity.runLoginFlow();
   }

   public static LoginTipDialog getSession(VivoPayChannel activity) {
      return activity.session;
   }

   public static boolean isLoggedIn(VivoPayChannel activity) {
      return activity.loggedIn;
   }

   public static void onRealNameResult(VivoPayChannel activity, boolean userIsAdult, int idcardAge) {
      activity.reportRealNameResult(userIsAdult, idcardAge);
   }

   public static boolean setNeedsRelogin(VivoPayChannel activity, boolean needsRelogin) {
      return activity.needsRelogin = needsRelogin;
   }

   public static Boolean getPayPending(VivoPayChannel activity) {
      return activity.payPending;
   }

   public static LoginTipDialog setSession(VivoPayChannel activity, LoginTipDialog session) {
      return activity.session = session;
   }

   public static VivoPayCallback getPayCallback(VivoPayChannel activity) {
      return activity.payCallback;
   }

   public static boolean setLoggedIn(VivoPayChannel activity, boolean loggedIn) {
      return activity.loggedIn = loggedIn;
   }

   public static boolean isNeedsRelogin(VivoPayChannel activity) {
      return activity.needsRelogin;
   }

   public static void saveOrderId(VivoPayChannel activity, String orderId) {
      activity.storeOrderId(orderId);
   }

   public static PollingTask getPollTask(VivoPayChannel activity) {
      return activity.pollTask;
   }

   public static void triggerRealNameCheck(VivoPayChannel activity) {
      activity.fetchRealNameInfo();
   }

   public static void triggerQueryMissingOrders(VivoPayChannel activity) {
      activity.queryMissingOrders();
   }

   public static Callback2 getExitListener(VivoPayChannel activity) {
      return activity.exitListener;
   }

   public static void triggerOpenSettings(VivoPayChannel activity) {
      activity.openPackageSettings();
   }

   /**
    * Installs two runnables on PayManager2. The vivo-ready hook opens this app's system settings
    * page. The exit-game hook shows the vivo exit dialog. The context argument is not read.
    */
   public final void registerExitCallbacks(Context context) {
      PreferenceStore.initPrefs(AppSdkManager.getSharedInstance().getActivityOrTop());
      PayManager2.requireInstance().setVivoReadyCallback(new Runnable() {
         @Override
         public void run() {
            VivoPayChannel.triggerOpenSettings(VivoPayChannel.this);
         }
      });
      PayManager2.requireInstance().setOpenExitGameCallback(new Runnable() {
         @Override
         public void run() {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 134), EncryptedStringDecoder.decryptString(new byte[]{}, 2));
            // VivoUnionSDK.exit shows UI, so it is posted to the top activity's UI thread.
            AppSdkManager.getSharedInstance().getActivityOrTop().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  VivoUnionSDK.exit(AppSdkManager.getSharedInstance().getActivityOrTop(), new VivoExitCallback() {
                     @Override
                     public void onExitCancel() {
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 126), EncryptedStringDecoder.decryptString(new byte[]{}, 229));
                     }

                     @Override
                     public void onExitConfirm() {
                        Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 35));
                        // When privacy is not yet ready and the fourth flag is off, PayManager2
                        // shows its own exit dialog instead of closing. Otherwise the close
                        // callback runs, then the app exits.
                        if (!VivoSdkManager.getInstance().isPrivacyReady() && !AppUtils2.isFourthFlagEnabled()) {
                           PayManager2.requireInstance().showExitDialog();
                        } else {
                           PayManager2.requireInstance().runCloseCallback();
                           AppUtils2.exitApp(AppSdkManager.getSharedInstance().getActivityOrTop());
                        }

                     }
                  });
               }
            });
         }
      });
   }

   /**
    * Builds an intent from decoded action and extra strings, with the package name placed twice in
    * the data URI. The intent is started from the current top activity.
    */
   public final void openPackageSettings() {
      Activity activity = AppSdkManager.getSharedInstance().getActivityOrTop();
      Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 190));
      intent.setData(Uri.parse(EncryptedStringDecoder.decryptString(new byte[]{}, 68) + activity.getPackageName() + EncryptedStringDecoder.decryptString(new byte[]{}, 247) + activity.getPackageName()));
      intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 167), EncryptedStringDecoder.decryptString(new byte[]{}, 204));
      activity.startActivity(intent);
   }

   /**
    * Asynchronous. A successful reply goes to reportRealNameResult through the static bridge. A
    * failed reply does nothing, so no real-name analytics are sent.
    */
   public final void fetchRealNameInfo() {
      VivoUnionSDK.getRealNameInfo(AppSdkManager.getSharedInstance().getActivityOrTop(), new VivoRealNameInfoCallback() {
         @Override
         public void onGetRealNameInfoSucc(boolean isRealName, int age) {
            String msg = StringDecoder.decode(new byte[]{}, 244) + isRealName + EncryptedStringDecoder.decryptString(new byte[]{}, 245) + age;
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 162), msg);
            VivoPayChannel.onRealNameResult(VivoPayChannel.this, isRealName, age);
         }

         @Override
         public void onGetRealNameInfoFailed() {
         }
      });
   }

   /**
    * Registers the vivo account listener. Each outcome posts a TaggedValue through postEvent: code
    * 0 after a login, code 1 after a logout or cancel.
    */
   public final void startLogin() {
      Activity activity = AppSdkManager.getSharedInstance().getActivityOrTop();
      VivoSdkManager.getInstance().registerAccountCallback(activity, new LoginListener() {
         @Override
         public void onLogout(int progress) {
            VivoPayChannel.this.postEvent(StringDecoder.decode(new byte[]{}, 26), 1);
         }

         @Override
         public void onLogin(String uid, String token, String reqNo) {
            VivoPayChannel.setLoggedIn(VivoPayChannel.this, true);
            // The login analytics event is sent only when both token and reqNo are non-empty. The
            // rest of onLogin runs in either case.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(reqNo)) {
               Logger.logTagged(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 219));
               AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 49));
            }

            VivoPayChannel.this.postEvent(StringDecoder.decode(new byte[]{}, 1), 0);
            VivoPayChannel.triggerRealNameCheck(VivoPayChannel.this);
            // The login token is written through storeOrderId. startPay reads readSavedOrder to
            // decide whether a login is needed, and later passes that value as the payment's
            // ExtUid.
            VivoPayChannel.saveOrderId(VivoPayChannel.this, token);
            // The flag is cleared before the retry. If startPay again finds no saved value, it
            // sets the flag back and triggers one more login.
            if (VivoPayChannel.isNeedsRelogin(VivoPayChannel.this)) {
               VivoPayChannel.setNeedsRelogin(VivoPayChannel.this, false);
               VivoPayChannel.PayTask task = new VivoPayChannel.PayTask();
               task.startPay();
            }

         }

         @Override
         public void onLoginCancel() {
            VivoPayChannel.this.postEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 232), 1);
            // Cancel also counts as logged in, so the delayed retry in runLoginFlow will not
            // reopen the login.
            VivoPayChannel.setLoggedIn(VivoPayChannel.this, true);
            if (VivoPayChannel.getSession(VivoPayChannel.this) == null) {
               VivoPayChannel.setSession(VivoPayChannel.this, new LoginTipDialog(AppSdkManager.getSharedInstance().getContext()));
            }

            VivoPayChannel.getSession(VivoPayChannel.this).setCallback(VivoPayChannel.getExitListener(VivoPayChannel.this));
            VivoPayChannel.getSession(VivoPayChannel.this).show();
         }
      });
   }

   /**
    * The same TaggedValue is passed to ConfigNotifier twice, first to onResult and then to
    * dispatchResult. Codes used here: 0 after login, 1 after logout or cancel, 2 when runLoginFlow
    * skips login.
    */
   public void postEvent(String action, int code) {
      TaggedValue event = new TaggedValue(action, code);
      ConfigNotifier.getInstance().onResult(event);
      ConfigNotifier.getInstance().dispatchResult(event);
   }

   // Builds the CP order number from the current time, a random part and the Utils values.
   public final String buildOrderNo() {
      // The date pattern is decoded at runtime. The result is the formatted time, the last three
      // digits of the millisecond count, up to four chars of a random value, decoded separators,
      // two Utils segments and, if present, the payment title.
      SimpleDateFormat format = new SimpleDateFormat(EncryptedStringDecoder.decryptString(new byte[]{}, 102));
      long nd = System.currentTimeMillis();
      String initialConstant = String.valueOf(nd);
      String account = "" + format.format(new Date(nd));
      int hour = initialConstant.length();
      // Takes the last three characters of the millisecond string. For a value ending in ...789
      // this appends "789".
      account = account + initialConstant.substring(hour - 3, hour);
      // Masking with 0xffffffffL turns the signed int into its unsigned value. nextInt() = -1
      // becomes 4294967295, so the formatted string never has a minus sign.
      Object[] paramName = new Object[]{0xffffffffL & (long)(new Random()).nextInt()};
      String randomPart = String.format(EncryptedStringDecoder.decryptString(new byte[]{}, 67), paramName);
      account = account + randomPart.substring(0, Math.min(4, randomPart.length()));
      account = account + EncryptedStringDecoder.decryptString(new byte[]{}, 112);
      account = account + Utils.getOrderSegment();
      account = account + EncryptedStringDecoder.decryptString(new byte[]{}, 165);
      account = account + Utils.getOrderSuffix();
      // pendingPayment must be non-null here. An empty or null title adds neither the separator
      // nor the title.
      if (this.pendingPayment.getTitle() != null && !this.pendingPayment.getTitle().isEmpty()) {
         account = account + EncryptedStringDecoder.decryptString(new byte[]{}, 105);
         account = account + this.pendingPayment.getTitle();
      }

      return account;
   }

   /**
    * Overwrites any earlier value under the same key. There is exactly one saved value at a time.
    */
   public final void storeOrderId(String newOrderId) {
      MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 136), newOrderId);
   }

   // True when the context is neither the configured main activity nor the launcher activity.
   public final boolean isForeignCaller(Context context) {
      // Compares the context's class name with the configured main activity name and with the
      // launcher activity name. When the launcher name is null, only the first comparison can
      // succeed.
      String name = AppConfig.getInstance().getMainActivityName();
      String launcherName = this.getLauncherActivityName(context);
      String name2 = "";
      if (context != null) {
         name2 = context.getClass().getName();
      }

      String msg = StringDecoder.decode(new byte[]{}, 43) + name + StringDecoder.decode(new byte[]{}, 252) + name2 + EncryptedStringDecoder.decryptString(new byte[]{}, 42) + launcherName;
      Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 91), msg);
      boolean isOk = name.equals(name2) || name2.equals(launcherName);
      String msgf = EncryptedStringDecoder.decryptString(new byte[]{}, 127) + isOk;
      Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 240), msgf);
      return !isOk;
   }

   /**
    * Logs in only in the main process and only when isForeignCaller returns false. In both other
    * cases it just logs. Which login path runs depends on AppUtils2.isFourthFlagEnabled.
    */
   public final void runLoginFlow() {
      if (!ProcessUtils.isMainProcess(AppSdkManager.getSharedInstance().getContext())) {
         Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 94), EncryptedStringDecoder.decryptString(new byte[]{}, 151));
      } else if (this.isForeignCaller(AppSdkManager.getSharedInstance().getContext())) {
         Logger.logTagged(StringDecoder.decode(new byte[]{}, 22), EncryptedStringDecoder.decryptString(new byte[]{}, 193));
      } else {
         boolean isForth = AppUtils2.isFourthFlagEnabled();
         String hostNm = EncryptedStringDecoder.decryptString(new byte[]{}, 223) + isForth;
         Logger.logMessage(StringDecoder.decode(new byte[]{}, 132), hostNm);
         if (isForth) {
            Application application = AppSdkManager.getSharedInstance().getApplication();
            // The privacy agreement is applied before VivoUnionSDK.login is called. After 15000
            // ms, the runnable calls login again only if no login or cancel has set loggedIn in
            // the meantime.
            VivoSdkManager.getInstance().applyPrivacyAgreement(application);
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 151), EncryptedStringDecoder.decryptString(new byte[]{}, 145));
            AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 144));
            VivoUnionSDK.login(AppSdkManager.getSharedInstance().getActivityOrTop());
            MessageDispatcher.getInstance().postDelayed(new Runnable() {
               @Override
               public void run() {
                  if (!VivoPayChannel.isLoggedIn(VivoPayChannel.this)) {
                     Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 78), EncryptedStringDecoder.decryptString(new byte[]{}, 203));
                     VivoUnionSDK.login(AppSdkManager.getSharedInstance().getActivityOrTop());
                  }

               }
            }, 15000L);
         } else {
            // The toast appears only when privacy is not ready and the stored boolean is false.
            // The runnable then writes a boolean back to MMKV from the main thread.
            boolean hasStrategy = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 94), false);
            if (!VivoSdkManager.getInstance().isPrivacyReady() && !hasStrategy) {
               MainThread.post2(new Runnable() {
                  @Override
                  public void run() {
                     ToastUtils.showToast(AppSdkManager.getSharedInstance().getActivityOrTop(), StringDecoder.decode(new byte[]{}, 117));
                     MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 171), true);
                  }
               });
            }

            // Posted whether or not the toast was shown. Code 2 marks that this path did not start
            // a vivo login.
            this.postEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 177), 2);
         }

      }
   }

   /**
    * Registers startCallback, then runs pollTask with no initial delay and 200 ms between the end
    * of one run and the start of the next. The ScheduledFuture goes to the task so it can cancel
    * itself. The Stoppable runs the login flow.
    */
   public final void startPolling() {
      AppSdkManager.getSharedInstance().setStartCallback(this.startCallback);
      ScheduledFuture future = this.scheduler.scheduleWithFixedDelay(this.pollTask, 0L, 200L, TimeUnit.MILLISECONDS);
      this.pollTask.setFuture(future);
      this.pollTask.setStoppable(new PollingTask.Stoppable() {
         @Override
         public void stop() {
            VivoPayChannel.triggerLoginFlow(VivoPayChannel.this);
         }
      });
   }

   @Override
   public boolean init(Context context) {
      if (!(context instanceof IInApp)) {
         if (this.initFeeInfo(context)) {
            this.onInitFinish();
            return true;
         } else {
            return false;
         }
      } else if (this.isInited()) {
         return true;
      } else {
         this.mIsInited = true;
         this.needsRelogin = false;
         Logger.logTagged(StringDecoder.decode(new byte[]{}, 138), EncryptedStringDecoder.decryptString(new byte[]{}, 156));
         PromoPopup.getDefault().addCallback(this.orderQueryCallback);
         Application application = AppSdkManager.getSharedInstance().getApplication();
         // Privacy is applied here only if it is already ready. Otherwise runLoginFlow applies it
         // later on the fourth-flag path.
         if (VivoSdkManager.getInstance().isPrivacyReady()) {
            VivoSdkManager.getInstance().applyPrivacyAgreement(application);
         }

         // Order of setup: the account listener is registered before polling starts, and polling's
         // Stoppable can run runLoginFlow, so login callbacks already have a receiver.
         this.startLogin();
         this.fetchChannelInfo();
         this.registerExitCallbacks(application);
         this.startPolling();
         this.exitApp();
         // The return value reflects only initFeeInfo. mIsInited stays true either way.
         if (this.initFeeInfo(context)) {
            this.onInitFinish();
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Does not exit by itself. It installs PayManager2's close runnable, which kills this process
    * and then calls System.exit(0).
    */
   public final void exitApp() {
      PayManager2.requireInstance().setCloseCallback(new Runnable() {
         @Override
         public void run() {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
         }
      });
   }

   /**
    * Builds one analytics map. idAuth keeps its default unless the user is verified, or is
    * unverified while the fourth flag is on. The age label is set for ages 18 and up, or for ages
    * 1 to 17 when the flag is on (which also sends an extra event). For example, age 16 with the
    * flag off keeps the default label, but the age key "16" is still added.
    */
   public final void reportRealNameResult(boolean isRealName, int age) {
      String idAuth = StringDecoder.decode(new byte[]{}, 67);
      boolean isForth = AppUtils2.isFourthFlagEnabled();
      if (!isRealName) {
         if (isForth) {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 47));
            AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 250));
            idAuth = EncryptedStringDecoder.decryptString(new byte[]{}, 147);
         }
      } else {
         idAuth = EncryptedStringDecoder.decryptString(new byte[]{}, 200);
      }

      String age13 = EncryptedStringDecoder.decryptString(new byte[]{}, 253);
      if (age >= 18) {
         age13 = EncryptedStringDecoder.decryptString(new byte[]{}, 202);
      } else if (age < 18 && age > 0 && isForth) {
         HashMap<String, String> map = new HashMap<>();
         map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 96));
         Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 234));
         AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 228), map);
         age13 = StringDecoder.decode(new byte[]{}, 197);
      }

      HashMap<String, String> map = new HashMap<>();
      map.put(StringDecoder.decode(new byte[]{}, 187), idAuth);
      map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 132), age13);
      map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 157), EncryptedStringDecoder.decryptString(new byte[]{}, 253));
      // An age of 0 or below leaves the age key out, and it also fails both label branches above.
      if (age > 0) {
         String ageStr = String.valueOf(age);
         map.put(EncryptedStringDecoder.decryptString(new byte[]{}, 69), ageStr);
      }

      Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 54));
      AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 89), map);
   }

   /**
    * Returns null for a null context or an unknown package. Otherwise it queries activities in
    * this package that match the decoded action and category, logs each one, and returns the first
    * match's class name, or null if none match.
    */
   public final String getLauncherActivityName(Context context) {
      if (context == null) {
         return null;
      } else {
         PackageInfo packageinfo = null;

         try {
            packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
         }

         if (packageinfo == null) {
            return null;
         } else {
            Intent resolveIntent = new Intent(EncryptedStringDecoder.decryptString(new byte[]{}, 63), (Uri)null);
            resolveIntent.addCategory(EncryptedStringDecoder.decryptString(new byte[]{}, 223));
            resolveIntent.setPackage(packageinfo.packageName);
            List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
            Iterator<ResolveInfo> iterator = resolveinfoList.iterator();

            while(iterator.hasNext()) {
               ResolveInfo resolveInfo = iterator.next();
               String item = StringDecoder.decode(new byte[]{}, 133) + resolveInfo;
               Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 133), item);
            }

            ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : (ResolveInfo)resolveinfoList.iterator().next();
            return resolveinfo != null ? resolveinfo.activityInfo.name : null;
         }
      }
   }

   public final String readSavedOrder() {
      // Returns "" when nothing has been stored. Callers test for this with TextUtils.isEmpty.
      return MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 206), "");
   }

   @Override
   public void onActivityResult(Activity activityInstance, int requestCode, int resultCode, Intent data) {
      Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 60));
      if (requestCode == 10086 && data != null) {
         Bundle result = data.getBundleExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 171));
         String orderId = result.getString(StringDecoder.decode(new byte[]{}, 224));
         boolean isSuccess = result.getBoolean(EncryptedStringDecoder.decryptString(new byte[]{}, 212));
         String code = result.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 3));
         String msg = result.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 252));
         if (isSuccess) {
            this.pendingPayment.setResultCode(0);
            this.pendingPayment.setResultMsg(StringDecoder.decode(new byte[]{}, 112));
            this.onPayFinish(this.pendingPayment);
            msg = StringDecoder.decode(new byte[]{}, 223) + orderId;
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 103), msg);
         } else if (StringDecoder.decode(new byte[]{}, 38).equals(code)) {
            msg = EncryptedStringDecoder.decryptString(new byte[]{}, 88) + orderId;
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 224), msg);
            this.pendingPayment.setResultCode(2);
            this.pendingPayment.setResultMsg(EncryptedStringDecoder.decryptString(new byte[]{}, 181));
            this.onPayFinish(this.pendingPayment);
         } else {
            msg = EncryptedStringDecoder.decryptString(new byte[]{}, 25) + orderId;
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 212), msg);
            this.pendingPayment.setResultCode(1);
            this.pendingPayment.setResultMsg(EncryptedStringDecoder.decryptString(new byte[]{}, 123));
            this.onPayFinish(this.pendingPayment);
         }

      }
   }

   @Override
   public void onNewIntent(Intent intent) {
      // The base class handles the intent first. The privilege callback runs only when the string
      // extra equals the decoded marker.
      super.onNewIntent(intent);
      if (intent != null) {
         String sourceValue = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 6));
         if (StringDecoder.decode(new byte[]{}, 143).equals(sourceValue)) {
            PayManager2.requireInstance().runVivoPrivilegeCallback();
         }
      }

   }

   @Override
   public void onPause(Activity activity) {
      super.onPause(activity);
   }

   @Override
   public void onPayFinish(PayParams payParams) {
      this.payPending = false;
      super.onPayFinish(payParams);
   }

   @Override
   public void onResume(Activity activityInstance) {
      super.onResume(activityInstance);
      ++this.resumeCount;
      if (this.resumeCount == 1) {
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 192), EncryptedStringDecoder.decryptString(new byte[]{}, 133));
               VivoPayChannel.triggerQueryMissingOrders(VivoPayChannel.this);
            }
         }, 5000L);
      }

      if (this.payPending) {
         (new Thread(new Runnable() {
            @Override
            public void run() {
               try {
                  Thread.sleep(1000L);
                  AppSdkManager.getSharedInstance().getActivityOrTop().runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        // Re-checked after the 1 s wait. A result that arrives in that window has
                        // already cleared payPending, so the payment is not marked -2.
                        if (VivoPayChannel.getPayPending(VivoPayChannel.this) && VivoPayChannel.getPendingPayment(VivoPayChannel.this) != null) {
                           VivoPayChannel.getPendingPayment(VivoPayChannel.this).setResultCode(-2);
                           VivoPayChannel.this.onPayFinish(VivoPayChannel.getPendingPayment(VivoPayChannel.this));
                        }

                     }
                  });
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

            }
         })).start();
      }

   }

   /**
    * Reads the saved value and sends it to vivo's missing-order query. An empty value only adds a
    * log line; the query is still sent. The answers arrive through orderQueryCallback.
    */
   public final void queryMissingOrders() {
      Logger.logTagged(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 20));
      String orderId = this.readSavedOrder();
      if (TextUtils.isEmpty(orderId)) {
         Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 118));
      }

      VivoUnionSDK.queryMissOrderResult(orderId);
   }

   /**
    * Runs the channel lookup only while the stored boolean is false. The callback writes a boolean
    * and the returned value to MMKV, and passes a non-empty value to VivoSdkManager.setUserId.
    */
   public final void fetchChannelInfo() {
      boolean hasData = MmkvStore.getBoolean(EncryptedStringDecoder.decryptString(new byte[]{}, 195), false);
      String bizInfo = EncryptedStringDecoder.decryptString(new byte[]{}, 152) + hasData;
      Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 191), bizInfo);
      if (!hasData) {
         Logger.logTagged(StringDecoder.decode(new byte[]{}, 140), EncryptedStringDecoder.decryptString(new byte[]{}, 219));
         AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 138));
         VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String newUser) {
               MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 239), true);
               MmkvStore.putString(StringDecoder.decode(new byte[]{}, 172), newUser);
               String msg = StringDecoder.decode(new byte[]{}, 194) + newUser;
               Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 27), msg);
               if (!TextUtils.isEmpty(newUser)) {
                  VivoSdkManager.getInstance().setUserId(newUser);
                  Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 4), EncryptedStringDecoder.decryptString(new byte[]{}, 170));
                  AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 12));
               }

            }
         });
      }
   }

   @Override
   public void pay(Activity activityInstance, PayParams payParams) {
      this.payPending = true;
      if (!this.isInited()) {
         payParams.setResultCode(-2);
         this.onPayFinish(payParams);
      } else {
         this.pendingPayment = payParams;
         VivoPayChannel.PayTask task = new VivoPayChannel.PayTask();
         task.startPay();
      }

   }

   @Override
   public void reportUserGameInfo(String roleid, String rolename, int rolelevel, String serverName, String serverid, String ladderid, int gameyamenChooseid, int gameyamenVotenum, String vipid) {
      VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleid, "" + rolelevel, rolename, "", ""));
   }

   /**
    * One PayTask is built per payment attempt. Its constructor captures the app id, signing key
    * and CP order number, and startPay either asks for a login or sends the signed order.
    */
   public class PayTask {
      public ProgressDialog progressDialog;
      /**
       * Field initializers run before the constructor body, so appId is already set when signKey
       * and cpOrderNo are read.
       */
      public String appId = PayManager2.requireInstance().getSdkConfigValue(EncryptedStringDecoder.decryptString(new byte[]{}, 83));
      public String signKey;
      public String cpOrderNo;
      public String vivoSignature;

      public PayTask() {
         String notifyUrl = PayManager2.requireInstance().getSdkConfigValue(StringDecoder.decode(new byte[]{}, 243));
         this.signKey = PayManager2.requireInstance().getSdkConfigValue(EncryptedStringDecoder.decryptString(new byte[]{}, 158));
         this.cpOrderNo = VivoPayChannel.getOrderNo(VivoPayChannel.this);
         int cpOrderlen = 60;
         // Only orders of 64 chars or more are cut, and they are cut to 60. A 70-char number
         // becomes 60 chars, while a 62-char one stays at 62.
         if (this.cpOrderNo.length() >= 64) {
            this.cpOrderNo = this.cpOrderNo.substring(0, cpOrderlen);
         }

         String formattedAmount = this.formatAmount((int) VivoPayChannel.getPendingPayment(VivoPayChannel.this).getAmount());
         Double parseDouble = formattedAmount.isEmpty() ? null : Double.parseDouble(formattedAmount);
         String orderAmount = "" + (int) VivoPayChannel.getPendingPayment(VivoPayChannel.this).getAmount();
         String productName = VivoPayChannel.getPendingPayment(VivoPayChannel.this).getOrderNo();
         String productDesc = VivoPayChannel.getPendingPayment(VivoPayChannel.this).getOrderNo();
         this.vivoSignature = null;
      }

      /**
       * Lets the delayed Runnable in startPay reach the dialog that this task created.
       */
      public static ProgressDialog getProgressDialog(PayTask payTask) {
         return payTask.progressDialog;
      }

      // Splits the amount into its hundreds and its last two digits to build a decimal string.
      public final String formatAmount(int amount) {
         if (amount > 0 && amount < 10) {
            return EncryptedStringDecoder.decryptString(new byte[]{}, 121) + amount;
         } else if (amount >= 10 && amount < 100) {
            return StringDecoder.decode(new byte[]{}, 206) + amount;
         } else if (amount >= 100) {
            int s1 = amount / 100;
            int s2 = amount % 100 / 10;
            int s3 = amount % 10;
            return s1 + StringDecoder.decode(new byte[]{}, 72) + s2 + s3;
         } else {
            return EncryptedStringDecoder.decryptString(new byte[]{}, 136);
         }
      }

      /**
       * With no saved value, it sets needsRelogin, sends analytics and starts a vivo login, and
       * this task ends there. With a value, it shows a progress dialog, fetches the notify URL
       * from Utils, and builds the order 500 ms later.
       */
      public void startPay() {
         String orderId = VivoPayChannel.getSavedOrder(VivoPayChannel.this);
         String msg = StringDecoder.decode(new byte[]{}, 63) + orderId;
         Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 245), msg);
         String vivoSignature;
         if (TextUtils.isEmpty(orderId)) {
            Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 158), EncryptedStringDecoder.decryptString(new byte[]{}, 142));
            VivoPayChannel.setNeedsRelogin(VivoPayChannel.this, true);
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 115), EncryptedStringDecoder.decryptString(new byte[]{}, 249));
            AnalyticsHub.getInstance().event(AppSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 207));
            VivoUnionSDK.login(AppSdkManager.getSharedInstance().getActivityOrTop());
         } else {
            this.progressDialog = ProgressDialog.show(AppSdkManager.getSharedInstance().getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 43));
            vivoSignature = Utils.getNotifyUrl(EncryptedStringDecoder.decryptString(new byte[]{}, 51), EncryptedStringDecoder.decryptString(new byte[]{}, 64));
            (new Handler()).postDelayed(new Runnable() {
               @Override
               public void run() {
                  // The dialog is dismissed first, and the saved value is read again, so a login
                  // that completed during the 500 ms is used as ExtUid.
                  String orderId;
                  if (VivoPayChannel.PayTask.getProgressDialog(VivoPayChannel.PayTask.this) != null) {
                     VivoPayChannel.PayTask.getProgressDialog(VivoPayChannel.PayTask.this).dismiss();
                  }

                  orderId = VivoPayChannel.getSavedOrder(VivoPayChannel.this);
                  HashMap<String, String> signParam = new HashMap<>();
                  signParam.put(StringDecoder.decode(new byte[]{}, 21), VivoPayChannel.PayTask.this.appId);
                  signParam.put(StringDecoder.decode(new byte[]{}, 8), VivoPayChannel.PayTask.this.cpOrderNo);
                  // The amount is cast to int, so any fraction is dropped: an amount of 9.99 is
                  // sent as "9". The same cast is repeated for the builder below.
                  String nd = "" + (int) VivoPayChannel.getPendingPayment(VivoPayChannel.this).getAmount();
                  signParam.put(StringDecoder.decode(new byte[]{}, 40), nd);
                  nd = VivoPayChannel.getPendingPayment(VivoPayChannel.this).getOrderNo();
                  signParam.put(EncryptedStringDecoder.decryptString(new byte[]{}, 42), nd);
                  nd = VivoPayChannel.getPendingPayment(VivoPayChannel.this).getOrderNo();
                  signParam.put(EncryptedStringDecoder.decryptString(new byte[]{}, 144), nd);
                  String NotifyUrl = vivoSignature;
                  // Every entry in signParam must carry the same value given to
                  // VivoPayInfo.Builder. The signature covers these fields, so changing one side
                  // alone breaks the match.
                  signParam.put(EncryptedStringDecoder.decryptString(new byte[]{}, 38), vivoSignature);
                  JSONObject appInfo = new JSONObject();

                  try {
                     // Any JSONException is printed and skipped. The ext JSON then holds only the
                     // keys that were put before the failure.
                     appInfo.put(EncryptedStringDecoder.decryptString(new byte[]{}, 43), Utils.getExtPrimaryValue());
                     appInfo.put(EncryptedStringDecoder.decryptString(new byte[]{}, 191), Utils.getExtSecondaryValue());
                     appInfo.put(EncryptedStringDecoder.decryptString(new byte[]{}, 16), VivoPayChannel.getPendingPayment(VivoPayChannel.this).getBody());
                     appInfo.put(EncryptedStringDecoder.decryptString(new byte[]{}, 139), VivoPayChannel.getPendingPayment(VivoPayChannel.this).getTitle());
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  String Ext = appInfo.toString();
                  signParam.put(EncryptedStringDecoder.decryptString(new byte[]{}, 217), Ext);
                  String msg = StringDecoder.decode(new byte[]{}, 206) + appInfo.toString();
                  Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 174), msg);
                  // RequestSigner signs the whole map with the key from the SDK config. The
                  // signature is kept on the task and passed to setVivoSignature.
                  VivoPayChannel.PayTask.this.vivoSignature = RequestSigner.sign(signParam, VivoPayChannel.PayTask.this.signKey);
                  VivoPayInfo.Builder builder = (new VivoPayInfo.Builder()).setProductName(VivoPayChannel.getPendingPayment(VivoPayChannel.this).getOrderNo()).setProductDesc(VivoPayChannel.getPendingPayment(VivoPayChannel.this).getOrderNo()).setCpOrderNo(VivoPayChannel.PayTask.this.cpOrderNo).setNotifyUrl(NotifyUrl).setOrderAmount("" + (int) VivoPayChannel.getPendingPayment(VivoPayChannel.this).getAmount()).setVivoSignature(VivoPayChannel.PayTask.this.vivoSignature).setAppId(VivoPayChannel.PayTask.this.appId).setExtInfo(appInfo.toString());
                  VivoPayInfo payinfo = builder.setExtUid(orderId).build();
                  msg = EncryptedStringDecoder.decryptString(new byte[]{}, 179) + payinfo.toMapParams().toString();
                  Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 134), msg);
                  // The result comes back in payCallback.onVivoPayResult, which sets the code on
                  // pendingPayment and finishes the payment.
                  VivoUnionSDK.payV2(AppSdkManager.getSharedInstance().getActivityOrTop(), payinfo, VivoPayChannel.getPayCallback(VivoPayChannel.this));
               }
            }, 500L);
         }

      }

   }
}
