/*
 * Holds the mutable state of one report: the response body, the origin URL, creation time, ad
 * type, report and retry counts, duration and load state, plus ad metadata added later through
 * setters. The short constructor stamps the current time and sets adType 1, reportCount 0 and
 * duration -1. The long constructor takes these values as given. parseChannel caches a short code
 * cut out of the body. The static replaceParams substitutes map values into a URL template one at
 * a time through ReportManager.replaceParam.
 */
package com.vivo.mobilead.database;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ad.AdModelInfo;
import com.vivo.mobilead.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

public class ReportInfo {
   private String responseBody;
   private String originUrl;
   private long duration;
   private int adType;
   private String adSource;
   private String reportId;
   private AdModelInfo adModel;
   private String adToken;
   private String adUrl;
   private String channel;
   private String adCode;
   private String fallbackCode;
   private long createTime;
   private int reportCount;
   private int retryCount;
   private int loadState;
   private boolean enabled;
   private int statusCode;

   public ReportInfo(String responseBody, String originUrl) {
      this.loadState = 0;
      this.enabled = true;
      this.responseBody = responseBody;
      // the report's URL, as the report store keeps it
      this.adUrl = responseBody;
      this.originUrl = originUrl;
      this.createTime = System.currentTimeMillis();
      this.adType = 1;
      this.reportCount = 0;
      // duration stays at -1 until setDuration is called.
      this.duration = -1L;
   }

   public ReportInfo(String responseBody, String originUrl, long createTime, int adType, int reportCount, long duration) {
      this.loadState = 0;
      this.enabled = true;
      this.responseBody = responseBody;
      // the report's URL, as the report store keeps it
      this.adUrl = responseBody;
      this.originUrl = originUrl;
      this.createTime = createTime;
      this.adType = adType;
      this.reportCount = reportCount;
      // None of these values are validated; they are stored exactly as passed in.
      this.duration = duration;
   }

   public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }

   public int getStatusCode() {
      return this.statusCode;
   }

   public String parseChannel() {
      // If the body is empty or lacks the decoded marker, nothing is parsed and the cached channel
      // is returned unchanged, which is null before any successful parse.
      if (!TextUtils.isEmpty(this.responseBody) && this.responseBody.contains(StringDecoder.decode(new byte[]{}, 100))) {
         String channelKey = StringDecoder.decode(new byte[]{}, 228);
         int startIndex = this.responseBody.indexOf(channelKey);
         // Extraction starts 6 characters past the found key and takes up to 3 characters. For a
         // key at index 10 in a 30-character body, that is substring(16, 19). If the body has 19
         // characters or fewer, the rest from index 16 is taken. If the key itself is absent,
         // indexOf gives -1 and extraction starts at 5. A start past the end of the body throws.
         int extractStart = startIndex + 6;
         int extractEnd = extractStart + 3;
         if (extractEnd > this.responseBody.length() - 1) {
            this.channel = this.responseBody.substring(extractStart);
         } else {
            this.channel = this.responseBody.substring(extractStart, extractEnd);
         }

         String tag = StringDecoder.decode(new byte[]{}, 37);
         String message = StringDecoder.decode(new byte[]{}, 252) + this.channel;
         LogUtil.logVerbose(tag, message);
      }

      return this.channel;
   }

   public long getCreateTime() {
      return this.createTime;
   }

   public void setAdCode(String adCode) {
      this.adCode = adCode;
   }

   public void setFallbackCode(String fallbackCode) {
      this.fallbackCode = fallbackCode;
   }

   public String getReportId() {
      return this.reportId;
   }

   public String getAdToken() {
      return this.adToken;
   }

   public String getAdUrl() {
      return this.adUrl;
   }

   public int getAdType() {
      return this.adType;
   }

   public AdModelInfo getAdModel() {
      return this.adModel;
   }

   public String getAdSource() {
      return this.adSource;
   }

   public String getAdCode() {
      return this.adCode;
   }

   public int getReportCount() {
      return this.reportCount;
   }

   public long getDuration() {
      return this.duration;
   }

   public String getFallbackCode() {
      // Never returns null: both null and "" come back as "".
      return TextUtils.isEmpty(this.fallbackCode) ? "" : this.fallbackCode;
   }

   public String getResponseBody() {
      return this.responseBody;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public String toString() {
      // The text joins duration, responseBody, createTime, adType, reportCount, originUrl,
      // adSource, adToken, adCode, retryCount, loadState, channel and fallbackCode between decoded
      // labels. adUrl, reportId, statusCode, enabled and adModel are left out, and the raw
      // fallbackCode may print as null.
      return StringDecoder.decode(new byte[]{}, 192) + this.duration + StringDecoder.decode(new byte[]{}, 190) + this.responseBody + StringDecoder.decode(new byte[]{}, 148) + this.createTime + StringDecoder.decode(new byte[]{}, 26) + this.adType + StringDecoder.decode(new byte[]{}, 150) + this.reportCount + StringDecoder.decode(new byte[]{}, 142) + this.originUrl + EncryptedStringDecoder.decryptString(new byte[]{}, 74) + this.adSource + EncryptedStringDecoder.decryptString(new byte[]{}, 64) + this.adToken + EncryptedStringDecoder.decryptString(new byte[]{}, 234) + this.adCode + StringDecoder.decode(new byte[]{}, 26) + this.retryCount + StringDecoder.decode(new byte[]{}, 177) + this.loadState + EncryptedStringDecoder.decryptString(new byte[]{}, 81) + this.channel + EncryptedStringDecoder.decryptString(new byte[]{}, 174) + this.fallbackCode + StringDecoder.decode(new byte[]{}, 89);
   }

   public void setReportId(String reportId) {
      this.reportId = reportId;
   }

   public void setAdToken(String adToken) {
      this.adToken = adToken;
   }

   public void setReportCount(int reportCount) {
      this.reportCount = reportCount;
   }

   public int getLoadState() {
      return this.loadState;
   }

   public int getRetryCount() {
      return this.retryCount;
   }

   public void setAdModel(AdModelInfo adModel) {
      this.adModel = adModel;
   }

   public void setLoadState(int loadState) {
      this.loadState = loadState;
   }

   public void setAdSource(String adSource) {
      this.adSource = adSource;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }

   public String getOriginUrl() {
      return this.originUrl;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public static String replaceParams(String urlTemplate, Map<String, String> params) {
      // A null map returns the template unchanged and logs nothing.
      if (params == null) {
         return urlTemplate;
      } else {
         Iterator<String> iterator = params.keySet().iterator();

         while (iterator.hasNext()) {
            String param = iterator.next();
            String value = params.get(param);
            // Entries whose value is null or empty are skipped, so their placeholders stay in the
            // template.
            if (!TextUtils.isEmpty(value)) {
               // Each replacement works on the result of the previous one, in the map's iteration
               // order.
               urlTemplate = ReportManager.replaceParam(urlTemplate, param, value);
            }
         }

         String tag = StringDecoder.decode(new byte[]{}, 1);
         String logMessage = EncryptedStringDecoder.decryptString(new byte[]{}, 118) + urlTemplate;
         Logger.logTagged(tag, logMessage);
         return urlTemplate;
      }
   }

   public void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
   }

   public void setAdUrl(String adUrl) {
      // This only overrides the copy of responseBody set in the constructor; responseBody itself
      // is unchanged.
      this.adUrl = adUrl;
   }
}
