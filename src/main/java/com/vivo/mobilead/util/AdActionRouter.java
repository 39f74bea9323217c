/*
 * Routes an ad click to one of several outcomes and returns an int result code: launching an
 * installed app, opening a deep link or ad page, opening a URL, or registering and reporting a
 * download. handleClick is the main entry; it resets the params state, checks a type flag and a
 * direct-jump rule, then switches on the material type to a private handler. Many handlers follow
 * one pattern: when the interact config value is 1 they try AdJumpHelper.openAdPage, report the
 * outcome through AdReportUtils, and otherwise fall through to another handler or to
 * AdJumpHelper.openByType. The download paths share the AdConfig singleton's registration state,
 * keyed by package name. Deferred click reports are posted to the main thread through ClickTask.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.NamedValue;
import com.vivo.ad.model.ResourceInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdConfig;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.DeepLinkManager;
import com.vivo.mobilead.util.task.ThreadUtils2;

public class AdActionRouter {
    /**
     * Lets a caller take over parts of the routing. A true shouldIntercept makes handleCallbackApp
     * return 0 before any jump. onAction replaces the AdJumpHelper.openByType fallback in
     * handleCallbackLink.
     */
    public interface ActionCallback {
        boolean shouldIntercept(AdData adInfo);

        void onAction(AdData adInfo);
    }

    /**
     * Holds the arguments for a deferred click. run registers the download in AdConfig with the
     * request type and flag 0, then reports an app click with the package name and version code,
     * in that order.
     */
    private static class ClickTask implements Runnable {
         boolean async;
         Context context;
         AdInfo2 download;
         AdData adInfo;
         int requestType;

        ClickTask(boolean async, Context context, AdInfo2 download, AdData adInfo, int requestType) {
            this.async = async;
            this.context = context;
            this.download = download;
            this.adInfo = adInfo;
            this.requestType = requestType;
        }

        @Override
        public void run() {
            AdConfig.getInstance().register(adInfo, this.requestType, 0);
            // download must be non-null here. Its package name and version code are read when the
            // task runs on the main thread, not when the task is built.
            AdReportUtils.reportAdClickForAPPAsync(adInfo, 20, 1, download.getPackageName(), String.valueOf(download.getVersionCode()), this.async, "");
        }
    }

    /**
     * Handles the download-link path without a callback. It returns params.defaultResult when
     * there is no download config or the app name is empty. A forced download returns openUrl's
     * result, 4 or -1. Every other path returns 5, whether or not anything was registered or
     * reported.
     */
    public static int handleLinkClick(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo params) {
        int resultCode = params.defaultResult;
        if (adInfo == null || adInfo.getDownloadConfig() == null) {
            return resultCode;
        }
        AdInfo2 download = adInfo.getDownloadConfig();
        // packageName holds getAppName() and is the string openUrl parses as a URI; key holds
        // getPackageName() and is the key used for AdConfig and the APK check.
        String packageName = download.getAppName();
        String key = download.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return resultCode;
        }

        if (download.isForced()) {
            return openUrl(context, adInfo, packageName);
        }

        // The APK check uses the AdManager2 context rather than the passed context, together with
        // the download's expire time.
        boolean downloaded = DownloadUtils.isApkValid(AdManager2.getInstance().getContext(), key, download.getExpireTime());
        int requestType = params.requestType;
        // these request types always register the download
        boolean specialRequestType = requestType == 9 || requestType == 2 || requestType == 4 || requestType == 14;
        // Nothing is registered or reported unless the request type is special, the key is already
        // registered, or the APK is valid. Example: requestType 3, key unregistered, APK invalid
        // gives needReport false, yet the method still returns 5.
        boolean needReport = specialRequestType || AdConfig.getInstance().isRegistered(key) || downloaded;

        if (needReport) {
            // A valid APK takes the one-argument register, with no request type and no click
            // report.
            if (downloaded) {
                AdConfig.getInstance().register(adInfo);
            } else {
                // An inactive key is registered with the request type and no click report. An
                // active key with a special request type or a repeat count of 0 is registered and
                // reported right away. Otherwise the report is deferred to ClickTask with async
                // false.
                if (!AdConfig.getInstance().isActive(key)) {
                    AdConfig.getInstance().register(adInfo, params.requestType, 0);
                } else {
                    int repeatCount = adInfo.getRepeatCount();
                    if (specialRequestType || repeatCount == 0) {
                        AdConfig.getInstance().register(adInfo, params.requestType, 0);
                        AdReportUtils.reportAdClick(adInfo, 0, "");
                    } else {
                        dispatchClickAsync(context, adInfo, download, false, params.requestType);
                    }
                }
            }
        }
        return 5;
    }

    /**
     * Same decision tree as handleLinkClick, with two differences. An empty app name runs
     * callback.onAction, or openByType when the callback is null, and returns 0 instead of
     * defaultResult. For an active, repeated, non-special download, the material type decides the
     * follow-up. Every non-forced path with an app name returns 5.
     */
    public static int handleCallbackLink(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo params, ActionCallback callback) {
        if (adInfo == null || adInfo.getDownloadConfig() == null) {
            return params.defaultResult;
        }
        int resultCode = 5;

        AdInfo2 download = adInfo.getDownloadConfig();
        String packageName = download.getAppName();
        String key = download.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            if (callback != null) {
                callback.onAction(adInfo);
            } else {
                AdJumpHelper.openByType(context, adInfo, false, params.backUrlInfo, params.reportId, params.landingPage, params.position, params.seq);
            }
            return 0;
        }

        if (download.isForced()) {
            return openUrl(context, adInfo, packageName);
        }

        boolean downloaded = DownloadUtils.isApkValid(AdManager2.getInstance().getContext(), key, download.getExpireTime());
        int requestType = params.requestType;
        // these request types always register the download
        boolean specialRequestType = requestType == 9 || requestType == 2 || requestType == 4 || requestType == 14;
        boolean needReport = specialRequestType || AdConfig.getInstance().isRegistered(key) || downloaded;

        if (needReport) {
            if (downloaded) {
                AdConfig.getInstance().register(adInfo);
            } else {
                if (!AdConfig.getInstance().isActive(key)) {
                    AdConfig.getInstance().register(adInfo, params.requestType, 0);
                } else {
                    int repeatCount = adInfo.getRepeatCount();
                    if (specialRequestType || repeatCount == 0) {
                        AdConfig.getInstance().register(adInfo, params.requestType, 0);
                        AdReportUtils.reportAdClick(adInfo, 0, "");
                    } else {
                        // Material type 2 defers the click with async true. For types 5, 6 and 12,
                        // a non-empty desc hands control to the callback or openByType, and an
                        // empty desc defers the click. Any other material type does nothing here.
                        int materialType = adInfo.getMaterialType();
                        String desc = adInfo.getDesc();
                        if (materialType == 2) {
                            dispatchClickAsync(context, adInfo, download, true, params.requestType);
                        } else if ((materialType == 5 || materialType == 6 || materialType == 12)) {
                            if (!TextUtils.isEmpty(desc)) {
                                if (callback != null) {
                                    callback.onAction(adInfo);
                                } else {
                                    AdJumpHelper.openByType(context, adInfo, false, params.backUrlInfo, params.reportId, params.landingPage, params.position, params.seq);
                                }
                            } else {
                                dispatchClickAsync(context, adInfo, download, true, params.requestType);
                            }
                        }
                    }
                }
            }
        }
        return resultCode;
    }

    /**
     * The installed check uses the download config's URL, not its package name. When that app is
     * installed, it is launched, event A is reported with the position, and the method returns 1.
     * Otherwise the callback may intercept and get 0. Material type 2 goes to openByType (0) or
     * AdJumpHelper.handleClick (2); all other types go to openByType and return 0.
     */
    private static int handleCallbackApp(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo params, ActionCallback callback) {
        int materialCode = adInfo.getMaterialType();
        int resultCode = params.defaultResult;
        AdInfo urlApk = adInfo.getDownloadConfig();
        // With a null download config the check runs on an empty string. Even if that check
        // passes, the inner null check skips the launch and resultCode stays defaultResult.
        if (AdJumpHelper.isPackageInstalled(context, urlApk == null ? "" : urlApk.getUrl())) {
            if (urlApk != null) {
                AdJumpHelper.launchApp(context, urlApk.getUrl(), adInfo, params.reportId, String.valueOf(params.seq), String.valueOf(params.position));
                String posId = String.valueOf(params.position);
                AdReporter.reportAdEventA(adInfo, EncryptedStringDecoder.decode(new byte[]{}, 127), posId);
                resultCode = 1;
            }
        } else {
            boolean isNpa = (materialCode == 5
                    || materialCode == 6);
            if (callback != null && callback.shouldIntercept(adInfo)) {
                return 0;
            }
            // The openByType branch needs priority 1 and isNpa; any other type-2 click returns 2
            // after AdJumpHelper.handleClick.
            if (materialCode == 2) {
                if (adInfo.getDownloadConfig() != null && adInfo.getDownloadConfig().getPriority() == 1 && isNpa) {
                    AdJumpHelper.openByType(context, adInfo, false, params.backUrlInfo, params.reportId, params.landingPage, params.position, params.seq);
                    resultCode = 0;
                } else {
                    resultCode = 2;
                    AdJumpHelper.handleClick(context, adInfo, params);
                }
            } else {
                AdJumpHelper.openByType(context, adInfo, false, params.backUrlInfo, params.reportId, params.landingPage, params.position, params.seq);
                resultCode = 0;
            }
        }
        return resultCode;
    }

    /**
     * Returns 1 when the interact config value is 1 and the activity starts. The activity gets
     * NEW_TASK, the config's name parsed as its data URI, and the ad extras; the deep-link result
     * is reported as 0. A start failure reports result 1 and returns the caller's resultCode, as
     * does any other interact value. Callers pass their own resultCode as adJumpType and
     * defaultResult as resultCode.
     */
    private static int launchDeepLink(Context context, AdData adInfo, int adJumpType, int actionType, String reportId, String reportPosId, int resultCode, int position) {
        NamedValue idea = adInfo.getInteractConfig();
        int resultMode = 1;
        String errorMsg = "";
        if (idea != null && 1 == idea.getValue()) {
            try {
                Intent _LaunchAppTopDeeplink = new Intent(StringDecoder.decode(new byte[]{}, 56));
                _LaunchAppTopDeeplink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _LaunchAppTopDeeplink.setData(Uri.parse(idea.getName()));
                AdJumpHelper.putAdExtras(_LaunchAppTopDeeplink, adInfo);
                context.startActivity(_LaunchAppTopDeeplink);
                // Reaching this line means startActivity did not throw; errorMsg stays empty, so
                // no error event follows.
                AdReportUtils.reportDeepLinkResult(adInfo, 0, reportId, adJumpType, actionType, reportPosId);
            } catch (Exception exception) {
                errorMsg = StringDecoder.decode(new byte[]{}, 64);
                AdReportUtils.reportDeepLinkResult(adInfo, 1, reportId, adJumpType, actionType, reportPosId);
                resultMode = resultCode;
            }
        } else {
            errorMsg = EncryptedStringDecoder.decode(new byte[]{}, 141);
            resultMode = resultCode;
        }
        // Both failure branches set a non-empty message, so every fallback also emits event E with
        // the position.
        if (!TextUtils.isEmpty(errorMsg)) {
            AdReporter.reportAdEventE(adInfo, errorMsg, String.valueOf(position));
        }
        return resultMode;
    }

    /**
     * Acts only when a feedback config exists. It checks, in order, that DeepLinkManager supports
     * the deep link (error 1), is ready (error 3), that the feedback url is non-empty (error 2),
     * and that open succeeds (error 4). Success reports status 0 and returns 1. An error reports
     * status 1 with its code and message, then opens by type with the mapped result code. A null
     * feedback config returns 0 with no report.
     */
    private static int handleAppLaunch(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo adInfo1) {
        int error = 0; // 0表示没有错误
        String msg = "";
        DeepLinkManager manager;
        ResourceInfo feedback = adInfo.getFeedbackConfig();
        if (feedback != null) {
            manager = DeepLinkManager.getInstance(context);
            if (manager.isSupported(adInfo.getDeepLink())) {
                if (manager.isReady()) {
                    if (!TextUtils.isEmpty(feedback.url)) {
                        try {
                            // Only on API level 29 (Build.VERSION_CODES.Q), a launch intent for a
                            // fixed package is started before the open. Any exception, including a
                            // null launch intent, is logged, and execution continues to
                            // manager.open.
                            if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                ComponentName componentName = context.getPackageManager()
                                        .getLaunchIntentForPackage(EncryptedStringDecoder.decode(new byte[]{}, 104))
                                        .getComponent();
                                Intent compatibleIntent = new Intent(EncryptedStringDecoder.decode(new byte[]{}, 94));
                                compatibleIntent.addCategory(StringDecoder.decode(new byte[]{}, 165));
                                compatibleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                compatibleIntent.setComponent(componentName);
                                context.startActivity(compatibleIntent);
                            }
                        } catch (Exception ex) {
                            String result = ex.getMessage();
                            LogUtil.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 1), result);
                        }

                        if (manager.open(feedback)) {
                            AdReportUtils.reportAdEventAsync(adInfo, 0, 0, "", adInfo1.reportId, adInfo1.resultCode, adInfo1.actionType, adInfo1.slotTag);
                            return 1;
                        } else {
                            error = 4;
                            msg = EncryptedStringDecoder.decode(new byte[]{}, 1);
                        }
                    } else {
                        error = 2;
                        msg = EncryptedStringDecoder.decode(new byte[]{}, 165);
                    }
                } else {
                    error = 3;
                    msg = StringDecoder.decode(new byte[]{}, 199);
                }
            } else {
                error = 1;
                msg = EncryptedStringDecoder.decode(new byte[]{}, 55);
            }
        }
        // Both this branch and the final line return 0; only the report and openByType differ.
        if (error != 0) {
            AdReportUtils.reportAdEventAsync(adInfo, 1, error, msg, adInfo1.reportId, adInfo1.resultCode, adInfo1.actionType, adInfo1.slotTag);
            AdJumpHelper.openByType(context, adInfo, false, adInfo1.backUrlInfo, adInfo1.reportId, mapResultCode(adInfo1.resultCode), adInfo1.position, adInfo1.seq);
            return 0;
        }
        return 0;
    }

    /**
     * With interact value 1, a successful ad-page open reports status 0 and returns 1. A failed
     * open reports status 1 with the JumpResult code and message, then opens by type. Any other
     * interact config goes straight to openByType. Every path except the successful open returns
     * 0.
     */
    private static int handleInstallAction(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo adInfo1) {
        NamedValue idea = adInfo.getInteractConfig();
        if (idea != null && 1 == idea.getValue()) {
            JumpResult ret = AdJumpHelper.openAdPage(context, adInfo, adInfo1.backUrlInfo, adInfo1.position);
            if (ret.success) {
                AdReportUtils.reportAdAsync(adInfo, 0, 0, "", adInfo1.reportId, adInfo1.resultCode, adInfo1.actionType, adInfo1.slotTag);
                return 1;
            } else {
                AdReportUtils.reportAdAsync(adInfo, 1, ret.code, ret.message, adInfo1.reportId, adInfo1.resultCode, adInfo1.actionType, adInfo1.slotTag);
                AdJumpHelper.openByType(context, adInfo, false, adInfo1.backUrlInfo, adInfo1.reportId, mapResultCode(adInfo1.resultCode), adInfo1.position, adInfo1.seq);
            }
        } else {
            AdJumpHelper.openByType(context, adInfo, false, adInfo1.backUrlInfo, adInfo1.reportId, mapResultCode(adInfo1.resultCode), adInfo1.position, adInfo1.seq);
        }

        return 0;
    }

    /**
     * Opens the encoded URL. Success dispatches event type 3 with outcome 1 and returns 1. Failure
     * dispatches outcome 2 with the message, then calls openByType and returns 0. This is the only
     * openByType call in the class that passes params.direct instead of false.
     */
    private static int handleFallbackAction(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo params) {
        JumpResult ret = AdJumpHelper.openEncodedUrl(context, adInfo, params.backUrlInfo, params.position);
        if (ret.success) {
            AdReportUtils.dispatchAdEvent(adInfo, 3, 1, "", params.reportId);
            return 1;
        }
        AdReportUtils.dispatchAdEvent(adInfo, 3, 2, ret.message, params.reportId);
        AdJumpHelper.openByType(context, adInfo, params.direct, params.backUrlInfo, params.reportId, mapResultCode(params.resultCode), params.position, params.seq);
        return 0;
    }

    /**
     * Result is 1 after a successful ad-page open. Otherwise it comes from launchDeepLink. When
     * the interact value is not 1, launchDeepLink sees the same config, skips the start, reports
     * the error, and returns adInfo1.defaultResult.
     */
    private static int handlePackageAction(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo adInfo1) {
        NamedValue interact = adInfo.getInteractConfig();
        int ret = 1;
        if (interact != null && 1 == interact.getValue()) {
            JumpResult jumpResult = AdJumpHelper.openAdPage(context, adInfo, adInfo1.backUrlInfo, adInfo1.position);
            if (jumpResult.success) {
                AdReportUtils.reportAdAsync(adInfo, 0, 0, "", adInfo1.reportId, adInfo1.resultCode, adInfo1.actionType, adInfo1.slotTag);
            } else {
                AdReportUtils.reportAdAsync(adInfo, 1, jumpResult.code, jumpResult.message, adInfo1.reportId, adInfo1.resultCode, adInfo1.actionType, adInfo1.slotTag);
                ret = launchDeepLink(context, adInfo, adInfo1.resultCode, adInfo1.actionType, adInfo1.reportId, adInfo1.slotTag, adInfo1.defaultResult, adInfo1.position);
            }
        } else {
            ret = launchDeepLink(context, adInfo, adInfo1.resultCode, adInfo1.actionType, adInfo1.reportId, adInfo1.slotTag, adInfo1.defaultResult, adInfo1.position);
        }
        return ret;
    }

    /**
     * Same ad-page attempt as handlePackageAction. The fallback sets params state to 1, then
     * delegates to handleCallbackPackage, so its result codes (1, 0, or handleCallbackLink's) pass
     * through.
     */
    private static int handleCallbackFallback(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo params, ActionCallback callback) {
        int ret = 1;
        NamedValue interact = adInfo.getInteractConfig();
        if (interact != null && 1 == interact.getValue()) {
            JumpResult jumpResult = AdJumpHelper.openAdPage(context, adInfo, params.backUrlInfo, params.position);
            if (jumpResult.success) {
                AdReportUtils.reportAdAsync(adInfo, 0, 0, "", params.reportId, params.resultCode, params.actionType, params.slotTag);
            } else {
                AdReportUtils.reportAdAsync(adInfo, 1, jumpResult.code, jumpResult.message, params.reportId, params.resultCode, params.actionType, params.slotTag);
                params.setState(1);
                ret = handleCallbackPackage(context, adInfo, params, callback);
            }
        } else {
            params.setState(1);
            ret = handleCallbackPackage(context, adInfo, params, callback);
        }
        return ret;
    }

    /**
     * True on any device where the SystemUtils device check fails, or when the native config's
     * type flag is set. On a matching device a null adInfo gives false.
     */
    public static boolean isJumpDisabled(AdData adInfo) {
        return !SystemUtils.isVivoPhone() || (adInfo!=null && adInfo.getNativeConfig()!=null && adInfo.getNativeConfig().isTypeFlagSet());
    }

    /**
     * An installed package is launched and returns 1. If it is not installed, and the download is
     * enabled or the API level is below 24 (Build.VERSION_CODES.N), the scheme URL is tried. If
     * that fails, openByType runs and the method returns 0. All remaining cases return
     * handleCallbackLink's code, such as 0, 4, -1 or 5.
     */
    public static int handleCallbackPackage(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo params, ActionCallback callback) {
        if (adInfo == null || adInfo.getDownloadConfig() == null) {
            return params.defaultResult;
        }

        int resultCode = 1;
        AdInfo2 download = adInfo.getDownloadConfig();
        String packageName = download.getPackageName();
        boolean installed = AdJumpHelper.isPackageInstalled(context, packageName);
        if (installed) {
            AdJumpHelper.launchApp(context, packageName, adInfo, params.reportId, String.valueOf(params.seq), String.valueOf(params.position));
        } else if (download.isEnabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!AdJumpHelper.openSchemeUrl(context, adInfo, packageName, params.reportId)) {
                AdJumpHelper.openByType(context, adInfo, false, params.backUrlInfo, params.reportId, params.landingPage, params.position, params.seq);
                resultCode = 0;
            }
        } else {
            resultCode = handleCallbackLink(context, adInfo, params, callback);
        }
        return resultCode;
    }

    /**
     * On matching devices it tries the ad page when the interact value is 1, falling back to
     * handleCallbackApp on failure or without that config; a successful open returns 1. On other
     * devices it goes to handleCallbackFallback.
     */
    private static int handleCallbackAppClick(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo params, ActionCallback callback) {
        NamedValue interact = adInfo.getInteractConfig();
        boolean vivoPhone = SystemUtils.isVivoPhone();
        int ret = 1;
        if (vivoPhone) {
            if (interact != null && 1 == interact.getValue()) {
                JumpResult jumpResult = AdJumpHelper.openAdPage(context, adInfo, params.backUrlInfo, params.position);
                if (jumpResult.success) {
                    AdReportUtils.reportAdAsync(adInfo, 0, 0, "", params.reportId, params.resultCode, params.actionType, params.slotTag);
                } else {
                    AdReportUtils.reportAdAsync(adInfo, 1, jumpResult.code, jumpResult.message, params.reportId, params.resultCode, params.actionType, params.slotTag);
                    ret = handleCallbackApp(context, adInfo, params, callback);
                }
            } else {
                ret = handleCallbackApp(context, adInfo, params, callback);
            }
        } else {
            ret = handleCallbackFallback(context, adInfo, params, callback);
        }
        return ret;
    }

    /**
     * Parses the string as a URI and starts an activity with a fixed action; setFlags replaces any
     * existing flags with NEW_TASK. If parsing or starting throws, it returns -1 with no report.
     * Otherwise it reports the click, ignores any failure of that report, and returns 4.
     */
    private static int openUrl(Context mContext, AdData adInfo, String packageName) {
        try {
            Uri uri = Uri.parse(packageName);
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 116), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            return -1;
        }
        try {
            AdReportUtils.reportAdClick(adInfo, 0, "");
        } catch (Exception e) {
            // do nothing
        }
        return 4;
    }

    /**
     * Every condition must hold: the device check, click mode 1, a non-empty package name that is
     * not installed, and the mode test. The mode test parses as (mode == 1) == direct. Example:
     * mode 1 with direct true passes; mode 3 with direct false passes, since false == false; mode
     * 1 with direct false fails unless mode is 2.
     */
    public static boolean canDirectJump(Context context, AdData adInfo, boolean direct) {
        return SystemUtils.isVivoPhone() && adInfo != null && adInfo.getNativeConfig() != null && adInfo.getNativeConfig().getClickMode() == 1 && adInfo.getDownloadConfig() != null &&
                !TextUtils.isEmpty(adInfo.getDownloadConfig().getPackageName()) && !AdJumpHelper.isPackageInstalled(context, adInfo.getDownloadConfig().getPackageName()) &&
                (adInfo.getNativeConfig().getMode() == 2 || adInfo.getNativeConfig().getMode() == 1 == direct);
    }

    /**
     * The installed check and launch use download.getPlacementId() as the package name, and a
     * launch returns 1. Otherwise, with interact value 1, the ad page opens with a null back URL.
     * Success dispatches event type 2 outcome 1 and returns 3; failure dispatches outcome 2 and
     * yields -1. Without that config the result is also -1.
     */
    public static int launchAdTarget(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo adInfo1) {
        AdInfo2 download = adInfo.getDownloadConfig();
        NamedValue interact = adInfo.getInteractConfig();
        int ret = 1;
        if (download != null && AdJumpHelper.isPackageInstalled(context, download.getPlacementId())) {

            AdJumpHelper.launchApp(context, download.getPlacementId(), adInfo, adInfo1.reportId, String.valueOf(adInfo1.seq), String.valueOf(adInfo1.position));
        } else if (interact != null && 1 == interact.getValue()) {
            JumpResult ret1 = AdJumpHelper.openAdPage(context, adInfo, null, adInfo1.position);
            if (ret1 != null && ret1.success) {
                AdReportUtils.dispatchAdEvent(adInfo, 2, 1, "", adInfo1.reportId);
                ret = 3;
            } else {
                AdReportUtils.dispatchAdEvent(adInfo, 2, 2, ret1.message, adInfo1.reportId);
                ret = -1;
            }
        } else {
            ret = -1;
        }

        // A -1 result with a non-empty desc falls back to openByType and becomes 0; with an empty
        // desc, -1 is returned.
        if (ret == -1 && !TextUtils.isEmpty(adInfo.getDesc())) {
            AdJumpHelper.openByType(context, adInfo, false, null, adInfo1.reportId, mapResultCode(adInfo1.resultCode), adInfo1.position, adInfo1.seq);
            ret = 0;
        }

        return ret;
    }

    /**
     * Same as the four-argument handleClick with a null callback, so no interception and
     * openByType fallbacks.
     */
    public static int handleClick(Context context, AdData nativeAdMaterial, com.vivo.mobilead.model.AdInfo params) {
        return handleClick(context, nativeAdMaterial, params, null);
    }

    /**
     * Callback-free entry to handleCallbackPackage.
     */
    public static int handlePackageClick(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo params) {
        return handleCallbackPackage(context, adInfo, params, null);
    }

    // Dispatches a click according to the ad's native config and material type.
    public static int handleClick(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo adInfo1, ActionCallback callback) {
        // The state is set to -1 on params before any check, so even a null adInfo leaves state -1
        // behind. Handlers such as handleCallbackFallback may later overwrite it.
        int state = -1;
        String tag = EncryptedStringDecoder.decode(new byte[]{}, 34) + adInfo1.adTag;
        LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 93), tag);
        adInfo1.setState(state);
        if (adInfo == null) {
            return -1;
        }
        // A set type flag sends every material type to handleCallbackFallback, before the
        // direct-jump rule is checked.
        if (adInfo.getNativeConfig() != null && adInfo.getNativeConfig().isTypeFlagSet()) {
            return handleCallbackFallback(context, adInfo, adInfo1, callback);
        }
        if (canDirectJump(context, adInfo, adInfo1.direct)) {
            AdJumpHelper.openInAppStore(context, adInfo, adInfo1.reportId);
            return 0;
        }

        // Material types without a case, for example 3 or 7, hit the default and return -1 with no
        // action.
        switch (adInfo.getMaterialType()) {
            case 1:
                state = handleInstallAction(context, adInfo, adInfo1);
                break;
            case 2:
            case 5:
            case 6:
            case 12:
                state = handleCallbackAppClick(context, adInfo, adInfo1, callback);
                break;
            case 8:
                state = handlePackageAction(context, adInfo, adInfo1);
                break;
            case 9:
                state = launchAdTarget(context, adInfo, adInfo1);
                break;
            case 10:
                state = handleFallbackAction(context, adInfo, adInfo1);
                break;
            case 11:
                state = handleAppLaunch(context, adInfo, adInfo1);
                break;
            default:
        }
        return state;
    }

    /**
     * clickType 1 launches an installed package and returns 1. For a registered package it defers
     * the click and returns 5; otherwise it returns -1. Any other clickType sets state -1, runs
     * handleAdClick, and still returns -1 whatever that returned.
     */
    public static int handleSourceClick(Context context, AdData adInfo, int clickType, com.vivo.mobilead.model.AdInfo adInfo1) {
        if (adInfo == null || adInfo.getDownloadConfig() == null) {
            return -1;
        }
        AdInfo2 download = adInfo.getDownloadConfig();
        String packageName = download.getPackageName();
        switch (clickType) {
            default:
                adInfo1.setState(-1);
                handleAdClick(context, adInfo, adInfo1);
                return -1;
            case 1:
                if (AdJumpHelper.isPackageInstalled(context, packageName)) {
                    AdJumpHelper.launchApp(context, packageName, adInfo, adInfo1.reportId, String.valueOf(adInfo1.seq), String.valueOf(adInfo1.position));
                    return 1;
                }
                if (AdConfig.getInstance().isRegistered(packageName)) {
                    dispatchClick(context, adInfo, download, adInfo1.requestType);
                    return 5;
                }
                break;
        }
        return -1;
    }

    // Opens the installed app, tries its scheme URL, or falls back to the download link.
    public static int handleAdClick(Context context, AdData adInfo, com.vivo.mobilead.model.AdInfo adInfo1) {
        // A missing download config returns params.defaultResult before any launch is tried.
        if (adInfo == null || adInfo.getDownloadConfig() == null) {
            return adInfo1.defaultResult;
        }
        int resultCode = 1;
        AdInfo2 download = adInfo.getDownloadConfig();
        String packageName = download.getPackageName();
        if (AdJumpHelper.isPackageInstalled(context, packageName)) {
            AdJumpHelper.launchApp(context, packageName, adInfo, adInfo1.reportId, String.valueOf(adInfo1.seq), String.valueOf(adInfo1.position));
            return 1;
        }
        // When the download is enabled, the scheme URL is tried first; success keeps resultCode at
        // 1. Only a failed scheme open, or a disabled download, goes to handleLinkClick, whose
        // codes are defaultResult, 4, -1 or 5.
        if (download.isEnabled()) {
            boolean ret = AdJumpHelper.openSchemeUrl(context, adInfo, packageName, adInfo1.reportId);
            if (!ret) {
                resultCode = handleLinkClick(context, adInfo, adInfo1);
            }
        } else {
            resultCode = handleLinkClick(context, adInfo, adInfo1);
        }
        return resultCode;
    }

    /**
     * Shorthand for dispatchClickAsync with async false.
     */
    public static void dispatchClick(Context mContext, AdData adInfo, AdInfo2 download, int requestType) {
        dispatchClickAsync(mContext, adInfo, download, false, requestType);
    }

    /**
     * The arguments are captured in a ClickTask when this is called. Registration and reporting
     * happen later, when the main thread runs the task.
     */
    public static void dispatchClickAsync(Context context, AdData adInfo, AdInfo2 download, boolean async, int requestType) {
        ThreadUtils2.runOnMainThread(new ClickTask(async, context, download, adInfo, requestType));
    }

    /**
     * Maps 1 to 1, 3 to 2, and 4 to 3; every other value, including 2 and 0, maps to -1. The
     * result goes into the openByType slot where other calls pass params.landingPage.
     */
    private static int mapResultCode(int resultCode) {
        if (resultCode == 1) {
            return 1;
        } else if (resultCode == 3) {
            return 2;
        } else if (resultCode == 4) {
            return 3;
        }
        return -1;
    }
}
