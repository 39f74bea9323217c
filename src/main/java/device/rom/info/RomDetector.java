/*
 * Works out which ROM family the device runs and that ROM's version string, and keeps the answer
 * for the life of the process. getRomInfo lowercases Build.BRAND and Build.MANUFACTURER and checks
 * the key arrays in a fixed order with containsAnyKey. For the first array that matches, it
 * reports that array's first element as the name and looks up the version through
 * getSystemProperty. getSystemProperty tries several sources in turn: a reflected Build method
 * cached in cachedGetter, a shell command, a properties file under the system root, and on older
 * releases a second reflected class. After that it falls back to Build.DISPLAY and then to a
 * decoded default.
 */
package device.rom.info;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * ROM名称以及版本号
 */
public final class RomDetector {

    /**
     * Plain holder filled in by getRomInfo; both fields are public and mutable, so any caller can
     * change the cached instance.
     */
    public static class RomInfo {
        public String romName;
        public String romVersion;

        @Override
        public String toString() {
            // String concatenation turns a null romName or romVersion into the text "null" rather
            // than throwing.
            return StringDecoder.decode(new byte[]{}, 248) + romName + StringDecoder.decode(new byte[]{}, 76) + romVersion + StringDecoder.decode(new byte[]{}, 195);
        }
    }

    /**
     * Stays null until the first getRomInfo call and is never cleared, so later calls return the
     * same object without reading Build again.
     */
    public static RomInfo cachedInfo;

