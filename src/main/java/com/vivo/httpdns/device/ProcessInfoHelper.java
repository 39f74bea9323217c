/*
 * Resolves facts about the current process for one Context and caches each one on the instance:
 * the package name, the pid and the process name. getProcessName tries Application.getProcessName
 * on API 28 and above first, then a static method called by reflection, then a pid match in
 * ActivityManager's running-process list. It caches only a non-empty result, so a failed lookup is
 * retried on the next call. isMainProcess, getShortProcessName and appendProcessSuffix all compare
 * the process name against the package name.
 */
package com.vivo.httpdns.device;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessInfoHelper {
    private static final String EMPTY_MARKER;
    private final Context context;
    private String cachedPackageName = "";
    private String cachedProcessName = "";
    private int cachedPid = 0;
    private final Object processLock = new Object();

    public ProcessInfoHelper(Context context) {
        this.context = context;
    }

    private static String getProcessNameViaReflection() {
        // The class is loaded through Application's class loader without being initialized. A
        // no-argument static method is then invoked on it, and any result that is not a non-empty
        // String gives "".
        String className = StringDecoder.decode(new byte[]{}, 141);
        Throwable t = null;

        try {
            Class clazz = Class.forName(className, false, Application.class.getClassLoader());
            Method method = clazz.getDeclaredMethod(EncryptedStringDecoder.decryptString(new byte[]{}, 72));
            method.setAccessible(true);
            Object result = method.invoke(null);
            if(result instanceof String) {
                String name = (String)result;
                if(!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
            return "";
        } catch (Throwable e) {
            t = e;
        }

        if(HttpDnsLogger.debugEnabled) {
            HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 38), EncryptedStringDecoder.decryptString(new byte[]{}, 243), t);
        }

        return "";
    }

    private static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API 28 (P), so older devices skip straight
        // to "".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if(!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if(HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 36), e);
                }
            }
        }

        return "";
    }

    public String getShortProcessName() {
        String packageName = this.getPackageName();
        String processName = this.getProcessName();
        // The main process, whose name equals the package name, gives "". Otherwise the text after
        // the first separator is returned when the separator is past index 0. For example, a
        // separator at index 7 returns the name from index 8, and an unresolved name of "" comes
        // back as "".
        if (packageName.equals(processName)) {
            return "";
        } else {
            int index = processName.indexOf(StringDecoder.decode(new byte[]{}, 222));
            return index > 0 ? processName.substring(index + 1) : processName;
        }
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(this.cachedPackageName)) {
            String packageName = this.context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                this.cachedPackageName = packageName;
            }
        }

        return this.cachedPackageName;
    }

    public int getPid() {
        // A pid of 0 or less counts as not cached, so the first call stores the value from
        // Process.myPid().
        if (this.cachedPid <= 0) {
            this.cachedPid = android.os.Process.myPid();
        }

        return this.cachedPid;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(this.cachedProcessName)) {
            // Lookups run under processLock so concurrent callers resolve one at a time. The three
            // sources are tried in order, and each is used only when the previous ones gave an
            // empty name.
            synchronized(this.processLock) {
               String processName = getProcessNameFromApplication();
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameViaReflection();
                }

                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromManager(this.context);
                }

                if (!TextUtils.isEmpty(processName)) {
                    this.cachedProcessName = processName;
                }
            }
        }

        return this.cachedProcessName;
    }

    public boolean isMainProcess() {
        // Returns false while the process name is unresolved, because a non-empty package name
        // cannot equal "".
        return this.getPackageName().equals(this.getProcessName());
    }

    public String appendProcessSuffix(String original) {
       String shortName = this.getShortProcessName();
        // The main process gets only a fixed suffix. Other processes get the short process name
        // wrapped between two markers.
        return TextUtils.isEmpty(shortName) ? original + StringDecoder.decode(new byte[]{}, 39) : original + StringDecoder.decode(new byte[]{}, 191) + shortName + EncryptedStringDecoder.decryptString(new byte[]{}, 210);
    }

    private static String getProcessNameFromManager(Context context) {
        if (context == null) {
            return "";
        } else {
            try {
               int myPid = android.os.Process.myPid();
                ActivityManager manager = (ActivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 73));
                if (manager != null) {
                   List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                    if (processes != null) {
                        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

                        while(iterator.hasNext()) {
                           ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                            // Only the entry with this process's pid counts. If that entry has an
                            // empty name, the search stops with "" instead of scanning further. A
                            // null manager or process list also ends with "".
                            if (processInfo.pid == myPid) {
                               String processName = processInfo.processName;
                                if (!TextUtils.isEmpty(processName)) {
                                    return processName;
                                }
                                break;
                            }
                        }

                        return "";
                    }
                }
            } catch (Throwable e) {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 184), e);
                }
            }

            return "";
        }
    }

    static {
        EMPTY_MARKER = null;
    }
}
