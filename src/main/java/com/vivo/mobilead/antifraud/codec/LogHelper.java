/*
 * Sends Android log output only when a static enabled flag is set and the call's level reaches a
 * static minimum level, which defaults to WARN. Each emitting method builds its text through
 * formatMessage. That method turns String[] arguments into single strings with joinStrings, then
 * puts decoded text and the current thread id in front of the String.format result.
 */
package com.vivo.mobilead.antifraud.codec;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.util.Log;

public final class LogHelper {
  private static boolean enabled;

  /**
   * A call passes when logLevel <= its Log constant, e.g. WARN lets warn and error through but
   * drops info and debug.
   */
  private static int logLevel = Log.WARN;

  public static String TAG = CodecUtils
      .decodeHexString(StringDecoder.decode(new byte[]{}, 203));

  /**
   * Overwrites String[] entries in the caller's args array in place, so %s shows the joined
   * contents rather than the array's identity.
   */
  private static String formatMessage(String format, Object... args) {
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof String[]) {
        args[i] = joinStrings((String[]) args[i]);
      }
    }
    return EncryptedStringDecoder.decryptString(new byte[]{}, 201)
        + Thread.currentThread().getId() + EncryptedStringDecoder
        .decryptString(new byte[]{}, 185) + String.format(format, args);
  }

  /**
   * An empty array yields one decoded string; otherwise the elements are wrapped in a decoded
   * prefix and suffix, with a separator between them, e.g. three elements get two separators.
   */
  private static String joinStrings(String[] strs) {
    if (strs.length == 0) {
      return EncryptedStringDecoder
          .decryptString(new byte[]{}, 86);
    }
    StringBuilder builder = new StringBuilder(EncryptedStringDecoder
        .decryptString(new byte[]{}, 255));
    for (int i = 0, l = strs.length - 1; i < l; i++) {
      builder.append(strs[i]).append(StringDecoder
          .decode(new byte[]{}, 95));
    }
    builder.append(strs[strs.length - 1]).append(EncryptedStringDecoder
        .decryptString(new byte[]{}, 209));
    return builder.toString();
  }

  private static void setEnabled(boolean b) {
    enabled = b;
  }

  private static void setLevel(int level) {
    logLevel = level;
  }

  public static void debug(String tag, String s, Object... objects) {
    if (enabled && (logLevel <= Log.DEBUG)) {
      Log.d(tag, formatMessage(s, objects));
    }
  }

  /**
   * Ignores logLevel and writes the stack trace to standard error.
   */
  public static void logThrowable(Throwable e) {
    if (enabled) {
      e.printStackTrace();
    }
  }

  private static void verbose(String tag, String s, Object... objects) {
    if (enabled && (logLevel <= Log.VERBOSE)) {
      Log.v(tag, formatMessage(s, objects));
    }
  }

  public static void error(String tag, String s, Object... objects) {
    if (enabled && (logLevel <= Log.ERROR)) {
      Log.e(tag, formatMessage(s, objects));
    }
  }

  public static void info(String tag, String s, Object... objects) {
    if (enabled && (logLevel <= Log.INFO)) {
      Log.i(tag, formatMessage(s, objects));
    }
  }

  public static void warn(String tag, String s, Object... objects) {
    if (enabled && (logLevel <= Log.WARN)) {
      Log.w(tag, formatMessage(s, objects));
    }
  }

  /**
   * Skips the enabled check, so only logLevel decides.
   */
  private static void errorUnconditional(String tag, String s, Object... objects) {
    if (logLevel <= Log.ERROR) {
      Log.e(tag, formatMessage(s, objects));
    }
  }

}
