/*
 * Groups static helpers for the ad SDK: process and package lookups, orientation and view ids,
 * daily expiry of the anti-fraud server id time, Base64 parameter encoding, channel naming, and
 * tear-down of ad wrappers held in SparseArrays. The only mutable static state is idCounter, which
 * every caller of generateViewIdCompat shares on older platforms. fillAdSubItems rewrites an
 * AdData's extra list, and the other methods read their arguments or the AdManager2 and
 * AntiFraudManager singletons.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.UnifiedAdWrapper;
import com.vivo.mobilead.unified.banner.BannerAdWrapper;
import com.vivo.mobilead.unified.base.BaseAdWrapper;
import com.vivo.mobilead.unified.interstitial.InterstitialAdWrapper;
import com.vivo.mobilead.unified.reward.RewardVideoAdWrapper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkUtils {
    /**
     * Holds the next id for nextSequenceId; it starts at 1 and cycles through 1..0xFFFFFF, so 0 is
     * never handed out.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    private static final boolean DEBUG_MODE = false;

    /**
     * 获取当前进程名称，异常情况返回空字符串
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Matches this process's pid against the running-process list; a null context, a null
            // list, no match or any thrown exception all yield "".
            int pid = android.os.Process.myPid();
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(app.crypto.strings.StringDecoder.decode(new byte[]{}, 149));
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

            if (runningAppProcesses == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo proInfo : runningAppProcesses) {
                if (proInfo.pid == pid) {
                    return proInfo.processName;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    public static int generateViewIdCompat() {
        // Below API 17, View.generateViewId is unavailable, so ids come from the local counter
        // instead.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? nextSequenceId() : View.generateViewId();
    }


    public static int getOrientation() {
        try {
            if (AdManager2.getInstance().getContext() == null) {
                return Configuration.ORIENTATION_PORTRAIT;
            }
            // Any orientation other than landscape, including undefined, is reported as portrait.
            return AdManager2.getInstance().getContext().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE ?
                    Configuration.ORIENTATION_LANDSCAPE :
                    Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 205), e.getMessage(), e);
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 未记录时间，或距离记录的时间已满一天时返回 true
     */
    public static boolean isOneDayPassed() {
        long serverIdTime = AntiFraudManager.getInstance().getServerIdTime();
        if (serverIdTime == 0) {
            return true;
        }
        // Counts whole days by integer division: 23 h 59 min gives 0, so false, and 24 h gives 1,
        // so true; a stored time in the future gives a count below 1, so false.
        return (System.currentTimeMillis() - serverIdTime) / (1000 * 60 * 60 * 24) >= 1;
    }

    private static int nextSequenceId() {
        // Returns the current value and stores the next one, wrapping to 1 after 16777215. If
        // another thread changes the counter between get and compareAndSet, the loop retries with
        // the fresh value.
        for (; ; ) {
            int current = idCounter.get();
            // 16777215 = 2^24 -1,  3字节表示的最大值
            int limit = 0xffffff;
            int next = current + 1;
            if (next > limit) {
                next = 1;
            }
            if (idCounter.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    public static String buildEncodedParam(String param) {
        try {
            // The parameter sits between a fixed prefix and suffix before encoding; a null param
            // becomes the text "null" through concatenation.
            String info = app.crypto.strings.StringDecoder.decode(new byte[]{}, 1) + param
                    + app.crypto.strings.StringDecoder.decode(new byte[]{}, 208);
            LogUtil.logVerbose(app.crypto.strings.StringDecoder.decode(new byte[]{}, 122), app.crypto.strings.StringDecoder.decode(
                    new byte[]{}, 204) + info);
            // NO_WRAP keeps the Base64 output on one line; the bytes come from the default charset
            // and are turned back into a String with a named charset.
            byte[] b = Base64.encode(info.getBytes(), Base64.NO_WRAP);
            return new String(b, app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 122));
        } catch (Exception e) {
            // Any exception, such as an unsupported charset name, is logged and "" is returned.
            LogUtil.logInfoWithThrowable(app.crypto.strings.StringDecoder.decode(new byte[]{}, 45),
                    app.crypto.strings.StringDecoder.decode(new byte[]{}, 68), e);
        }

        return "";
    }

    public static <T extends BaseAdWrapper> void releaseBaseAdsExcept(Integer except,
                                                                      SparseArray<T> adSparseArray) {
        if (adSparseArray == null || adSparseArray.size() == 0) {
            return;
        }
        for (int i = 0; i < adSparseArray.size(); i++) {
            // The excepted entry is skipped here but still removed by clear() below, so the caller
            // keeps the only reference to that wrapper; a null except destroys every entry.
            if (except != null && adSparseArray.keyAt(i) == except) {
                continue;
            }
            T ad = adSparseArray.valueAt(i);
            if (ad != null) {
                ad.destroy();
                ad.setAdListener(null);
            }
        }
        adSparseArray.clear();
    }

    public static <T extends UnifiedAdWrapper> void releaseAdsExcept(Integer except,
                                                                     SparseArray<T> adSparseArray) {
        if (adSparseArray == null || adSparseArray.size() == 0) {
            return;
        }
        for (int i = 0; i < adSparseArray.size(); i++) {
            if (except != null && adSparseArray.keyAt(i) == except) {
                continue;
            }
            T ad = adSparseArray.valueAt(i);
            if (ad != null) {
                ad.destroy();
                // Only these three wrapper types have their listener cleared; any other
                // UnifiedAdWrapper subclass is only destroyed.
                if (ad instanceof InterstitialAdWrapper) {
                    ((InterstitialAdWrapper) ad).setAdListener(null);
                }
                if (ad instanceof RewardVideoAdWrapper) {
                    ((RewardVideoAdWrapper) ad).setAdListener(null);
                }
                if (ad instanceof BannerAdWrapper) {
                    ((BannerAdWrapper) ad).setAdListener(null);
                }
            }
        }
        adSparseArray.clear();
    }

    public static String resolveChannelName() {
        // Starts from a default name, which is replaced by the server id itself for one prefix or
        // by another fixed name for a second prefix; an empty server id keeps the default.
        String channelName = app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 188);
        String serverId = AntiFraudManager.getInstance().getServerId();
        if (TextUtils.isEmpty(serverId)) {
            serverId = AntiFraudManager.getInstance().getServerId();
        }
        if (!TextUtils.isEmpty(serverId)) {
            if (serverId.startsWith(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 88))) {
                channelName = serverId;
            } else if (serverId.startsWith(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 8))) {
                channelName = app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 251);
            }
        }
        return channelName;
    }

    public static void fillAdSubItems(AdData adData) {
        if (adData == null) {
            return;
        }
        // Only ad types 3, 4 and 9 that have a native config are rebuilt; anything else returns
        // with the extra list untouched.
        if (adData.getAdType() != 3
                && adData.getAdType() != 9
                && adData.getAdType() != 4) {
            return;
        }
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig == null) {
            return;
        }
        List<AdLinkInfo> itemList = adConfig.getItemList();
        List<AdNode> scrollAdNodeList = null;
        if (itemList != null && itemList.size() > 0) {
            scrollAdNodeList = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                AdLinkInfo adLinkInfo = itemList.get(i);
                if (adLinkInfo == null) {
                    continue;
                }
                // 第二项仅在 AdChecker.isAdValid 为 true 时添加
                if (AdChecker.isAdValid(adData) || i != 1) {
                    AdNode item = new AdNode();
                    item.setTitle(adLinkInfo.getTitle());
                    item.setDesc(adLinkInfo.getIconUrl());
                    item.setIcon(adLinkInfo.getDeepLink());
                    item.setCode(adLinkInfo.getLandingPage());
                    // Only the node built from the final item gets children, a copy of the extra
                    // list taken before it is replaced below; if that item is null or skipped, no
                    // node has children.
                    if (i == itemList.size() - 1) {
                        if (adData.getExtraList() != null) {
                            item.setChildren(new ArrayList<>(adData.getExtraList()));
                        }
                    } else {
                        item.setChildren((ArrayList<AdNode>) null);
                    }
                    scrollAdNodeList.add(item);
                }
            }
        }

        // With no nodes built, an existing extra list is emptied rather than replaced, and a
        // missing one stays null.
        if (scrollAdNodeList == null || scrollAdNodeList.size() <= 0) {
            if (adData.getExtraList() != null) {
                adData.getExtraList().clear();
            }
        } else {
            // When no extra list existed, the last built node is dropped before storing: three
            // items give two nodes, and a single node leaves an empty list.
            if (adData.getExtraList() == null) {
                adData.setExtraList(new ArrayList<AdNode>());
                scrollAdNodeList.remove(scrollAdNodeList.size() - 1);
            }
            adData.getExtraList().clear();
            adData.getExtraList().addAll(scrollAdNodeList);
        }
    }

    public static boolean isSingleByteChar(char c) {
        String s = c + "";
        // Encodes the single char with the default charset (UTF-8 on Android): an ASCII character
        // gives 1 byte, and a Chinese character gives 3.
        byte[] b = s.getBytes();
        return b.length == 1;
    }

    public static boolean containsMultiByte(String input) {
        // Stops at the first char that needs more than one byte; null or empty input gives false.
        if (!TextUtils.isEmpty(input)) {
            for (int i = 0; i < input.length(); i++) {
                if (!isSingleByteChar(input.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取指定包的版本号
     *
     * @return 该包的版本号，未安装时为 0
     */
    public static int getVersionCode(Context context, String pkg) {
        // The context must be non-null; only NameNotFoundException is caught and logged, which
        // leaves code at 0.
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(pkg, 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logInfoWithThrowable(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 50), "", e);
        }
        return code;
    }

    /**
     * 获取状态对应的文案
     */
    public static String getStatusText(int status) {
        // Only statuses 2, 3, 4, 5 and 9 have text; any other value gives "".
        if (status == 3) {
            return app.crypto.strings.StringDecoder.decode(new byte[]{}, 213);
        } else if (status == 4) {
            return app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 7);
        } else if (status == 5) {
            return app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 191);
        } else if (status == 9) {
            return app.crypto.strings.StringDecoder.decode(new byte[]{}, 135);
        } else if (status == 2) {
            return app.crypto.strings.StringDecoder.decode(new byte[]{}, 61);
        }
        return "";
    }
}
