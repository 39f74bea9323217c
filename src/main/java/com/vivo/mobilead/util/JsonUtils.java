/*
 * Turns JSON text into nested maps and writes string values into JSON objects, swallowing any
 * errors. parseJson walks an array or an object, keys array items by their index as a string,
 * recurses into nested arrays and objects with one fewer level allowed, and stores every other
 * value as its string form.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供json相关的工具方法。
 */
public class JsonUtils {


  /**
   * 添加键值对到json中。
   */
  public static void putJsonValue(JSONObject json, String key, String value) {
    // A null target is ignored, and any exception thrown by put is discarded, so the caller never
    // sees a failure.
    if (json == null) {
      return;
    }
    try {
      json.put(key, value);
    } catch (Exception e) {
      // nothing
    }
  }

  /**
   * 将json字符串解析为Map，recursivelyTimes为最多解析的层数；解析失败时返回null
   */
  public static Map<String, Object> parseJson(String json, int recursivelyTimes) {
    Map<String, Object> result = new HashMap<>();
    // A depth of zero or below, or null or empty text, gives an empty map rather than null.
    if (recursivelyTimes <= 0 || TextUtils.isEmpty(json)) {
      return result;
    }
    json = json.trim();
    try {
      // Text made only of whitespace is empty after trimming, so charAt throws and the catch makes
      // the result null.
      if (json.charAt(0) == '[') {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
          Object innerObj = array.get(i);
          if (innerObj instanceof JSONArray || innerObj instanceof JSONObject) {
            // For example, "[1,[2]]" at depth 2 gives {"0":"1","1":{"0":"2"}}, while at depth 1
            // the inner array becomes an empty map.
            result.put(String.valueOf(i), parseJson(innerObj.toString().trim(),
                recursivelyTimes - 1));
          } else {
            result.put(String.valueOf(i), array.getString(i));
          }
        }
      } else if (json.charAt(0) == '{') {
        JSONObject object = new JSONObject(json);
        Iterator<String> jsonKeys = object.keys();
        while (jsonKeys.hasNext()) {
          String entryKey = jsonKeys.next();
          Object innerObj = object.get(entryKey);
          if (innerObj instanceof JSONArray || innerObj instanceof JSONObject) {
            result.put(entryKey, parseJson(innerObj.toString().trim(),
                recursivelyTimes - 1));
          } else {
            result.put(entryKey, innerObj.toString().trim());
          }
        }
      } else {
        // Text that starts with neither bracket is only logged, and an empty map is returned.
        LogUtil.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 250));
      }
    } catch (Exception e) {
      LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 8), EncryptedStringDecoder.decode(new byte[]{}, 174), e);
      // A failure at this level returns null, but a nested failure is caught by its own call, so
      // it only stores a null value under that key.
      result = null;
    }
    return result;
  }

}
