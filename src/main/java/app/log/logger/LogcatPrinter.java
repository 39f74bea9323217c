/*
 * Printer that writes to the Android log. It drops empty tags, swaps overlong tags on older
 * releases, and filters by whitelist, debug flag and isLoggable. When the global tag is loggable,
 * it prefixes the message with the caller's class, method and line, then logs under a prefixed
 * tag.
 */
package app.log.logger;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

/**
 * Default printer that writes to logcat.
 */
public class LogcatPrinter implements Printer {
    /**
     * Static, so it is shared by all instances; only the keys matter, since each value is an empty
     * string.
     */
    public static HashMap<String, String> tagWhitelist = new HashMap<>();
    public boolean debug = true;
    public String tagPrefix = StringDecoder.decode(new byte[]{}, 119);
    public String globalTag = EncryptedStringDecoder.decryptString(new byte[]{}, 253);

    public static void addTags(List<String> tags) {
        // A null or empty list is ignored, and duplicate tags simply overwrite their entry.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                tagWhitelist.put(tags.get(i), "");
            }
        }
    }

    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    @Override
    public void println(int level, String tag, String msg, Throwable throwable) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // On API 25 and below, Log.isLoggable throws for tags over 23 bytes, so longer tags are
        // replaced with a fixed decoded tag first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (tag.getBytes().length > 23) {
                tag = EncryptedStringDecoder.decryptString(new byte[]{}, 88);
            }
        }
        boolean isGlobalLoggable = Log.isLoggable(globalTag, level);
        boolean isLoggable = Log.isLoggable(tag, level);
        // A message is dropped only when all four checks fail. Because debug starts true,
        // everything prints until setDebug(false).
        if (tagWhitelist != null && !tagWhitelist.containsKey(tag) &&
                !debug && !isGlobalLoggable && !isLoggable) {
            return;
        }
        if (isGlobalLoggable) {
            // Depth 5 is assumed to reach the frame that called Logger.log; calling println
            // through a different number of frames reports the wrong caller.
            final int MAX_STACK_OFFSET = 5;
            StackTraceElement caller = Thread.currentThread().getStackTrace()[MAX_STACK_OFFSET];

            String className = caller.getClassName();
            // lastIndexOf returns -1 when the separator is absent, so +1 gives 0 and the whole
            // class name is kept.
            String callerClazzName = className.substring(className.lastIndexOf(EncryptedStringDecoder.decryptString(new byte[]{}, 22)) + 1);
            String callerMethodName = caller.getMethodName();
            int callerLineNumber = caller.getLineNumber();
            msg = callerClazzName + EncryptedStringDecoder.decryptString(new byte[]{}, 53) + callerMethodName + EncryptedStringDecoder.decryptString(new byte[]{}, 206) + callerLineNumber + StringDecoder.decode(new byte[]{}, 4) + msg;
        }

        // The prefix is added after the loggability checks, so isLoggable sees only the bare tag.
        String maskTag = tagPrefix + tag;
        switch (level) {
            case Log.VERBOSE:
                Log.v(maskTag, msg, throwable);
                break;
            case Log.DEBUG:
                Log.d(maskTag, msg, throwable);
                break;
            case Log.INFO:
                Log.i(maskTag, msg, throwable);
                break;
            case Log.WARN:
                Log.w(maskTag, msg, throwable);
                break;
            case Log.ERROR:
                Log.e(maskTag, msg, throwable);
                break;
            default:
                // Unknown levels fall back to info and drop the throwable.
                Log.i(maskTag, msg);
        }
    }
}
