/*
 * Works out the current process's name and whether it is the app's main process. getProcessName
 * tries three sources in order: a reflective call to a method on a class loaded through
 * Application's class loader, then a file read byte by byte, and then ActivityManager's list of
 * running processes. It moves to the next source only when the previous one returns an empty
 * string. The first two sources catch their own failures and return "" rather than throwing.
 */
package app.assets.loader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

public final class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // True only for a non-empty name equal to the package name, so an unknown name counts as
        // not main.
        if (packageName.equals(processName) && processName.length() > 0) {
            return true;
        }
        return false;
    }

    // Reads at most 256 bytes of the process name, stopping at the first zero byte.
    public static String readProcessNameFromProc() {
        String procPath = EncryptedStringDecoder.decryptString(new byte[]{}, 120);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(procPath);
            byte[] buffer = new byte[256];
            int len = 0;
            while (true) {
                int read = fileInputStream.read();
                // End of stream (-1) also stops the loop. Because the buffer check comes after the
                // read, the 257th byte is read and then dropped.
                if (read <= 0 || len >= buffer.length) {
                    break;
                }
                buffer[len] = (byte) read;
                len++;
            }
            // An empty result skips this return, reaches the close below and returns "".
            if (len > 0) {
                // The charset name comes from StringDecoder.decode; an unsupported name throws,
                // the catch below handles it, and the method returns "".
                String processName = new String(buffer, 0, len, StringDecoder.decode(new byte[]{}, 151));
                try {
                    fileInputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return processName;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        try {
            fileInputStream.close();
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
        return "";
    }

    public static String getProcessNameViaReflection(Context context) {
        Class<?> activityThread;
        Method currentProcessName;
        String activityThreadName = StringDecoder.decode(new byte[]{}, 138);
        try {
            // Passing false loads the class without running its static initializers.
            activityThread = Class.forName(activityThreadName, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        String methodName = EncryptedStringDecoder.decryptString(new byte[]{}, 183);
        try {
            currentProcessName = activityThread.getDeclaredMethod(methodName);
            currentProcessName.setAccessible(true);
            // The receiver is null, so only a static method succeeds; a non-static one throws,
            // which is caught, and a non-String result also gives "".
            Object retObj = currentProcessName.invoke(null);
            if (retObj instanceof String) {
                return (String) retObj;
            }
            return "";
        } catch (Throwable e2) {
            e2.printStackTrace();
            return "";
        }
    }

    // Tries reflection first, then the file, then the running processes list.
    public static String getProcessName(Context context) {
        String processName;
        String candidate = getProcessNameViaReflection(context);
        // The assignment sits inside the condition: the file is read only when reflection returned
        // "", and a non-empty result from it becomes the name.
        if (candidate.isEmpty() && (candidate = readProcessNameFromProc()).isEmpty()) {
            processName = getProcessNameFromActivityManager(context);
        } else {
            processName = candidate;
        }
        return processName;
    }

    public static String getProcessNameFromActivityManager(Context context) {
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 146));
        // A missing service and a null process list both end with "".
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The entry whose pid equals this process's pid gives the name, and no match gives "".
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }
}
