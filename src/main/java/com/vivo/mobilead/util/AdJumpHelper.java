/*
 * Turns an ad's data into Android intents and starts them: deep links, an in-SDK web view, an
 * app-store page, installed-app launches and a fast-app route, reporting each outcome through
 * AdReportUtils or AdReporter. Click handling enters at handleClick, which picks openReplacedUrl
 * or openFastApp; openReplacedUrl falls back to openFastApp, and openFastApp falls back to
 * openByType, which dispatches on the ad's duration field to openWebView or openUrl. Deep links go
 * through openUrlWithParams, which returns a JumpResult, or openIntentUrlWithCallback, which
 * reports through a JumpCallback; both parse the interaction URL, check that it resolves, pin a
 * package by scheme and attach ad extras. Every member is static and the only field is the
 * constant urlMarker.
 */
package com.vivo.mobilead.util;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.config.ConfigUtils;
import com.vivo.ad.callback.JumpCallback;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.NamedValue;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.network.NetworkMonitor;
import com.vivo.mobilead.util.track.TrackManager;
import com.vivo.mobilead.web.VivoADSDKWebView;
import com.vivo.mobilead.web.WebConfig;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stateless holder of static routing helpers; callers need no instance and no call order beyond
 * passing a usable Context.
 */
public class AdJumpHelper {

