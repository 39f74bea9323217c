/*
 * Derives an identifier string from a process UID and passes it to a DeviceIdCallback.
 * getAppIdFromShell runs an encoded shell command through runShellCommand and cuts a digit-only
 * UID out of the output. If that yields nothing, it falls back to the UID in the application info
 * held by AppContextHolder. getIdByUid turns the UID into a string, either by formatting it or, on
 * older SDK levels, through a reflective lookup. The report methods get that identifier first,
 * then run a second command and invoke the callback only when both steps give non-empty results;
 * every exception is swallowed along the way.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.device.DeviceIdCallback;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 设备ID读取工具
 * 执行以编码形式保存的 shell 命令解析出 UID，再据此生成标识字符串
 */
public final class DeviceIdReader {

    /**
     * 执行 shell 命令并从输出中解析 UID，解析失败时退回到本应用的 UID，
     * 然后根据 UID 生成标识字符串
     */
    private static String getAppIdFromShell() {
        // Zero means "not found". It stays zero when the command fails, when the marker is absent,
        // or when the extracted text is not all digits.
        int uid = 0;
        try {
            String command = StringDecoder.decode(new byte[]{67, 109, 115, 102, 80, 120, 66, 103, 69, 110, 48, 101, 77, 85, 73, 110, 83, 121, 48, 67, 89, 81, 90, 48, 71, 50, 52, 101, 10}, 105);
            String output = runShellCommand(command);
            if (!TextUtils.isEmpty(output)) {
                // lastIndexOf is used, so when a marker appears several times only its final
                // occurrence counts.
                int startIndex = output.lastIndexOf(StringDecoder.decode(new byte[]{}, 12));
                int endIndex = output.lastIndexOf(StringDecoder.decode(new byte[]{}, 85));
                if (startIndex >= 0) {
                    // The slice starts four characters past the start marker. It ends at the end
                    // marker, or at the end of the output when that marker is missing or at index
                    // 0. An end marker lying before start+4 makes substring throw, and the catch
                    // leaves uid at zero.
                    String uidStr = output.substring(startIndex + 4, endIndex <= 0 ? output.length() : endIndex);
                    uidStr = uidStr.replaceAll(StringDecoder.decode(new byte[]{}, 188), "");
                    boolean valid = false;
                    // The do/while(false) block only gives the code something to break out of, and
                    // every break leaves valid false. For example, "10123" passes, while "10a23"
                    // and "" fail.
                    do {
                        if (uidStr == null || uidStr.length() == 0) {
                            break;
                        }
                        boolean allDigits = true;
                        int idx = 0;
                        while (true) {
                            if (idx >= uidStr.length()) {
                                break;
                            }
                            if (!Character.isDigit(uidStr.charAt(idx))) {
                                allDigits = false;
                                break;
                            }
                            idx++;
                        }
                        if (!allDigits) {
                            break;
                        }
                        valid = true;
                    } while (false);
                    if (valid) {
                        // A digit string too long for an int, such as "99999999999", makes valueOf
                        // throw. The catch then leaves uid at zero, so the fallback below runs.
                        uid = Integer.valueOf(uidStr);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // The fallback uses this app's own UID and is skipped while AppContextHolder.context is
        // still null.
        if (uid == 0) {
            try {
                Context context = AppContextHolder.context;
                if (context != null) {
                    uid = context.getApplicationInfo().uid;
                }
            } catch (Exception ignored) {
            }
        }
        // Null is returned when neither source gave a non-zero UID, and the report methods treat
        // that as nothing to report.
        if (uid == 0) {
            return null;
        }
        return getIdByUid(uid);
    }

    /**
     * 根据 UID 生成标识字符串
     * - SDK > 27: 按格式串格式化 UID - 10000
     * - 其余版本: 通过反射取得一个静态实例并按 UID 查询，读取结果对象的字段值；
     *   反射出错时按另一格式串格式化 UID - 10000
     */
    private static String getIdByUid(int uid) {
        // Above SDK 27 the result comes only from formatting, with the UID offset by 10000. For
        // example, UID 10123 is formatted with the argument 123.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 35), uid - 10000);
        } else {
            try {
                // The reflective chain reads a static field, calls an int-taking method on that
                // instance, then reads a declared field of the returned object. A null at any step
                // returns null at once. An exception, such as a missing member or a failed String
                // cast, falls through to the formatted string below.
                Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 205));
                Field field = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 11));
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object instance = field.get(null);
                if (instance == null) {
                    return null;
                }
                Class<?> instanceClass = instance.getClass();
                Method method = instanceClass.getMethod(StringDecoder.decode(new byte[]{}, 42), Integer.TYPE);
                if (method == null) {
                    return null;
                }
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                Object result = method.invoke(instance, uid);
                if (result == null) {
                    return null;
                }
                Field valueField = result.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, 101));
                if (!valueField.isAccessible()) {
                    valueField.setAccessible(true);
                }
                return (String) valueField.get(result);
            } catch (Exception ignored) {
            }
            return String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 197), uid - 10000);
        }
    }

    /**
     * Reads in 512-byte chunks and stops after the first read shorter than the buffer, which
     * includes -1 at end of stream. Bytes are decoded with the platform default charset, and an
     * exception keeps whatever was read so far.
     */
    private static String readStreamToString(BufferedInputStream inputStream) {
        int bufferSize = 512;
        byte[] buffer = new byte[bufferSize];
        StringBuilder sb = new StringBuilder();
        try {
            do {
                int len = inputStream.read(buffer);
                if (len > 0) {
                    sb.append(new String(buffer, 0, len));
                }
                if (len < bufferSize) {
                    break;
                }
            } while (true);
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    /**
     * 执行 shell 命令并返回其标准输出，失败时返回 null
     */
    private static String runShellCommand(String command) {
        Process process = null;
        BufferedInputStream inputStream = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStream = new BufferedInputStream(process.getInputStream());
            // The process is waited for before its output is read. The finally block closes the
            // stream and destroys the process whether reading succeeded, failed or returned null.
            process.waitFor();
            return readStreamToString(inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 生成标识后再执行一条 shell 命令，输出非空且拆分后有内容时通过回调返回该标识
     */
    public static void reportDeviceId(DeviceIdCallback callback) {
        try {
            // The identifier is computed first, so the second command runs only when a non-empty
            // identifier exists.
            String id = getAppIdFromShell();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            String output = runShellCommand(StringDecoder.decode(new byte[]{}, 60));
            if (TextUtils.isEmpty(output)) {
                return;
            }
            // split drops trailing empty strings, so count is zero only when the output consists
            // entirely of separator matches.
            String[] parts = output.split(StringDecoder.decode(new byte[]{}, 6));
            int count = parts.length;
            if (count > 0) {
                callback.onDeviceId(id);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 与 reportDeviceId 相同，但使用另一条命令和分隔符
     */
    private static void reportDeviceIdFallback(DeviceIdCallback callback) {
        // This follows the same flow as reportDeviceId. Only the command and the separator,
        // decoded with different keys, differ.
        try {
            String id = getAppIdFromShell();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            String output = runShellCommand(StringDecoder.decode(new byte[]{}, 215));
            if (TextUtils.isEmpty(output)) {
                return;
            }
            String[] parts = output.split(StringDecoder.decode(new byte[]{}, 70));
            int count = parts.length;
            if (count > 0) {
                callback.onDeviceId(id);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false for null or empty input and true only when every character passes
     * Character.isDigit, which also accepts non-ASCII Unicode digits. This is the same test as the
     * inline loop in getAppIdFromShell.
     */
    private static boolean isAllDigits(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
