/*
 * Static helpers for reading integer switches from an XML configuration, checking connectivity,
 * sleeping and shutting the app down. getIntConfig uses the config held by AppSdkManager, or, when
 * that is null, parses one from a text value that readXmlValue reads out of a file in the app's
 * files directory. The four flag getters go through isFlagSet to getIntConfig and log the result.
 * exitAfterCallback runs a caller's callback and then exitApp, which finishes tasks, kills other
 * listed processes, finishes the activity and ends its own process.
 */
package app.util;

import app.ads.config.XmlConfig;
import app.assets.loader.Logger;
import app.bootstrap.AppSdkManager;
import app.callback3.ActionCallback;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppUtils2 {
    /**
     * readXmlValue returns this when the tag is absent, so callers get null just as they do when
     * the read or parse fails.
     */
    private static final String emptyValue = null;

    /**
     * 从配置中获取数值，取不到或无法解析时返回 -1
     */
    public static int getIntConfig(String what) {
        // The file is consulted only when the shared config is null; a non-null config is used
        // even if it lacks the key.
        XmlConfig config = AppSdkManager.getSharedInstance().getSecondaryConfig();
        if (config == null) {
            String value = readXmlValue(StringDecoder.decode(new byte[]{}, 193));
            // A missing file, a missing tag or empty text leaves config null, which ends in -1.
            if (value != null && value.length() > 0) {
                config = XmlConfig.parse2(value);
            }
        }
        if (config != null) {
            String value = config.getValue(what, "");
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 17),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 236) + what + EncryptedStringDecoder.decryptString(new byte[]{}, 213) + value);
            // An absent key (default "") and empty text both give -1; for example "5" returns 5,
            // while "abc" goes through the catch and ends in -1.
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                /*ignore*/
            }
        }
        return -1;
    }

    public static boolean isNetworkAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 46));
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    public static void sleep(int time) {
        try {
            // An interruption cuts the wait short and only prints the trace; the method still
            // returns normally.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从应用私有目录下的 XML 文件中读取指定标签的文本
     */
    private static String readXmlValue(String key) {
        // Builds the path from a fixed file name under the files directory of the context held by
        // AppSdkManager.
        String filePath = AppSdkManager.getSharedInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + EncryptedStringDecoder.decryptString(new byte[]{}, 58);
        File xmlFile = new File(filePath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String value = null;
        try {
            InputStream in = new FileInputStream(xmlFile);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(in);
            //获取XML的根节点
            Element root = doc.getDocumentElement();
            // getElementsByTagName searches all descendants of the root, not just its direct
            // children, and item(0) takes the first match in document order.
            NodeList childsList = root.getElementsByTagName(key);
            //获取第一个元素值
            Element node = (Element) childsList.item(0);
            value = node == null ? emptyValue : node.getTextContent();
        } catch (Exception ig) {
            /*ignore*/
        }
        return value;
    }

    /**
     * 结束所有任务和其他进程后退出应用
     */
    public static void exitApp(Activity context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 35));
        // Listing AppTasks needs API 21, so on older devices the task loop is skipped and only the
        // process loop runs.
        if (activityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 119), EncryptedStringDecoder.decryptString(new byte[]{}, 187) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        // Processes other than the current one are killed first, so this process keeps running
        // until the final kill; a null manager gives an empty list.
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager == null ? java.util.Collections.emptyList() : activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 91),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 116) + processInfo.processName);
            if (processInfo.pid != android.os.Process.myPid()) {
                Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 121),
                        StringDecoder.decode(new byte[]{}, 158) + processInfo.processName);
                android.os.Process.killProcess(processInfo.pid);
            }
        }
        if (context != null && !context.isFinishing()) {
            context.finish();
        }
        // killProcess on the app's own pid normally ends execution here; System.exit(0) follows as
        // a second stop if it returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The four flag getters differ only in the key they pass to isFlagSet and the text they log,
     * so they all follow the same rule that -1 counts as on.
     */
    public static boolean isFirstFlagEnabled() {
        boolean enabled = isFlagSet(StringDecoder.decode(new byte[]{}, 88));
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 234),
                EncryptedStringDecoder.decryptString(new byte[]{}, 112) + enabled);
        return enabled;
    }

    /**
     * 先执行回调，再退出应用
     */
    public static void exitAfterCallback(Activity context, ActionCallback callback) {
        // The callback runs synchronously on the caller's thread and has to finish its work before
        // returning, because exitApp ends the process right after.
        if (callback != null) callback.onAction();
        exitApp(context);
    }

    public static boolean isSecondFlagEnabled() {
        boolean enabled = isFlagSet(EncryptedStringDecoder.decryptString(new byte[]{}, 248));
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 61),
                StringDecoder.decode(new byte[]{}, 225) + enabled);
        return enabled;
    }

    public static boolean isThirdFlagEnabled() {
        boolean enabled = isFlagSet(StringDecoder.decode(new byte[]{}, 192));
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 100),
                StringDecoder.decode(new byte[]{}, 184) + enabled);
        return enabled;
    }

    public static boolean isFourthFlagEnabled() {
        boolean enabled = isFlagSet(EncryptedStringDecoder.decryptString(new byte[]{}, 42));
        Logger.logTagged(StringDecoder.decode(new byte[]{}, 234),
                StringDecoder.decode(new byte[]{}, 197) + enabled);
        return enabled;
    }

    /**
     * 配置值不为 0 即视为开启（取不到时为 -1，也视为开启）
     */
    private static boolean isFlagSet(String flagKey) {
        // For example, a value of 0 gives false, while 1, 7 or a parse failure that yields -1 all
        // give true.
        int switchValue = getIntConfig(flagKey);
        return !(switchValue == 0);
    }

}