    // Marker looked for in the ad URL to flag the web view intent
    public static final String urlMarker = EncryptedStringDecoder.decryptString(new byte[]{}, 244)
            .replace(EncryptedStringDecoder.decryptString(new byte[]{}, 125),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 109));

    /**
     * Reads the installed versionCode through PackageManager.getPackageInfo with no extra flags;
     * both a missing package and a null PackageInfo give -1, so callers can treat any negative
     * value as "not installed".
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return -1;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Parses json as a JSON object and nests it under a single key of a new outer object, then
     * serializes the outer one. If parsing fails, the exception is only logged and the outer
     * object stays empty, so the method returns "{}" rather than throwing.
     */
    private static String buildJsonParams(String json) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, 68), new JSONObject(json));
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 238), EncryptedStringDecoder.decryptString(new byte[]{}, 128), e);
        }
        String jSONObject2 = jSONObject.toString();
        LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 153), EncryptedStringDecoder.decryptString(new byte[]{}, 218) + jSONObject2);
        return jSONObject2;
    }

    /**
     * Starts a view-style intent for url, trying one fixed target package first and a second one
     * if no activity matches. A failure of the second attempt, or any other exception, propagates
     * to the caller; openUrl relies on that to run its unpinned fallback.
     */
    private static void openViewIntent(Context context, String url) throws Exception {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 14));
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setData(Uri.parse(url));
            intent.setPackage(EncryptedStringDecoder.decryptString(new byte[]{}, 144));
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            intent.setPackage(EncryptedStringDecoder.decryptString(new byte[]{}, 193));
            context.startActivity(intent);
        }
    }

    /**
     * Maps the URL's scheme to a package name through WebConfig.schemePackages. An unmapped
     * scheme, a null scheme with no entry, or any parse error yields null, and callers then leave
     * the intent unpinned.
     */
    private static String getPackageForScheme(String url) {
        try {
            String scheme = Uri.parse(url).getScheme();
            HashMap<String, String> hashMap = WebConfig.schemePackages;
            if (!hashMap.containsKey(scheme)) {
                return null;
            }
            return hashMap.get(scheme);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens an app-store style page by building a URI from a fixed scheme and authority plus query
     * parameters: the ad's desc, one constant pair and, when present, the download URL. The intent
     * is pinned to a fixed package and reported as event type 4, with result 1 after startActivity
     * returns and 2 on any exception.
     */
    public static void openInAppStore(Context context, AdData adData, String reportId) {
        try {
            Intent intent = new Intent();
            String downloadUrl = "";
            Uri.Builder appendQueryParameter = new Uri.Builder().scheme(EncryptedStringDecoder.decryptString(new byte[]{}, 183)).authority(EncryptedStringDecoder.decryptString(new byte[]{}, 193)).appendQueryParameter(StringDecoder.decode(new byte[]{}, 22), adData.getDesc()).appendQueryParameter(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 197));
            // The download URL stays "" when adData or its download config is null, and the empty
            // check below then skips that query parameter.
            if (!(adData == null || adData.getDownloadConfig() == null)) {
                downloadUrl = adData.getDownloadConfig().getDownloadUrl();
            }
            if (!TextUtils.isEmpty(downloadUrl)) {
                appendQueryParameter.appendQueryParameter(StringDecoder.decode(new byte[]{}, 129), downloadUrl);
            }
            Uri build = appendQueryParameter.build();
            intent.setPackage(EncryptedStringDecoder.decryptString(new byte[]{}, 1));
            intent.setData(build);
            context.startActivity(intent);
            // Reached only when startActivity did not throw, so result 1 here means the intent was
            // handed to the system.
            AdReportUtils.dispatchAdEvent(adData, 4, 1, "", reportId);
        } catch (Exception unused) {
            AdReportUtils.dispatchAdEvent(adData, 4, 2, "", reportId);
        }
    }

    /**
     * Treats a null Context or an empty package name as "not installed" without querying
     * PackageManager. A NameNotFoundException is logged and leaves packageInfo null, so the result
     * is false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 232) + packageName + StringDecoder.decode(new byte[]{}, 160));
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * Uses the video options' name as a URL template. It fills one placeholder chosen by the
     * options' value, then appends a separator and the current time in milliseconds. Example: with
     * value 0 and adInfo.enabled true, the first pattern is replaced by "1"; with value 1, the
     * other pattern gets one of two fixed strings. replaceAll treats its first argument as a
     * regular expression. The URL is then opened in a fixed package and reported as event type 2.
     */
    private static void openReplacedUrl(Context context, AdData adData, com.vivo.mobilead.model.AdInfo adInfo) {
        if (adData != null && adData.getVideoOptions() != null) {
            String url = adData.getVideoOptions().getName();
            // Fill the placeholder for the option type, then append a timestamp
            url = ((adData.getVideoOptions() == null ? 0 : adData.getVideoOptions().getValue()) != 1
                    ? url.replaceAll(EncryptedStringDecoder.decryptString(new byte[]{}, 43), adInfo.enabled ? String.valueOf(1) : String.valueOf(0))
                    : url.replaceAll(StringDecoder.decode(new byte[]{}, 7), adInfo.enabled ? EncryptedStringDecoder.decryptString(new byte[]{}, 10) : EncryptedStringDecoder.decryptString(new byte[]{}, 194)))
                    + EncryptedStringDecoder.decryptString(new byte[]{}, 47) + System.currentTimeMillis();
            // FLAG_ACTIVITY_NEW_TASK is set unconditionally here, so any Context type can launch
            // this intent.
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(StringDecoder.decode(new byte[]{}, 148));
                context.startActivity(intent);
                // Result 1 is reported only after startActivity returns without throwing.
                AdReportUtils.dispatchAdEvent(adData, 2, 1, "", adInfo.reportSource);
            } catch (Exception e) {
                LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 25), e);
                AdReportUtils.dispatchAdEvent(adData, 2, 2, truncateMessage(e.getMessage()), adInfo.reportSource);
                // After reporting the failure with a message capped by truncateMessage, the click
                // falls through to the fast-app route, which can itself fall back further to
                // openByType.
                openFastApp(context, adData, adInfo, adData.getDownloadConfig());
            }
        }
    }

    /**
     * Keeps report messages bounded. Null or empty input and anything up to 128 characters are
     * returned unchanged; longer text is cut to its first 127 characters. Example: a 200-character
     * message becomes 127 characters, a 128-character one stays whole.
     */
    private static String truncateMessage(String message) {
        return (TextUtils.isEmpty(message) || message.length() <= 128) ? message : message.substring(0, 127);
    }

    /**
     * Tries the package-pinned openViewIntent first. If that throws, it starts an unpinned intent
     * with another action for the same URL. The reason string stays empty on success and is set
     * only when that second attempt fails, so a report through reportAdEventB is sent only when
     * both attempts fail.
     */
    public static void openUrl(Context context, String url, AdData adData, int position) {
        LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 70), EncryptedStringDecoder.decryptString(new byte[]{}, 244));
        try {
            openViewIntent(context, url);
        } catch (Exception unused) {
            String reason;
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 74));
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                // An empty reason marks success so the report below is skipped.
                reason = "";
            } catch (ActivityNotFoundException unused2) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 105), EncryptedStringDecoder.decryptString(new byte[]{}, 147));
                reason = StringDecoder.decode(new byte[]{}, 94);
            } catch (Exception e) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 176) + e);
                reason = EncryptedStringDecoder.decryptString(new byte[]{}, 219);
            }
            if (!TextUtils.isEmpty(reason)) {
                AdReporter.reportAdEventB(adData, reason, String.valueOf(position));
            }
        }
    }

    /**
     * Passes a null default URL, so the jump only works when the ad's interaction config carries a
     * URL name; otherwise openUrlWithParams parses null.
     */
    public static JumpResult openAdPage(Context context, AdData adData, BackUrlInfo backUrlInfo, int position) {
        return openUrlWithParams(context, (String) null, adData, backUrlInfo, position);
    }

    /**
     * Tests one bit with a 1-based index through getBit. Example: flags 5 (binary 101) gives true
     * for index 1 and 3 and false for index 2.
     */
    public static boolean isBitSet(int flags, int bitIndex) {
        return getBit(flags, bitIndex) != 0;
    }

    /**
     * Fixes the reason extra to 1; openWebViewWithType is the variant that lets callers choose it.
     */
    public static void openWebView(Context context, AdData adData, boolean direct, boolean z2, BackUrlInfo backUrlInfo, String reportId, int landingPage, int position, int seq, boolean quitForGooglePlay, String destination, int videoPosition, boolean quitAppStore) {
        openWebViewWithType(context, adData, direct, z2, backUrlInfo, reportId, landingPage, position, seq, quitForGooglePlay, destination, videoPosition, quitAppStore, 1);
    }

    /**
     * Starts VivoADSDKWebView with the ad and every routing argument packed as intent extras, so
     * the web view activity reads them back from its intent. Any exception while starting is
     * logged and reported through reportAdEventC with the position.
     */
    public static void openWebViewWithType(Context context, AdData adData, boolean direct, boolean z2, BackUrlInfo backUrlInfo, String reportId, int landingPage, int position, int seq, boolean quitForGooglePlay, String destination, int videoPosition, boolean quitAppStore, int reason) {
        LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 30));
        try {
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 112), adData);
            // The extra flag is added only when the ad's desc contains urlMarker; a null adData or
            // desc leaves it absent.
            if (!(adData == null || adData.getDesc() == null || !adData.getDesc().contains(urlMarker))) {
                intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 101), true);
            }
            // NEW_TASK again only for non-Activity contexts, matching the rule in openViewIntent.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(StringDecoder.decode(new byte[]{}, 176), position);
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 249), direct);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 62), z2);
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{112, 115, 101, 107, 122, 55, 114, 73, 112, 80, 117, 83, 47, 74, 114, 49, 10}, 196), backUrlInfo);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 154), seq);
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{107, 47, 121, 74, 43, 53, 106, 57, 118, 77, 121, 56, 50, 98, 102, 84, 10}, 224), reportId);
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 252), quitForGooglePlay);
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{67, 87, 85, 69, 102, 81, 53, 57, 67, 87, 103, 99, 97, 82, 111, 61, 10}, 121), destination);
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 162), videoPosition);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 138), quitAppStore);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 196), reason);
            LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{84, 67, 78, 79, 73, 48, 119, 105, 97, 103, 57, 106, 69, 51, 89, 69, 10}, 15), EncryptedStringDecoder.decryptString(new byte[]{}, 109) + landingPage);
            // The landing-page value is passed as a string extra only for ads of type 9; for other
            // types it is just logged above.
            if (adData != null && adData.getAdType() == 9) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, 180), String.valueOf(landingPage));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 188), e);
            AdReporter.reportAdEventC(adData, EncryptedStringDecoder.decryptString(new byte[]{}, 69), String.valueOf(position));
        }
    }

    /**
     * Reports a view as visible only when the screen is on and the view is shown. If the
     * PowerManager lookup returns null, the screen check is skipped; a null view and any exception
     * both give false.
     */
    public static boolean isViewVisible(Context context, View view) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 78));
            if (powerManager != null) {
                LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 0), EncryptedStringDecoder.decryptString(new byte[]{}, 205) + powerManager.isScreenOn());
                if (!powerManager.isScreenOn()) {
                    return false;
                }
            }
            // View.isShown also checks that every ancestor is visible and attached, not just this
            // view's own visibility flag.
            return view != null ? view.isShown() : false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Launches an installed app by its launcher intent and records the attempt through reportExtra
     * with a status string. A missing launch intent and an exception during start each set a
     * reason, which is then sent through reportAdEventA; a successful start leaves the reason
     * empty and sends nothing further.
     */
    public static void launchApp(Context context, String packageName, AdData adData, String reportId, String seq, String position) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String reason = "";
        if (launchIntentForPackage != null) {
            try {
                // A configuration property selects whether the launch goes through a system
                // chooser with an empty title or starts the app directly.
                String mode = ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 58));
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 169), EncryptedStringDecoder.decryptString(new byte[]{}, 175) + mode);
                if (EncryptedStringDecoder.decryptString(new byte[]{}, 135).equals(mode)) {
                    context.startActivity(Intent.createChooser(launchIntentForPackage, ""));
                } else {
                    context.startActivity(launchIntentForPackage);
                }
                AdReportUtils.reportExtra(adData, reportId, seq, EncryptedStringDecoder.decryptString(new byte[]{}, 245), position);
            } catch (Exception e) {
                LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 92), "" + e.getMessage());
                AdReportUtils.reportExtra(adData, reportId, seq, EncryptedStringDecoder.decryptString(new byte[]{}, 205), position);
                reason = EncryptedStringDecoder.decryptString(new byte[]{}, 81);
            }
        } else {
            AdReportUtils.reportExtra(adData, reportId, seq, EncryptedStringDecoder.decryptString(new byte[]{}, 153), position);
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 199), EncryptedStringDecoder.decryptString(new byte[]{}, 162) + packageName);
            reason = StringDecoder.decode(new byte[]{}, 27);
        }
        if (!TextUtils.isEmpty(reason)) {
            AdReporter.reportAdEventA(adData, reason, String.valueOf(position));
        }
    }

    /**
     * Launches a package using the context held by AdManager2 instead of a caller-supplied one. It
     * does nothing when that context is missing, the name is empty or no launch intent exists, and
     * it swallows every exception, so callers get no signal of failure.
     */
    public static void launchPackage(String packageName) {
        if (AdManager2.getInstance().getContext() != null && !TextUtils.isEmpty(packageName)) {
            try {
                Context context = AdManager2.getInstance().getContext();
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    context.startActivity(launchIntentForPackage);
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Entry for a click on a download ad; nothing happens without a download config. A non-empty
     * video option name routes to openReplacedUrl, otherwise straight to openFastApp. In both
     * paths openFastApp is where a failure finally lands.
     */
    public static void handleClick(Context context, AdData adData, com.vivo.mobilead.model.AdInfo adInfo) {
        if (adData != null && adData.getDownloadConfig() != null) {
            AdInfo2 appInfo = adData.getDownloadConfig();
            if (adData.getVideoOptions() == null || TextUtils.isEmpty(adData.getVideoOptions().getName())) {
                openFastApp(context, adData, adInfo, appInfo);
            } else {
                openReplacedUrl(context, adData, adInfo);
            }
        }
    }

    /**
     * Opens the ad's app through a fast-app handler package. If that handler is not installed, the
     * intent does not resolve, or building and starting it throws, it falls back to openByType
     * with landing page -1, the report type as position and seq 1. Failure reasons are sent
     * through reportAdEventD keyed by adInfo.reportType.
     */
    private static void openFastApp(Context context, AdData adData, com.vivo.mobilead.model.AdInfo adInfo, AdInfo2 appInfo) {
        if (appInfo != null && adData != null) {
            // Without the handler package there is no target for the intent built below, so the
            // fallback runs before any work.
            if (!isPackageInstalled(context, EncryptedStringDecoder.decryptString(new byte[]{}, 246))) {
                openByType(context, adData, false, (BackUrlInfo) null, adInfo.reportSource, -1, adInfo.reportType, 1);
                return;
            }
            String adId = appInfo.getPackageName();
            String reason = "";
            try {
                Intent intent = new Intent();
                // The target URI carries the app's package name as its one query parameter; every
                // other detail travels in the map extra below.
                Uri build = new Uri.Builder().scheme(EncryptedStringDecoder.decryptString(new byte[]{}, 14)).authority(StringDecoder.decode(new byte[]{}, 134)).appendQueryParameter(StringDecoder.decode(new byte[]{}, 177), adId).build();
                intent.setPackage(EncryptedStringDecoder.decryptString(new byte[]{}, 213));
                intent.setData(build);
                // A HashMap is Serializable, so putExtra stores the whole map as one extra that
                // the receiving activity reads back as a map.
                HashMap hashMap = new HashMap();
                hashMap.put(StringDecoder.decode(new byte[]{}, 65), String.valueOf(appInfo.getVersionCode()));
                hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 151), Boolean.toString(true));
                hashMap.put(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 9));
                hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 154), String.valueOf(6151));
                hashMap.put(StringDecoder.decode(new byte[]{}, 250), adInfo.extraParam);
                // The content entry is added only when non-empty, while the summary is always
                // added after buildJsonParams, which yields "{}" for a missing or invalid summary.
                if (!TextUtils.isEmpty(appInfo.getContent())) {
                    hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 43), appInfo.getContent());
                }
                hashMap.put(StringDecoder.decode(new byte[]{}, 42), buildJsonParams(appInfo.getSummary()));
                hashMap.put(StringDecoder.decode(new byte[]{}, 178), appInfo.getDownloadUrl());
                // One timestamp is read once and stored under two keys, so both always carry the
                // same value.
                long currentTimeMillis = System.currentTimeMillis();
                hashMap.put(EncryptedStringDecoder.decryptString(new byte[]{}, 54), String.valueOf(currentTimeMillis));
                hashMap.put(StringDecoder.decode(new byte[]{}, 223), String.valueOf(currentTimeMillis));
                String trackData = adData.getExtraData();
                if (!TextUtils.isEmpty(trackData)) {
                    hashMap.put(StringDecoder.decode(new byte[]{}, 48), trackData);
                }
                intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 255), hashMap);
                // resolveActivity checks for a matching activity first, so a missing handler takes
                // the fallback branch instead of throwing ActivityNotFoundException.
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    context.startActivity(intent);
                    // Only after a successful start does this register the network receiver and
                    // cache the package name, report event type 1 with result 1 and, when present,
                    // track the extra data.
                    NetworkMonitor.getInstance().registerReceiver2();
                    NetworkMonitor.getInstance().addCacheEntry(adId);
                    AdReportUtils.dispatchAdEvent(adData, 1, 1, "", adInfo.reportSource);
                    if (!TextUtils.isEmpty(trackData)) {
                        TrackManager.getInstance().track(trackData);
                    }
                } else {
                    reason = StringDecoder.decode(new byte[]{}, 89);
                    openByType(context, adData, false, (BackUrlInfo) null, adInfo.reportSource, -1, adInfo.reportType, 1);
                }
            } catch (Exception e) {
                LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 242), e);
                reason = StringDecoder.decode(new byte[]{}, 38);
                openByType(context, adData, false, (BackUrlInfo) null, adInfo.reportSource, -1, adInfo.reportType, 1);
            }
            // The reason is still empty after a successful start, so only the unresolved and
            // exception paths produce this report.
            if (!TextUtils.isEmpty(reason)) {
                AdReporter.reportAdEventD(adData, reason, String.valueOf(adInfo.reportType));
            }
        }
    }

    /**
     * Builds an intent from a fixed action and a fixed URI prefix followed by packageName, and
     * starts it in a new task. Returns true once startActivity returns; on any exception it
     * reports event type 1 with result 2 and a truncated message, then returns false.
     */
    public static boolean openSchemeUrl(Context context, AdData adData, String packageName, String reportId) {
        try {
            Intent intent = new Intent(EncryptedStringDecoder.decryptString(new byte[]{}, 53), Uri.parse(EncryptedStringDecoder.decryptString(new byte[]{}, 40) + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdReportUtils.dispatchAdEvent(adData, 1, 2, truncateMessage(e.getMessage()), reportId);
            return false;
        }
    }

    /**
     * Chooses the open route from the ad's duration field: 1 opens the in-SDK web view, 2 opens
     * the ad's desc as a URL through openUrl, and any other value is only reported through
     * reportAdEventC. The web view route always passes false for the second boolean, for both quit
     * flags, an empty destination and video position -1.
     */
    public static void openByType(Context context, AdData adData, boolean direct, BackUrlInfo backUrlInfo, String reportId, int landingPage, int position, int seq) {
        LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 67) + adData.getDuration());
        int duration = adData.getDuration();
        if (duration == 1) {
            openWebView(context, adData, direct, false, backUrlInfo, reportId, landingPage, position, seq, false, "", -1, false);
        } else if (duration != 2) {
            AdReporter.reportAdEventC(adData, StringDecoder.decode(new byte[]{}, 97), String.valueOf(position));
        } else {
            openUrl(context, adData.getDesc(), adData, position);
        }
    }

    /**
     * Callback version of openUrlWithParams that uses the interaction config name directly, with
     * no default URL. Failure codes sent to onFailure: 1 parse error, 6 no scheme or host, 2 brand
     * package installed, 3 not installed, 5 start refused, 4 exception while starting. Every
     * failure path also sets str to a reason reported through reportAdEventE; onSuccess leaves it
     * empty.
     */
    public static void openIntentUrlWithCallback(Context context, AdData adData, BackUrlInfo backUrlInfo, JumpCallback callback, int position) {
        Intent intent;
        String str = "";
        String name = adData.getInteractConfig().getName();
        try {
            // Flag 1 is Intent.URI_INTENT_SCHEME, so "intent:" URIs are parsed with their extras.
            // Adding BROWSABLE and clearing the component and selector make resolution depend on
            // action, data and categories rather than on a class named inside the URI.
            intent = Intent.parseUri(name, 1);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 180), e);
            intent = null;
            callback.onFailure(1, EncryptedStringDecoder.decryptString(new byte[]{}, 0));
            str = StringDecoder.decode(new byte[]{}, 50);
        }
        if (intent != null) {
            String replaceUrlPlaceholders = replaceUrlPlaceholders(name, backUrlInfo);
            // An unresolved intent is never started; this branch only classifies why, using the
            // data URI's scheme and host.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                String host = "";
                Uri data = intent.getData();
                if (data != null) {
                    // str briefly holds the scheme for the emptiness check and is overwritten with
                    // a report reason in every branch below.
                    str = data.getScheme();
                    host = data.getHost();
                }
                if (TextUtils.isEmpty(str) || TextUtils.isEmpty(host)) {
                    callback.onFailure(6, EncryptedStringDecoder.decryptString(new byte[]{}, 188));
                    str = StringDecoder.decode(new byte[]{}, 79);
                } else if (isPackageInstalled(context, AdInfoHelper.getBrandName(adData))) {
                    callback.onFailure(2, EncryptedStringDecoder.decryptString(new byte[]{}, 152));
                    str = EncryptedStringDecoder.decryptString(new byte[]{}, 141);
                } else {
                    callback.onFailure(3, EncryptedStringDecoder.decryptString(new byte[]{}, 225));
                    str = EncryptedStringDecoder.decryptString(new byte[]{}, 245);
                }
                LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 114));
            } else {
                // The substituted URL is used only to look up a package by its scheme; the intent
                // keeps the URI parsed earlier.
                String packageForScheme = getPackageForScheme(replaceUrlPlaceholders);
                if (intent != null && !TextUtils.isEmpty(packageForScheme)) {
                    intent.setPackage(packageForScheme);
                }
                putAdExtras(intent, adData);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 50), EncryptedStringDecoder.decryptString(new byte[]{}, 100));
                try {
                    String mode = ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 2));
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 112), EncryptedStringDecoder.decryptString(new byte[]{}, 207) + mode);
                    // The same configuration-driven chooser switch as launchApp, applied after the
                    // flags and extras are set so the chooser wraps the complete intent.
                    if (EncryptedStringDecoder.decryptString(new byte[]{}, 42).equals(mode)) {
                        intent = Intent.createChooser(intent, "");
                    }
                    // The cast requires an Activity; any other Context throws ClassCastException,
                    // which the catch below turns into failure code 4. startActivityIfNeeded with
                    // request code -1 returns false when the current activity would handle the
                    // intent itself, giving code 5.
                    if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(5, StringDecoder.decode(new byte[]{}, 211));
                        str = StringDecoder.decode(new byte[]{}, 179);
                        LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 161));
                    }
                } catch (Exception e2) {
                    callback.onFailure(4, StringDecoder.decode(new byte[]{}, 137));
                    str = EncryptedStringDecoder.decryptString(new byte[]{}, 31);
                    LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 122), e2);
                }
            }
        }
        if (!TextUtils.isEmpty(str)) {
            AdReporter.reportAdEventE(adData, str, String.valueOf(position));
        }
    }

    /**
     * Fails fast with code 6 when adData or its desc is missing. Otherwise it URL-encodes the
     * desc, prefixes it and passes it as the default URL, which openUrlWithParams uses only when
     * the interaction config has no name. An encoding exception returns the result as constructed,
     * with nothing reported.
     */
    public static JumpResult openEncodedUrl(Context context, AdData adData, BackUrlInfo backUrlInfo, int position) {
        JumpResult result = new JumpResult();
        if (adData == null || TextUtils.isEmpty(adData.getDesc())) {
            result.success = false;
            result.code = 6;
            result.message = StringDecoder.decode(new byte[]{}, 66);
            return result;
        }
        try {
            // Example: a desc containing spaces or "&" is percent-encoded, so it travels as one
            // value after the fixed prefix.
            return openUrlWithParams(context, StringDecoder.decode(new byte[]{}, 52).concat(URLEncoder.encode(adData.getDesc(), StringDecoder.decode(new byte[]{}, 25))), adData, backUrlInfo, position);
        } catch (Exception unused) {
            return result;
        }
    }

    /**
     * Resolves and starts a deep link, returning a JumpResult. The interaction config name takes
     * priority over defaultUrl. Codes: 6 for a parse error or a URI without scheme or host, 2 when
     * the brand app is installed but nothing resolves, 3 when it is not installed, 5 when
     * startActivityIfNeeded refuses, 4 when starting throws. Failure reasons go to reportAdEventE;
     * on success the result keeps its constructed values.
     */
    public static JumpResult openUrlWithParams(Context context, String defaultUrl, AdData adData, BackUrlInfo backUrlInfo, int position) {
        String url;
        String scheme;
        String str4 = "";
        NamedValue interactConfig = adData.getInteractConfig();
        // A null config or an empty name both fall back to defaultUrl, which may itself be null.
        if (interactConfig == null || TextUtils.isEmpty(interactConfig.getName())) {
            url = defaultUrl;
        } else {
            url = interactConfig.getName();
        }
        JumpResult result = new JumpResult();
        Intent intent2 = null;
        try {
            // URI_INTENT_SCHEME parsing plus BROWSABLE and cleared component and selector, as in
            // openIntentUrlWithCallback. A non-URISyntaxException failure is swallowed below and
            // leaves intent2 null, so nothing is started or reported.
            intent2 = Intent.parseUri(url, 1);
            intent2.addCategory(Intent.CATEGORY_BROWSABLE);
            intent2.setComponent(null);
            intent2.setSelector(null);
        } catch (URISyntaxException e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 215), EncryptedStringDecoder.decryptString(new byte[]{}, 97), e);
            str4 = StringDecoder.decode(new byte[]{}, 89);
            result.success = false;
            result.code = 6;
            result.message = StringDecoder.decode(new byte[]{}, 203);
        } catch (Exception unused) {
        }
        if (intent2 != null) {
            String replaceUrlPlaceholders = replaceUrlPlaceholders(url, backUrlInfo);
            // Unresolved intents are classified and never started.
            if (context.getPackageManager().resolveActivity(intent2, 0) == null) {
                LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 205));
                result.success = false;
                Uri data = intent2.getData();
                if (data != null) {
                    scheme = data.getScheme();
                    // str4 holds the host only for the check below, and every following branch
                    // overwrites it with the report reason.
                    str4 = data.getHost();
                } else {
                    scheme = "";
                }
                // Example: a URI like "foo:bar" parses with a scheme but no host, so it takes code
                // 6 even though it parsed.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(str4)) {
                    result.code = 6;
                    result.message = EncryptedStringDecoder.decryptString(new byte[]{}, 165);
                    str4 = EncryptedStringDecoder.decryptString(new byte[]{}, 103);
                } else if (isPackageInstalled(context, AdInfoHelper.getBrandName(adData))) {
                    result.code = 2;
                    result.message = StringDecoder.decode(new byte[]{}, 10);
                    str4 = EncryptedStringDecoder.decryptString(new byte[]{}, 45);
                } else {
                    result.code = 3;
                    result.message = StringDecoder.decode(new byte[]{}, 26);
                    str4 = EncryptedStringDecoder.decryptString(new byte[]{}, 124);
                }
            } else {
                String packageForScheme = getPackageForScheme(replaceUrlPlaceholders);
                if (!TextUtils.isEmpty(packageForScheme)) {
                    intent2.setPackage(packageForScheme);
                }
                putAdExtras(intent2, adData);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 210));
                try {
                    // Requires an Activity; a ClassCastException from another Context type is
                    // caught below as code 4.
                    if (!((Activity) context).startActivityIfNeeded(intent2, -1)) {
                        result.success = false;
                        result.code = 5;
                        result.message = StringDecoder.decode(new byte[]{}, 28);
                        str4 = EncryptedStringDecoder.decryptString(new byte[]{}, 78);
                        LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 243), EncryptedStringDecoder.decryptString(new byte[]{}, 106));
                    }
                } catch (Exception e2) {
                    result.success = false;
                    result.code = 4;
                    result.message = StringDecoder.decode(new byte[]{}, 46);
                    str4 = EncryptedStringDecoder.decryptString(new byte[]{}, 163);
                    LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 200), EncryptedStringDecoder.decryptString(new byte[]{}, 107), e2);
                }
            }
        }
        if (!TextUtils.isEmpty(str4)) {
            AdReporter.reportAdEventE(adData, str4, String.valueOf(position));
        }
        return result;
    }

    /**
     * Fills the back-link placeholders of url from backUrlInfo. The URL is returned untouched when
     * it lacks the first marker or there is no back URL. The back URL is URL-encoded, with a fixed
     * suffix appended first when it lacks a certain substring, and then substituted. A second
     * placeholder is filled with the button name only when one is present.
     */
    private static String replaceUrlPlaceholders(String url, BackUrlInfo backUrlInfo) {
        if (url == null || !url.contains(StringDecoder.decode(new byte[]{}, 159)) || backUrlInfo == null || TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            return url;
        }
        try {
            // An encoding failure is only logged, so the button-name step still runs on the partly
            // substituted URL.
            String concat = backUrlInfo.getBackUrl().contains(EncryptedStringDecoder.decryptString(new byte[]{}, 201)) ? URLEncoder.encode(backUrlInfo.getBackUrl(), StringDecoder.decode(new byte[]{}, 121)) : URLEncoder.encode(backUrlInfo.getBackUrl() + StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 98));
            url = url.replace(EncryptedStringDecoder.decryptString(new byte[]{}, 176), concat);
        } catch (UnsupportedEncodingException e) {
            LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 0), EncryptedStringDecoder.decryptString(new byte[]{}, 30), e);
        }
        // The button-name placeholder is filled only when the URL still contains its marker and
        // the name is non-empty.
        if (!url.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 174)) || TextUtils.isEmpty(backUrlInfo.getBtnName())) {
            return url;
        }
        try {
            // The button name is first cut to width 10 by TextWidthUtils and then URL-encoded; any
            // failure returns the URL with only the back-URL substitution applied.
            return url.replace(StringDecoder.decode(new byte[]{}, 69), URLEncoder.encode(TextWidthUtils.truncateToWidth(backUrlInfo.getBtnName(), 10), StringDecoder.decode(new byte[]{}, 75)));
        } catch (Exception e2) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 75), e2);
            return url;
        }
    }

    /**
     * Adds one extra holding the ad id and title joined by a separator, Base64-encoded and then
     * URL-encoded so it survives as a query-safe string. A null adData adds nothing.
     */
    public static void putAdExtras(Intent intent, AdData adData) {
        if (adData != null) {
            intent.putExtra(EncryptedStringDecoder.decryptString(new byte[]{}, 103), HttpUtils.urlEncode(HttpUtils.base64Encode(adData.getAdId() + StringDecoder.decode(new byte[]{}, 135) + adData.getTitle())));
        }
    }

    // Returns the bit at the 1-based position bitIndex of flags
    public static int getBit(int flags, int bitIndex) {
        // Shifts the wanted bit down to position 0 and masks it. Example: flags 6 (binary 110)
        // with bitIndex 2 gives 6 >> 1 = 3, and 3 & 1 = 1. Java masks int shift distances to five
        // bits, so bitIndex 0 shifts by 31 and returns the sign bit.
        return (flags >> (bitIndex - 1)) & 1;
    }
}
