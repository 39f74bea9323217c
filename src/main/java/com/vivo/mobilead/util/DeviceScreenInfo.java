/*
 * Keeps process-wide device and app facts in static fields. init fills the screen sides and
 * density through initScreenMetrics, derives the diagonal in inches and the ppi from them, and
 * loads the package's version and install times. The getters return those fields, so they hold
 * their defaults until init has run. Screen metrics come from AdManager2's context and fall back
 * to 1080 by 1920 pixels at density 3. The remaining methods are stateless helpers for views,
 * orientation, settings, battery and full-screen state.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * Retrieve devices info, application package info.
 **/
public class DeviceScreenInfo {
    /**
     * Sides are stored by length rather than as width and height, so they do not depend on
     * orientation.
     */
    private static int shortSide; //in pixel
    private static int longSide;
    private static float density;
    private static double screenDiagonalInches;
    private static long ppi;
    private static String packageName = "";
    /**
     * Stay -1 and "0" until package info has been loaded.
     */
    private static int versionCode = -1;
    private static String versionName = "0";
    /**
     * Set only once shortSide, longSide and density have all been read as positive. Until then
     * getDensity reads the metrics again on each call.
     */
    private static boolean metricsReady = false;

    /**
     * The application information loaded from Android Package Manager.
     */
    public static class AppPackageInfo {
        /**
         * volatile, so a value written on the loading thread is seen on other threads. Both stay
         * zero until loadPackageInfo succeeds.
         */
        private static volatile long firstInstallTime;
        private static volatile long lastUpdateTime;

