/*
 * Implements the SDK client calls on top of BaseSdkClient. Most calls are handed to a shared
 * singleton manager for accounts, payments or plugins; others answer their callback at once with a
 * fixed result. initSdk must run first in the primary process, because it stores the context, app
 * id and start time that exit, jumpTo and the order methods read later.
 * registerOrderResultEventHandler then creates the missed-order manager that queryOrderResult and
 * reportOrderComplete depend on. Login runs a worker on a background thread, and that worker
 * passes control to LoginUiTask on the UI thread.
 */
package com.vivo.unionsdk.impl;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.sdkplugin.data.PluginManager;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.q.DataLoadError;
import com.vivo.unionsdk.q.DataLoadListener;
import com.vivo.unionsdk.q.DataLoader;
import com.vivo.unionsdk.q.DataParser;
import com.vivo.unionsdk.q.LoadResult;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.url.WebCookieHelper;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DefaultUnionApi extends BaseSdkClient {

  /**
   * Set only by initSdk in the primary process and null until then;
   * registerOrderResultEventHandler throws while it is null.
   */
  private Context context;
  private String appId;
  /**
   * Created by registerOrderResultEventHandler; while it is null, queryOrderResult throws and
   * reportOrderComplete returns without doing anything.
   */
  private MissOrderManager orderHandler;
  /**
   * Wall-clock milliseconds taken in initSdk, later subtracted from the time at exit confirmation
   * to report session length.
   */
  private long startTime;

  /**
   * Result of the real-name query, filled by the parser in getRealNameInfo from two integer JSON
   * fields.
   */
  public static class RealNameResult extends LoadResult {

    public int authStatus;
    public int resultCode;

    private RealNameResult() {
    }

    public void setAuthStatus(int status) {
      this.authStatus = status;
    }

    public int getAuthStatus() {
      return this.authStatus;
    }

    /**
     * True only when the code is 200 and the status is not -1; for example, code 200 with status
     * -1 counts as a failure.
     */
    public boolean isVerified() {
      return this.resultCode == 200 && this.authStatus != -1;
    }

    public void setResultCode(int code) {
      this.resultCode = code;
    }
  }

  @Override
  public void exit(Activity activity, VivoExitCallback exitCallback) {
    // When either argument is null, no dialog is shown and no callback is made.
    if (activity != null && exitCallback != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(StringDecoder.decode(new byte[]{}, 65));
      DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
          exitCallback.onExitCancel();
        }
      };
      AlertDialog.Builder negativeButton = builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 42), cancelListener);
      DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
          exitCallback.onExitConfirm();
          PayManager.getInstance().release();
          // Session length in milliseconds; for example, init at 1000 and confirm at 61000 gives
          // 60000.
          long time = System.currentTimeMillis() - DefaultUnionApi.this.startTime;
          HashMap<String, String> param = new HashMap<>();
          String currentTime = String.valueOf(System.currentTimeMillis());
          param.put(StringDecoder.decode(new byte[]{}, 178), currentTime);
          param.put(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 189));
          param.put(StringDecoder.decode(new byte[]{}, 91), String.valueOf(time));
          Reporter.reportMap(param, DefaultUnionApi.this.context, 1, DefaultUnionApi.this.context.getPackageName(), null);
        }
      };
      // Neither the back key nor an outside touch closes the dialog, so it only closes through its
      // two buttons, each of which calls one exit callback.
      AlertDialog dialog = negativeButton.setPositiveButton(EncryptedStringDecoder.decode(new byte[]{}, 44), confirmListener).setCancelable(false).create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }

  @Override
  public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
    // Request parameters come from the app identity plus the general account parameters, and the
    // load then runs asynchronously, with the result reaching the callback through the listener
    // below.
    HashMap<String, String> params = new HashMap<>();
    PluginInfo appInfo = WebCookieHelper.parseOrderInfo(ApiUrls.baseUrl);
    String appPkgName = appInfo.getIdentifier();
    params.put(StringDecoder.decode(new byte[]{}, 255), appPkgName);
    String appName = appInfo.getResolvedName();
    params.put(EncryptedStringDecoder.decode(new byte[]{}, 250), appName);
    UrlHelpers.appendAccountGeneralParams(activity, params);
    DataLoadListener dataLoadListener = new DataLoadListener() {
      @Override
      public void onDataLoadFailed(DataLoadError error) {
        callback.onGetRealNameInfoFailed();
      }

      @Override
      public void onDataLoadSucceeded(LoadResult res) {
        // The cast holds because the parser below only produces RealNameResult.
        RealNameResult result = (RealNameResult) res;
        int status = result.getAuthStatus();
        if (result.isVerified()) {
          callback.onGetRealNameInfoSucc(true, status);
        } else {
          callback.onGetRealNameInfoFailed();
        }
      }
    };
    DataParser dataParser = new DataParser() {
      @Override
      public LoadResult parseData(JSONObject json) {
        RealNameResult result = new RealNameResult();
        result.setResultCode(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 88)));
        result.setAuthStatus(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 44)));
        return result;
      }

      // Returns true, so acceptance rests on isVerified, which checks the code parsed above.
      @Override
      public boolean ignorResultCodeCheck() {
        return true;
      }
    };
    DataLoader.load(EncryptedStringDecoder.decode(new byte[]{}, 229), params, dataLoadListener, dataParser);
  }

  @Override
  public PluginInfo getUserInfo(String id) {
    return AccountManager.getInstance().getAccountInfo();
  }

  @Override
  public void initSdk(Context c, String id, Map<String, String> initConfigs, SdkInitCallback sdkCallback, InitCallback initCallback) {
    // Base initialization comes first; in a secondary process everything after it is skipped, so
    // context, appId and startTime stay unset there.
    super.initSdk(c, id, initConfigs, sdkCallback, initCallback);
    if (this.isSecondaryProcess) {
      LOG.d(StringDecoder.decode(new byte[]{}, 128), EncryptedStringDecoder.decode(new byte[]{}, 75));
      return;
    }
    AccountManager.getInstance().init(c, this.configInfo);
    this.context = c;
    this.appId = id;
    PluginManager.getInstance().init(this.context);
    // Recorded before the init report so that the same value is reported here and used later by
    // exit.
    this.startTime = System.currentTimeMillis();
    HashMap<String, String> params = new HashMap<>();
    String startTimeText = String.valueOf(this.startTime);
    params.put(StringDecoder.decode(new byte[]{}, 39), startTimeText);
    params.put(EncryptedStringDecoder.decode(new byte[]{}, 109), EncryptedStringDecoder.decode(new byte[]{}, 169));
    params.put(EncryptedStringDecoder.decode(new byte[]{}, 142), EncryptedStringDecoder.decode(new byte[]{}, 213));
    Context appContext = this.context;
    Reporter.reportMap(params, appContext, 1, appContext.getPackageName(), null);
  }

  @Override
  public void jumpTo(VivoConstants.JumpType type) {
    // Ignores the jump type and only shows a short toast; this needs the context that initSdk
    // sets.
    Toast.makeText(this.context, EncryptedStringDecoder.decode(new byte[]{}, 109), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void login(Activity activity) {
    // Login starts off the UI thread, and LoginWorker posts the UI part back afterwards.
    ThreadUtils.runOnWorkerThread(new LoginWorker(activity));
  }

  @Override
  public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int rateType) {
    PayManager.getInstance().startPayWithCode(activity, payInfo, callback, rateType);
  }

  @Override
  public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    PayManager.getInstance().startPay(activity, payInfo, callback);
  }

  @Override
  public void queryOrderResult(final String transNo) {
    // Requires registerOrderResultEventHandler to have run in the primary process; otherwise it
    // throws.
    if (this.orderHandler != null) {
      // The lookup is posted to the UI thread while the report below is sent straight away, so the
      // report does not wait for the lookup.
      ThreadUtils.runOnUiThread(new SafetyTask() {
        @Override
        public void doTask() {
          DefaultUnionApi.this.orderHandler.requestMissOrders(transNo, DefaultUnionApi.this.appId);
        }
      });
      Reporter.reportParams(this.context, StringDecoder.decode(new byte[]{}, 183), new String[]{StringDecoder.decode(new byte[]{}, 1)});
      return;
    }
    throw new RuntimeException(StringDecoder.decode(new byte[]{}, 7));
  }

  @Override
  public void queryVibrateStatus(VibrateStatusCallback statusCallback) {
    // Always answers synchronously with the fixed status 3.
    statusCallback.onReceivedVibrateStatus(3);
  }

  @Override
  public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback paycallback) {
    // Recharge is not handled here: the callback gets -11 with no info, synchronously.
    paycallback.onVivoPayResult(-11, null);
  }

  @Override
  public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
    AccountManager.getInstance().registerCallback(activity, callback);
  }

  @Override
  public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
    // Needs the context stored by initSdk, or it throws; in a secondary process it returns without
    // creating a handler.
    if (this.context != null) {
      if (!this.isSecondaryProcess) {
        this.orderHandler = new MissOrderManager(this.context, handler);
        PayManager.getInstance().setSandbox(true);
      }
      return;
    }
    throw new RuntimeException(StringDecoder.decode(new byte[]{}, 119));
  }

  @Override
  public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
    if (handler != null) {
      // Synchronously reports the feature as disabled with code 4; a null handler throws instead.
      handler.onSecretaryEnable(false, 4);
      return;
    }
    throw new RuntimeException(StringDecoder.decode(new byte[]{}, 163));
  }

  @Override
  public void reportOrderComplete(final List<String> transNos, boolean success) {
    // Skipped without any report when no order handler has been registered.
    if (this.orderHandler == null) {
      return;
    }
    ThreadUtils.runOnUiThread(new SafetyTask() {
      @Override
      public void doTask() {
        DefaultUnionApi.this.orderHandler.reportOrderStatus(transNos, DefaultUnionApi.this.appId);
      }
    });
    // Joins the numbers with a separator only between items, so [a, b] gives a, separator, b; an
    // empty list gives an empty string and the report is skipped.
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < transNos.size(); i++) {
      String transNo = transNos.get(i);
      builder.append(transNo);
      if (i < transNos.size() - 1) {
        builder.append(EncryptedStringDecoder.decode(new byte[]{}, 224));
      }
    }
    // Chooses which of two report values to send, based on what hasCachedTransNo answers for these
    // numbers.
    boolean isCacheOrder = this.orderHandler.hasCachedTransNo(transNos);
    if (!TextUtils.isEmpty(builder.toString())) {
      Reporter.reportParams(this.context, StringDecoder.decode(new byte[]{}, 236),
          isCacheOrder ? EncryptedStringDecoder.decode(new byte[]{}, 115) : StringDecoder.decode(new byte[]{}, 183),
          builder.toString());
    }
  }

  @Override
  public void requestCommunityInfo(final VivoCommunityCallback callback) {
    // Answers at once with failure and two empty strings.
    callback.onCommunityResult(false, "", "");
  }

  @Override
  @Deprecated
  public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
  }

  /**
   * Worker created by login; LoginUiTask later reaches its activity through LoginStep.
   */
  public class LoginWorker extends LogicWorker {
    private LoginWorker(Activity activity) {
      super(activity, VivoAccountCallback.class);
    }

    @Override
    public void doWork() {
      super.doWork();
      // Runs after the base work finishes and posts the follow-up to the UI thread, because that
      // step works with the activity.
      ThreadUtils.runOnUiThread(new LoginUiTask(new LoginStep(this)));
    }
  }
}
