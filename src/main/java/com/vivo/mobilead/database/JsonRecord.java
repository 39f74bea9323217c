/*
 * Collects four string values and serializes them into a JSONObject under decoded key names.
 * extraInfo and sdkVersion start as empty strings, while appId and deviceId start as null until
 * their setters are called. toJson logs and returns null on any failure.
 */
package com.vivo.mobilead.database;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.mobilead.util.LogUtil;

import org.json.JSONObject;

public class JsonRecord {
   private String appId;
   private String deviceId;
   private String extraInfo = "";
   private String sdkVersion = "";

   public void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public void setSdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
   }

   public void setAppId(String appId) {
      this.appId = appId;
   }

   public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }

   /**
    * With org.json, putting a null value removes the key, so an unset appId or deviceId is left
    * out of the output rather than written as null.
    */
   public JSONObject toJson() {
      try {
         JSONObject jsonObject = new JSONObject();
         String appIdKey = EncryptedStringDecoder.decryptString(new byte[]{}, 32);
         jsonObject.put(appIdKey, this.appId);
         String deviceIdKey = StringDecoder.decode(new byte[]{}, 44);
         jsonObject.put(deviceIdKey, this.deviceId);
         String extraInfoKey = EncryptedStringDecoder.decryptString(new byte[]{}, 5);
         jsonObject.put(extraInfoKey, this.extraInfo);
         String sdkVersionKey = StringDecoder.decode(new byte[]{}, 74);
         jsonObject.put(sdkVersionKey, this.sdkVersion);
         return jsonObject;
      } catch (Exception e) {
         String exceptionPrefix = EncryptedStringDecoder.decryptString(new byte[]{}, 89);
         String exceptionMessage = exceptionPrefix + e;
         LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 123), exceptionMessage);
         return null;
      }
   }
}
