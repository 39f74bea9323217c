/*
 * Routes log calls from the HTTP DNS code to the Android console through TaggedLog and, once init
 * has created it, to a FileLogger. Each public level method funnels into logChunked, which adds a
 * prefix in buildMessage, splits the result into pieces and hands each piece to writeLog, where
 * the console and file outputs are chosen per level. The switches come from system properties read
 * once during class initialization. init must run before the package name can appear in prefixes
 * or any file output can happen. The file writer and the package short name are static state
 * shared by all callers.
 */
package com.vivo.httpdns.log;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.logging.TaggedLog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.device.SystemPropertyReader;

import java.io.File;

public final class HttpDnsLogger {

    /**
     * Upper bound on characters per write; logChunked cuts longer prefixed messages at this size.
     */
    private static final int LOG_CHUNK_SIZE = 4000;

    /**
     * True when a system property equals an expected decoded value. It gates only VERBOSE and
     * DEBUG console output, because writeLog sends INFO, WARN and ERROR to the console regardless.
     */
    private static final boolean consoleLogEnabled = EncryptedStringDecoder.decryptString(new byte[]{}, 109).equals(SystemPropertyReader.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 23), EncryptedStringDecoder.decryptString(new byte[]{}, 220)));

    /**
     * Set by init from the application's FLAG_DEBUGGABLE bit; it stays false until init runs with
     * a non-null context.
     */
    private static boolean debuggable = false;

    /**
     * Read once from a system property, default false. When forceInit is false, init creates the
     * file writer only if this is true.
     */
    private static final boolean fileLogEnabled = SystemPropertyReader.getBoolean(StringDecoder.decode(new byte[]{}, 32), false);

    /**
     * Requested log file size in MB. The -1 default, used when the property is absent, is raised
     * to 5 by the clamp in init.
     */
    private static final int logFileSizeMb = SystemPropertyReader.getInt(StringDecoder.decode(new byte[]{}, 166), -1);

    /**
     * When true, buildMessage puts the caller's tag into the text and logChunked switches the
     * Android tag to a fixed decoded one.
     */
    private static final boolean showTag = SystemPropertyReader.getBoolean(StringDecoder.decode(new byte[]{}, 16), true);

    /**
     * When true, buildMessage adds the current thread's id and name to every message.
     */
    private static final boolean showThread = SystemPropertyReader.getBoolean(EncryptedStringDecoder.decryptString(new byte[]{}, 226), true);

    private static final boolean showPackageName = SystemPropertyReader.getBoolean(StringDecoder.decode(new byte[]{}, 152), true);

    public static final boolean isDebugEnv = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 0)).equals(StringDecoder.decode(new byte[]{}, 223));

    /**
     * Relies on consoleLogEnabled and fileLogEnabled being initialized first. That holds because
     * static initializers run in textual order, so those fields must stay declared above this one.
     */
    public static final boolean debugEnabled = isDebugEnv && (consoleLogEnabled || fileLogEnabled);

    public static final boolean isTestServer = SystemPropertyReader.getString(EncryptedStringDecoder.decryptString(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 221)).equals(StringDecoder.decode(new byte[]{}, 208));

    /**
     * The part of the package name after its last separator, filled in by init. It is empty before
     * init, so earlier prefixes carry an empty package part.
     */
    private static String packageShortName = "";

    /**
     * Created at most once, under the class lock in init. While it is null, every writeLog call
     * skips file output.
     */
    private static FileLogger fileLogWriter = null;

    private static final String TIMESTAMP_LABEL = StringDecoder.decode(new byte[]{}, 255);

    private static final String VERBOSE_LABEL = EncryptedStringDecoder.decryptString(new byte[]{}, 231);

    private static final String LEVEL_LABEL = StringDecoder.decode(new byte[]{}, 117);

    private static final String DEBUG_LABEL = EncryptedStringDecoder.decryptString(new byte[]{}, 118);

    private static final String INFO_LABEL = EncryptedStringDecoder.decryptString(new byte[]{}, 112);

    private static final String ERROR_LABEL = EncryptedStringDecoder.decryptString(new byte[]{}, 52);

    private static final String THREAD_ID_LABEL = StringDecoder.decode(new byte[]{}, 230);

    private static final String WARN_LABEL = StringDecoder.decode(new byte[]{}, 238);

    private static final String PACKAGE_LABEL = EncryptedStringDecoder.decryptString(new byte[]{}, 222);

    private static final String FILE_LOG_LABEL = StringDecoder.decode(new byte[]{}, 244);

    public static void logDebug(String tag, String msg) {
        logChunked(Log.DEBUG, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        logChunked(Log.ERROR, tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable e) {
        logChunked(Log.INFO, tag, msg, e);
    }

    public static void logVerbose(String tag, String msg, Throwable e) {
        logChunked(Log.VERBOSE, tag, msg, e);
    }

    public static void logVerbose(String tag, String msg) {
        logChunked(Log.VERBOSE, tag, msg, null);
    }

    public static void logWarn(String tag, String msg) {
        logChunked(Log.WARN, tag, msg, null);
    }

    public static void logDebug(String tag, String msg, Throwable e) {
        logChunked(Log.DEBUG, tag, msg, e);
    }

    public static void logError(String tag, String msg, Throwable e) {
        logChunked(Log.ERROR, tag, msg, e);
    }

    /**
     * Builds the prefix in a fixed order: tag, package short name, then thread id and name, each
     * wrapped in decoded delimiters, followed by the message. A disabled part adds nothing, and a
     * null msg is appended by StringBuilder as the text null.
     */
    private static String buildMessage(String tag, String msg) {
        StringBuilder builder = new StringBuilder();
        String tagPart = showTag ? EncryptedStringDecoder.decryptString(new byte[]{}, 88) + tag + StringDecoder.decode(new byte[]{}, 214) : "";
        builder.append(tagPart);
        String pkgPart = showPackageName ? EncryptedStringDecoder.decryptString(new byte[]{}, 41) + packageShortName + EncryptedStringDecoder.decryptString(new byte[]{}, 228) : "";
        builder.append(pkgPart);
        String threadPart = showThread ? StringDecoder.decode(new byte[]{}, 230) + Thread.currentThread().getId() + EncryptedStringDecoder.decryptString(new byte[]{}, 170) + Thread.currentThread().getName() + EncryptedStringDecoder.decryptString(new byte[]{}, 4) : "";
        builder.append(threadPart);
        builder.append(msg);
        return builder.toString();
    }

    public static void logInfo(String tag, String msg) {
        logChunked(Log.INFO, tag, msg, null);
    }

    public static void logWarn(String tag, String msg, Throwable e) {
        logChunked(Log.WARN, tag, msg, e);
    }

    /**
     * Sets debuggable and packageShortName whenever context is non-null. It then creates the file
     * writer only if file logging is enabled by property or forceInit is true. A null context
     * leaves all state untouched.
     */
    public static void init(@NonNull Context context, boolean forceInit) {
        if (context != null) {
            debuggable = isAppDebuggable(context);
            context = context.getApplicationContext();
            String fullName = context.getPackageName();
            int index = fullName.lastIndexOf(EncryptedStringDecoder.decryptString(new byte[]{}, 78));
            // Example: if the separator last occurs at index 7 of a 12-character name, the short
            // name is the final 4 characters. A name that lacks the separator, or starts with it,
            // is kept whole.
            if (index > 0 && index < fullName.length()) {
                packageShortName = fullName.substring(index + 1);
            } else {
                packageShortName = fullName;
            }
        }
        if (!fileLogEnabled && !forceInit) {
            return;
        }
        if (context != null) {
            synchronized (HttpDnsLogger.class) {
                // Checked inside the lock so that concurrent or repeated init calls build only one
                // writer.
                if (fileLogWriter == null) {
                    File logDir = context.getExternalFilesDir(EncryptedStringDecoder.decryptString(new byte[]{}, 244));
                    // If there is no external files directory, or mkdirs fails, fileLogWriter
                    // stays null, so a later init call can try again.
                    if (logDir == null) {
                        return;
                    }
                    if (!logDir.exists()) {
                        if (!logDir.mkdirs()) {
                            return;
                        }
                    }
                    File logFile = new File(logDir, StringDecoder.decode(new byte[]{}, 98));
                    fileLogWriter = new FileLogger(logFile, packageShortName);
                    int sizeMb = logFileSizeMb;
                    // Clamp the configured size to 5..100 MB
                    int limitMb = sizeMb < 5 ? 5 : (sizeMb > 100 ? 100 : sizeMb);
                    fileLogWriter.setMaxFileSize((long) limitMb * 1024 * 1024);
                }
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Priorities outside the five cases write nothing. Any exception from either output is caught
     * and reported through Log.e, so logging never throws into the caller.
     */
    private static void writeLog(int priority, String tag, String msg, Throwable e) {
        try {
            switch (priority) {
                case Log.VERBOSE:
                    if (consoleLogEnabled) {
                        if (e == null) {
                            TaggedLog.verbose(tag, msg);
                        } else {
                            TaggedLog.verboseWithThrowable(tag, msg, e);
                        }
                    }
                    // The file writer always gets the throwable variant and receives e even when
                    // it is null, whereas the console branch chooses the plain call.
                    if (fileLogWriter != null) {
                        fileLogWriter.verboseWithThrowable(tag, msg, e);
                    }
                    break;
                case Log.DEBUG:
                    if (consoleLogEnabled) {
                        if (e == null) {
                            TaggedLog.debug(tag, msg);
                        } else {
                            TaggedLog.debugWithThrowable(tag, msg, e);
                        }
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.debugWithThrowable(tag, msg, e);
                    }
                    break;
                // There is no consoleLogEnabled check from here on, so INFO, WARN and ERROR always
                // reach the console.
                case Log.INFO:
                    if (e == null) {
                        TaggedLog.info(tag, msg);
                    } else {
                        TaggedLog.infoWithThrowable(tag, msg, e);
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.infoWithThrowable(tag, msg, e);
                    }
                    break;
                case Log.WARN:
                    if (e == null) {
                        TaggedLog.warn(tag, msg);
                    } else {
                        TaggedLog.warnWithThrowable(tag, msg, e);
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.warnWithThrowable(tag, msg, e);
                    }
                    break;
                case Log.ERROR:
                    if (e == null) {
                        TaggedLog.error(tag, msg);
                    } else {
                        TaggedLog.errorWithThrowable(tag, msg, e);
                    }
                    if (fileLogWriter != null) {
                        fileLogWriter.errorWithThrowable(tag, msg, e);
                    }
                    break;
            }
        } catch (Exception ex) {
            Log.e(EncryptedStringDecoder.decryptString(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 141) + ex);
        }
    }

    /**
     * Returns false when init never created a file writer, and true after asking the writer to
     * flush.
     */
    public static boolean flush() {
        if (fileLogWriter != null) {
            fileLogWriter.flush();
            return true;
        }
        return false;
    }

    /**
     * Example: a 9500-character prefixed message is written as pieces 0-4000, 4000-8000 and
     * 8000-9500, each with the same priority, tag and throwable. A throwable is therefore logged
     * once per piece. An empty result from buildMessage writes nothing.
     */
    private static void logChunked(int priority, String tag, String msg, Throwable e) {
        String fullMsg = buildMessage(tag, msg);
        String displayTag = showTag ? StringDecoder.decode(new byte[]{}, 103) : tag;
        // Write the message in pieces of at most LOG_CHUNK_SIZE characters
        for (int start = 0; start < fullMsg.length(); start += LOG_CHUNK_SIZE) {
            int end = start + LOG_CHUNK_SIZE;
            // The last piece uses substring(start) because substring(start, end) would throw when
            // end passes the length.
            String chunk = fullMsg.length() < end ? fullMsg.substring(start) : fullMsg.substring(start, end);
            writeLog(priority, displayTag, chunk, e);
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE and returns false if reading it fails. init calls this before it
     * creates the file writer, so this method's own diagnostic logs, written only when
     * debugEnabled is true, reach only the console.
     */
    private static boolean isAppDebuggable(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                isDebug = true;
            }
        } catch (Exception e) {
            if (debugEnabled) {
                logInfo(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 146), e);
            }
        }
        if (debugEnabled) {
            logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 87), EncryptedStringDecoder.decryptString(new byte[]{}, 78) + isDebug);
        }
        return isDebug;
    }
}