    /**
     * An array's first element doubles as the reported romName when that array matches. An empty
     * array never matches, because containsAnyKey loops zero times and returns false, so its [0]
     * is never read.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public static final String[] romKeysA   = new String[]{};
    public static final String[] romKeysB   = new String[]{StringDecoder.decode(new byte[]{}, 201)};
    public static final String[] romKeysC   = new String[]{};
    public static final String[] romKeysD   = new String[]{StringDecoder.decode(new byte[]{}, 228)};
    public static final String[] romKeysE   = new String[]{};
    public static final String[] romKeysF   = new String[]{StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 39)};
    public static final String[] romKeysG   = new String[]{};
    public static final String[] romKeysH   = new String[]{};
    public static final String[] romKeysI   = new String[]{};
    public static final String[] romKeysJ   = new String[]{};
    public static final String[] romKeysK   = new String[]{EncryptedStringDecoder.decryptString(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 232)};
    public static final String[] romKeysL   = new String[]{};
    public static final String[] romKeysM   = new String[]{};
    public static final String[] romKeysN   = new String[]{};
    public static final String[] romKeysO   = new String[]{};
    public static final String[] romKeysP   = new String[]{};
    public static final String[] romKeysQ   = new String[]{StringDecoder.decode(new byte[]{}, 64)};
    public static final String[] romKeysR   = new String[]{StringDecoder.decode(new byte[]{}, 54)};
    public static final String[] romKeysS   = new String[]{};
    public static final String[] romKeysT   = new String[]{};

    /**
     * 按品牌或厂商匹配 ROM，结果会被缓存
     */
    public static RomInfo getRomInfo() {
        // Cache hit: skips all Build reads and property lookups.
        if (cachedInfo != null) {
            return cachedInfo;
        }

        String brand;
        try {
            String s = Build.BRAND;
            // A null or empty brand is replaced by a decoded default, so containsAnyKey always
            // receives a non-null string to call contains on.
            if (!TextUtils.isEmpty(s)) {
                s = s.toLowerCase();
            } else {
                s = StringDecoder.decode(new byte[]{}, 188);
            }
            brand = s;
        } catch (Throwable th) {
            brand = StringDecoder.decode(new byte[]{}, 188);
        }

        String manufacturer;
        try {
            String s2 = Build.MANUFACTURER;
            // Same normalisation as the brand. The result is also the romName used when no key
            // array matches.
            if (!TextUtils.isEmpty(s2)) {
                s2 = s2.toLowerCase();
            } else {
                s2 = StringDecoder.decode(new byte[]{}, 230);
            }
            manufacturer = s2;
        } catch (Throwable th2) {
            manufacturer = StringDecoder.decode(new byte[]{}, 230);
        }
        // The first matching array in this chain wins. If the brand matches keys from both
        // romKeysB and romKeysF, romKeysB is chosen because it is checked earlier.
        cachedInfo = new RomInfo();
        if (containsAnyKey(brand, manufacturer, romKeysA)) {
            cachedInfo.romName = romKeysA[0];

            String version = getSystemProperty(StringDecoder.decode(new byte[]{}, 227));
            // If the value splits into ["a","b","c"], the second piece "b" becomes the version.
            // With no separator present, split returns one element and the whole value is kept.
            String[] versionSplit = version.split(EncryptedStringDecoder.decryptString(new byte[]{}, 72));
            if (versionSplit.length > 1) {
                cachedInfo.romVersion = versionSplit[1];
            } else {
                cachedInfo.romVersion = version;
            }
        } else if (containsAnyKey(brand, manufacturer, romKeysB)) {
            cachedInfo.romName = romKeysB[0];
            cachedInfo.romVersion = getSystemProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 30));
        } else if (containsAnyKey(brand, manufacturer, romKeysC)) {
            cachedInfo.romName = romKeysC[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 110));
        } else if (containsAnyKey(brand, manufacturer, romKeysD)) {
            cachedInfo.romName = romKeysD[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 0));
        } else if (containsAnyKey(brand, manufacturer, romKeysE)) {
            cachedInfo.romName = romKeysE[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 62));
        } else if (containsAnyKey(brand, manufacturer, romKeysF)) {
            cachedInfo.romName = romKeysF[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 51));
        } else if (containsAnyKey(brand, manufacturer, romKeysG)) {
            cachedInfo.romName = romKeysG[0];
            cachedInfo.romVersion = getSystemProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 111));
        } else if (containsAnyKey(brand, manufacturer, romKeysH)) {
            cachedInfo.romName = romKeysH[0];
            cachedInfo.romVersion = getSystemProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 103));
        } else if (containsAnyKey(brand, manufacturer, romKeysI)) {
            cachedInfo.romName = romKeysI[0];
            cachedInfo.romVersion = getSystemProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 94));
        } else if (containsAnyKey(brand, manufacturer, romKeysJ)) {
            cachedInfo.romName = romKeysJ[0];
            // An empty property name makes getSystemProperty return "" at its first check, so
            // branches like this one record an empty version.
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysK)) {
            cachedInfo.romName = romKeysK[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysL)) {
            cachedInfo.romName = romKeysL[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysM)) {
            cachedInfo.romName = romKeysM[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysN)) {
            cachedInfo.romName = romKeysN[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysO)) {
            cachedInfo.romName = romKeysO[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysP)) {
            cachedInfo.romName = romKeysP[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysQ)) {
            cachedInfo.romName = romKeysQ[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysR)) {
            cachedInfo.romName = romKeysR[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysS)) {
            cachedInfo.romName = romKeysS[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else if (containsAnyKey(brand, manufacturer, romKeysT)) {
            cachedInfo.romName = romKeysT[0];
            cachedInfo.romVersion = getSystemProperty("");
        } else {
            // No key array matched, so the lowercased manufacturer itself is reported as the ROM
            // name.
            cachedInfo.romName = manufacturer;
            cachedInfo.romVersion = getSystemProperty("");
        }
        return cachedInfo;
    }

    /**
     * 判断是否是目标ROM
     */
    public static boolean isTargetRom() {
        // Calls getRomInfo, so the first call here also fills the cache.
        return romKeysB[0].equals(getRomInfo().romName);
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String propName) {
        // Returns before any lookup, including the Build.DISPLAY fallback and the decoded default,
        // so an empty name always yields "".
        if (TextUtils.isEmpty(propName)) {
            return "";
        }
        String line = "";
        // Locking on the class lets only one thread resolve the reflected method. If it is not
        // found, cachedGetter stays null and the lookup is repeated on every later call.
        synchronized (RomDetector.class) {
            if (cachedGetter == null) {
                String methodName = EncryptedStringDecoder.decryptString(new byte[]{}, 191);
                Method get = null;
                try {
                    get = Build.class.getDeclaredMethod(methodName, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (get != null) {
                    (get).setAccessible(true);
                    cachedGetter = get;
                }
            }
        }
        Method result = cachedGetter;
        if (result != null) {
            try {
                // Static method, so the receiver is null. An empty or null result, or any
                // exception, falls through to the next source instead of returning.
                String invoke = (String) result.invoke(null, propName);
                if (!TextUtils.isEmpty(invoke)) {
                    return invoke;
                }
            } catch (Exception e2) {
            }
        }
        // 反射获取失败时，依次尝试命令行、属性文件和其他反射方式
        if (!TextUtils.isEmpty(propName)) {
            BufferedReader input = null;
            try {
                // Runs a command built from a decoded prefix plus the property name. Only the
                // first line of its output is kept, and a null line from empty output becomes "".
                Process p = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 59) + propName);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = input.readLine();
                if (line == null) {
                    line = "";
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e5) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e6) {
                    }
                }
                // An I/O failure from the command is treated as an empty result so the file and
                // reflection sources are still tried.
                line = "";
            } catch (Throwable th2) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e6) {
                    }
                }
                // Throwables other than IOException close the reader and propagate to the caller.
                throw th2;
            }
            if (TextUtils.isEmpty(line)) {
                line = "";
                try {
                    Properties properties = new Properties();
                    // Reads a properties file in the directory returned by
                    // Environment.getRootDirectory(). A missing key gives "" through the default
                    // argument, and any exception leaves line empty.
                    properties.load(new FileInputStream(new File(android.os.Environment.getRootDirectory(), EncryptedStringDecoder.decryptString(new byte[]{}, 2))));
                    String property = properties.getProperty(propName, "");
                    if (TextUtils.isEmpty(property)) {
                        line = "";
                    } else {
                        line = property;
                    }
                } catch (Exception e2) {
                }
                // This last source is tried only below API 28 (Android P), and only when every
                // earlier source produced nothing.
                if (TextUtils.isEmpty(line) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    try {
                        Class<?> spClz = Class.forName(EncryptedStringDecoder.decryptString(new byte[]{}, 159));
                        Method getMethod = spClz.getMethod(EncryptedStringDecoder.decryptString(new byte[]{}, 133), String.class, String.class);
                        // The second argument is the default returned when the property is absent.
                        line = (String) getMethod.invoke(spClz, propName, "");
                    } catch (Exception e3) {
                        line = "";
                    }
                }
            }
        }
        // An empty value, or one equal to a decoded value, is replaced by the lowercased
        // Build.DISPLAY. If DISPLAY is empty or unreadable, line is left as it was.
        if (TextUtils.isEmpty(line) || line.equals(StringDecoder.decode(new byte[]{}, 35))) {
            String buildId;
            try {
                String displayID = Build.DISPLAY;
                if (!TextUtils.isEmpty(displayID)) {
                    buildId = displayID.toLowerCase();
                } else {
                    buildId = line;
                }
            } catch (Throwable th3) {
                buildId = line;
            }
            line = buildId;
        }
        if (TextUtils.isEmpty(line)) {
            // Final default when every source and the Build.DISPLAY fallback came up empty.
            return EncryptedStringDecoder.decryptString(new byte[]{}, 74);
        }
        return line;
    }

    /**
     * Case-sensitive substring test against either string. getRomInfo lowercases both inputs, so a
     * key containing upper-case letters can never match; a brand "foobar" matches the key "bar".
     */
    public static boolean containsAnyKey(String brand, String manufacturer, String... keys) {
        for (String key : keys) {
            if (brand.contains(key) || manufacturer.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set once under the class lock in getSystemProperty but read outside it, and shared by every
     * call.
     */
    public static Method cachedGetter;
}