        /**
         * Flags 0 asks only for basic package info. A failure is logged and leaves all four values
         * as they were.
         */
        public static void loadPackageInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return;
            }
            try {
                PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    // These write DeviceScreenInfo's own fields, so AppPackageInfo's version
                    // getters and DeviceScreenInfo's return the same values.
                    DeviceScreenInfo.setVersionCode(pi.versionCode);
                    DeviceScreenInfo.setVersionName(pi.versionName);
                    firstInstallTime = pi.firstInstallTime;
                    lastUpdateTime = pi.lastUpdateTime;
                }
            } catch (Exception e) {
                String message = EncryptedStringDecoder.decode(new byte[]{}, 99) + e;
                LogUtil.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 251), message);
            }

        }

        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public static int getVersionCode() {
            return DeviceScreenInfo.getVersionCode();
        }

        public static String getVersionName() {
            return DeviceScreenInfo.getVersionName();
        }

        public static long getFirstInstallTime() {
            return firstInstallTime;
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }


    /**
     * location[1] is the view's top edge in screen pixels.
     */
    public static int getViewTopOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }


    public static float getDensity() {
        // While the metrics are not ready, each call reads them again. With no context this sets
        // density to 3 and returns 3 every time, without ever marking the metrics ready.
        if (density <= 0 || !metricsReady) {
            initScreenMetrics();
        }
        return density;
    }

    /**
     * Initializes screen metrics, screen size and package info.
     */
    public static void init(final Context context) {
        try {
            // The metrics are read first, because ppi needs both sides and the diagonal.
            initScreenMetrics();
            screenDiagonalInches = computeScreenDiagonalInches();
            // ppi is the pixel diagonal divided by the inch diagonal. 1080 by 1920 gives about
            // 2202.9 px, and over 5 inches that is about 440.6, rounded to 441.
            ppi = Math.round(Math.sqrt(Math.pow(shortSide, 2) + Math.pow(longSide, 2)) / screenDiagonalInches);
            String manufacturer = Build.MANUFACTURER;
            // A null context makes loadPackageInfo throw. The catch below absorbs it, after ppi
            // has already been set, and resets only the diagonal to 5 inches.
            AppPackageInfo.loadPackageInfo(context);
            packageName = context.getPackageName();
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 170),
                    StringDecoder.decode(new byte[]{}, 223), e);
            screenDiagonalInches = 5.0;
        }

    }

    public static int getScreenWidthDp() {
        // Read from AdManager2's context on each call, not from the stored fields.
        return  DensityUtils.getScreenWidthDp(com.vivo.mobilead.manager.AdManager2.getInstance().getContext());
    }


    public static long getPpi() {
        return ppi;
    }

    public static String getPackageName() {
        return packageName;
    }

    private static double computeScreenDiagonalInches() {
        // Uses the real display size, including system bars, divided by xdpi and ydpi. Before API
        // 17, where getRealSize does not exist, or on any failure, it returns 5. For example, 1080
        // by 1920 px at 400 dpi gives 2.7 and 4.8 inches, about 5.51 diagonal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Context context = com.vivo.mobilead.manager.AdManager2.getInstance().getContext();
            if (context == null) {
                return 5;
            }
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(EncryptedStringDecoder.decode(new byte[]{}, 101));
                Point size = new Point();
                Display display = windowManager.getDefaultDisplay();
                display.getRealSize(size);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                return Math.sqrt(Math.pow((double) (size.x / displayMetrics.xdpi), 2) + Math.pow((double) (size.y / displayMetrics.ydpi), 2));
            } catch (Exception e) {
                LogUtil.logWarning(EncryptedStringDecoder.decode(new byte[]{}, 4), e.getMessage() + "");
                return 5;
            }
        }
        return 5;
    }

    public static String getVivoSystemInfo() {
        // Only on devices that SystemUtils reports as vivo. It returns the two commands' first
        // lines concatenated with no separator; a command that fails adds empty text.
        if (SystemUtils.isVivoPhone()) {
            return readVivoShellOutput() + readShellOutput();
        }

        return "";
    }

    @Nullable
    private static String readShellOutput() {
        BufferedReader reader = null;

        String line;
        try {
            // Only the first line of the process's output is read. readLine gives null when the
            // command prints nothing, and that null is what the method returns.
            Process process = Runtime.getRuntime().exec(EncryptedStringDecoder.decode(new byte[]{}, 126));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

        }

        return line;
    }

    @Nullable
    private static String readVivoShellOutput() {
        BufferedReader reader = null;

        String line;
        try {
            // The same reading shape as readShellOutput, with a different command.
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 10));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

        }

        return line;
    }


    private static void initScreenMetrics() {
        try {
            if (com.vivo.mobilead.manager.AdManager2.getInstance().getContext() == null) {
                shortSide = 1080;
                longSide = 1920;
                density = 3;
                return;
            }
            // For example, 1080 wide by 2400 high and 2400 wide by 1080 high both give shortSide
            // 1080 and longSide 2400.
            int width = com.vivo.mobilead.manager.AdManager2.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            int height = com.vivo.mobilead.manager.AdManager2.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;

            if (height < width) {
                longSide = width;
                shortSide = height;
            } else {
                longSide = height;
                shortSide = width;
            }

            density = com.vivo.mobilead.manager.AdManager2.getInstance().getContext().getResources().getDisplayMetrics().density;

            // A zero in any of the three leaves metricsReady false, so the next getDensity call
            // reads the metrics again.
            if (shortSide > 0 && longSide > 0 && density > 0) {
                metricsReady = true;
            }
        } catch (Exception e) {

            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 208),
                    EncryptedStringDecoder.decode(new byte[]{}, 106), e);
            // The same defaults as when no context exists. metricsReady is not touched here, so an
            // earlier true stays true.
            shortSide = 1080;
            longSide = 1920;
            density = 3;
        }

        // The early return for a missing context skips this log; the exception path still reaches
        // it.
        String message = StringDecoder.decode(new byte[]{}, 213) + shortSide
                + EncryptedStringDecoder.decode(new byte[]{}, 88) + longSide
                + EncryptedStringDecoder.decode(new byte[]{}, 173) + density;
        LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 163), message);
    }

    public static int setVersionCode(int code) {
        // The argument is returned so the call can be used inline.
        versionCode = code;
        return code;
    }


    public static int[] getVisibleBottomRight(View view) {
        Rect rect = new Rect();
        // Right and bottom edges of the view's visible part, in global window coordinates.
        view.getGlobalVisibleRect(rect);
        return new int[]{rect.right, rect.bottom};
    }

    public static boolean isLandscape(Context context) {
        // A null context, null resources or null configuration each count as not landscape.
        if (context == null) {
            return false;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return false;
            } else {
                Configuration configuration = resources.getConfiguration();
                return configuration == null ? false : (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false);
            }

        }
    }


    public static String setVersionName(String name) {
        versionName = name;
        return name;
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, including time asleep, so it is not affected by clock changes.
        return SystemClock.elapsedRealtime();
    }


    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        // x comes first, then y, in screen pixels.
        view.getLocationOnScreen(location);
        return location;
    }


    public static int getSystemSettingInt(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int value = -1;
        try {
            // Settings.System.getInt throws when the setting does not exist; that case and any
            // other failure leave -1.
            value = Settings.System.getInt(contentResolver, EncryptedStringDecoder.decode(new byte[]{}, 233));
        } catch (Exception ignored) {
        }

        return value;
    }


    public static int getScreenWidthPx(Context context) {
        if (context == null) {
            // Each missing piece falls back to 1080 dp converted to pixels; for a null context the
            // system's metrics are used, so density 3 gives 3240. Otherwise the width follows the
            // current orientation.
            return DensityUtils.dip2px(context, 1080);
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return DensityUtils.dip2px(context, 1080);
            } else {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics == null) {
                    return DensityUtils.dip2px(context, 1080);
                } else {
                    return resources.getConfiguration() == null ? DensityUtils.dip2px(context, 1080) : displayMetrics.widthPixels;
                }
            }
        }
    }

    public static String getBatteryLevel(Context context) {
        // BatteryManager.getIntProperty exists from API 21, hence the version check. -1 means the
        // service was unavailable. Before API 21, or on failure, the decoded fallback text is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 160));
                int level = -1;
                if (batteryManager != null) {
                    level = batteryManager.getIntProperty(4);
                }

                return level + "";
            } catch (Exception e) {
                LogUtil.logWarning(EncryptedStringDecoder.decode(new byte[]{}, 252), e.getMessage() + "");
            }
        }

        return StringDecoder.decode(new byte[]{}, 11);
    }


    public static int getOrientedScreenHeight(Context context) {
        if (context == null) {
            return DensityUtils.dip2px(context, 1080);
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return DensityUtils.dip2px(context, 1080);
            } else {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics == null) {
                    return DensityUtils.dip2px(context, 1080);
                } else {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration == null) {
                        return DensityUtils.dip2px(context, 1080);
                    } else {
                        // Landscape returns heightPixels and portrait returns widthPixels. So 2400
                        // by 1080 in landscape and 1080 by 2400 in portrait both give 1080.
                        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? displayMetrics.heightPixels : displayMetrics.widthPixels;
                    }
                }
            }
        }
    }


    /**
     * Resolves the full-screen state reflectively; the lookup differs by API level.
     * Any failure yields false.
     */
    public static boolean isActivityFullScreen(Activity activity) {
        boolean fullScreen = false;
        try {
            // Below API 28, the reflective result counts as full screen only when it is the
            // Integer 2. For API 28 and 29 the result is taken as a Boolean. From API 30 a method
            // is looked up on the window instead.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.R) {
                if (sdkInt >= Build.VERSION_CODES.P) {
                    Object result = invokeReflective(activity,
                            EncryptedStringDecoder.decode(new byte[]{}, 154),
                            StringDecoder.decode(new byte[]{}, 160));
                    if (result != null) {
                        fullScreen = (Boolean) result;
                    }
                } else {
                    Object result = invokeReflective(activity,
                            StringDecoder.decode(new byte[]{}, 155),
                            StringDecoder.decode(new byte[]{}, 144));
                    if (result != null && ((Integer) result).intValue() == 2) {
                        fullScreen = true;
                    }
                }
            } else {
                Window window = activity.getWindow();
                try {
                    Method method = null;
                    Class windowClass = window.getClass();
                    if (windowClass != null && windowClass.getSuperclass() != null) {
                        // Only the superclass's own declared methods are searched, and the last
                        // match by name wins.
                        for (Method candidate : windowClass.getSuperclass().getDeclaredMethods()) {
                            if (candidate != null && EncryptedStringDecoder.decode(new byte[]{}, 182).equals(candidate.getName())) {
                                method = candidate;
                            }
                        }
                    }

                    if (method == null) {
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 123),
                                StringDecoder.decode(new byte[]{}, 68));
                    } else {
                        Object controller = method.invoke(window);
                        if (controller != null) {
                            for (Method candidate : controller.getClass().getDeclaredMethods()) {
                                // If nothing on the controller matches, method still holds the
                                // window's method. Invoking it on the controller then throws, and
                                // the catch turns that into false. A null Boolean result likewise
                                // throws while unboxing and gives false.
                                if (candidate != null && StringDecoder.decode(new byte[]{}, 37).equals(candidate.getName())) {
                                    method = candidate;
                                }
                            }
                            fullScreen = (Boolean) method.invoke(controller);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 72),
                            StringDecoder.decode(new byte[]{}, 51), e);
                    fullScreen = false;
                }
            }
        } catch (Throwable t) {
            fullScreen = false;
        }

        // Logged on every path with the final value.
        String message = StringDecoder.decode(new byte[]{}, 143) + fullScreen;
        LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 71), message);
        return fullScreen;
    }

    public static int getScreenHeightDp() {
        return DensityUtils.getScreenHeightDp(com.vivo.mobilead.manager.AdManager2.getInstance().getContext());
    }


    /**
     * Loads the class by name, finds its public no-argument method and calls it on target. A
     * missing class or method, or any other exception, gives null, which the callers treat as not
     * full screen.
     */
    private static Object invokeReflective(Object target, String className, String methodName) {
        Object fallback = null;
        try {
            Class targetClass = Class.forName(className);
            Method method = targetClass.getMethod(methodName, new Class[0]);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(target);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.getMessage();
            return fallback;
        }
    }
}
