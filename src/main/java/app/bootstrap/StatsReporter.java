/*
 * Sends named events with string parameters to AnalyticsBridge, logging each first, and posts HTTP
 * requests on a background executor. report, reportEvent and reportPair all funnel into
 * reportWithFlag, while reportLevel builds a parameter map and calls report one to three times.
 * The static startTime and lastLevel are shared state: the first accepted level stamps the start
 * time, and later levels pass only when higher than the last.
 */
package app.bootstrap;

import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.assets.loader.SessionTimer;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.core.lib.base.task.TaskExecutor;
import app.http.HttpClient;
import app.http.HttpResult;

import android.os.Build;
import android.util.ArrayMap;

import com.obnonex.AnalyticsBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StatsReporter {

  public interface ResultCallback {
    void onResult(String result);
  }

  /**
   * Wall-clock milliseconds of the first accepted reportLevel call; zero until then.
   */
  public static long startTime;

  /**
   * Highest level accepted so far; -1 lets a first level of zero or more through.
   */
  public static int lastLevel = -1;

  public static void report(String eventName, Map<String, String> params) {
    reportWithFlag(eventName, params, false);
  }

  /**
   * Copies the caller's map into a new HashMap so the tracked map does not follow later edits to
   * the caller's; a null map gives an empty one.
   */
  public static void reportWithFlag(String eventName, Map<String, String> extra, boolean ignoreLog) {
    HashMap<String, String> copiedParams = new HashMap<>();
    if (extra != null) {
      Set<String> keySet = extra.keySet();
      for (String k : keySet) {
        copiedParams.put(k, extra.get(k));
      }
    }
    String logTxt = StringDecoder.decode(new byte[] {}, 92) + eventName;
    {
      Logger.log(EncryptedStringDecoder.decryptString(new byte[] {}, 240), logTxt);
    }
    AnalyticsBridge.trackEvent(eventName, copiedParams);
  }

  public static long getStartTime() {
    return startTime;
  }

  public static void reportLevel(int level) {
    // Levels at or below lastLevel are dropped, so each level reports at most once and in rising
    // order; calls with 2, 1, 3 report 2 and 3 only.
    if (level <= lastLevel) {
      return;
    }
    lastLevel = level;

    if (startTime == 0) {
      startTime = System.currentTimeMillis();
    }

    // Levels other than 1, 2 and 3 leave the name empty, so they only move lastLevel and startTime
    // and report nothing.
    String eventName = "";
    switch (lastLevel) {
      case 1:
        {
        eventName = StringDecoder.decode(new byte[] {}, 25);
        break;
      }
      case 2:
        {
        eventName = EncryptedStringDecoder
            .decryptString(new byte[] {},
                172);
        break;
      }
      case 3:
        {
        eventName = EncryptedStringDecoder.decryptString(new byte[] {}, 51);
        break;
      }
    }

    if (eventName.length() > 0) {
      ArrayMap<String, String> params = new ArrayMap<>(1);
      String field =
          EncryptedStringDecoder.decryptString(new byte[] {}, 4);
      params.put(field, Build.CPU_ABI);

      // elapsed time rounded down to 100 ms, capped at ten minutes
      long time = System.currentTimeMillis() - startTime;
      // For example 12345 ms becomes "12300", 700000 ms becomes "600000", and a negative
      // difference after a clock change becomes "-1".
      String tts = time > 600000L ? (600000L + "") : ((time < 0 ? -1 : ((time / 100) * 100)) + "");

      params
          .put(EncryptedStringDecoder.decryptString(new byte[] {}, 206), tts);

      if (eventName.equals(StringDecoder.decode(new byte[] {}, 88))) {
        report(StringDecoder.decode(new byte[] {}, 60), params);
      }

      report(eventName, params);
      // When the name matches and the MmkvStore integer read here is 0, it writes 1 with putInt
      // and reports the session timer's elapsed milliseconds as a separate event.
      if (android.text.TextUtils.equals(eventName, EncryptedStringDecoder.decryptString(new byte[] {}, 252))
              &&
              MmkvStore.getInt(EncryptedStringDecoder.decryptString(new byte[] {}, 229), 0)
                      ==
                      0) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[] {}, 202),
                SessionTimer.current().elapsedMillis()+"");
        MmkvStore.putInt(StringDecoder.decode(new byte[] {}, 133), 1);
        report(EncryptedStringDecoder.decryptString(new byte[] {}, 207), map);
      }
    }
  }

  public static void reportEvent(String event) {
    reportPair(event, event);
  }

  public static void reportPair(String key, String value) {
    ArrayMap<String, String> map = new ArrayMap<>(1);
    map.put(key, value);
    report(key, map);
  }

  /**
   * Returns at once; the POST with an empty body runs inside a TaskExecutor task, where a non-null
   * callback gets the body on status 200 or an empty string on any other status.
   */
  public static void fetchAsync(final String apiPath, final ResultCallback callback) {
    String logInfo = EncryptedStringDecoder.decryptString(new byte[] {}, 128) + apiPath;
    Logger.log(EncryptedStringDecoder.decryptString(new byte[] {}, 31), logInfo);
    TaskExecutor.getInstance().execute((new Runnable() {
      public void run() {
        HttpClient httpClient = new HttpClient();
        HttpResult result = httpClient.postString(apiPath, "");
        if (result.getCode() == 200) {
          String logInfo = StringDecoder
                  .decode(new byte[] {},
                          227) + result.getBody();
          Logger.log(
                  EncryptedStringDecoder.decryptString(new byte[] {},
                          246), logInfo);

          ResultCallback resultCallback =
                  callback;
          if (resultCallback != null) {
            resultCallback.onResult(result.getBody());
          }
        } else {
          ResultCallback resultCallback = callback;
          if (resultCallback != null) {
            resultCallback.onResult("");
          }

          Logger.log(EncryptedStringDecoder.decryptString(new byte[] {},
                  201),
                  EncryptedStringDecoder.decryptString(new byte[] {}, 219));
        }
      }
    }));
  }

}
