/*
 * Maps each reporting occasion onto one shape. Most methods squeeze their arguments into monitor's
 * six slots (type, ad, position, source, result, error code), turning numbers into text and
 * joining extra values with "/" or ":". monitorAsync queues that work on a background thread so
 * the caller does not wait. The ad-less methods go through reportEvent, and reportRequest, which
 * fill AdReporter.reportEventDetail's ten slots directly on the caller's thread. Click reports go
 * to AdReportUtil instead. Many methods only forward to another with fixed defaults, so a change
 * to monitor reaches most of the ad-based reports.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.ad.AdModelInfo;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

/**
 * The SDK's reports by occasion. A click goes to the ad's click tracking URLs (AdReportUtil);
 * the rest are monitor events (AdReporter's detail event, sent when the server asks for them):
 * the event's type, the ad, where it happened, and its result and error.
 */
public class AdReportUtils {

    /**
     * Fills five of reportEventDetail's ten slots from the ad: title, package name, subtitle,
     * material type, and 1 or 0 for whether it has extra info. A null ad leaves all five empty, so
     * callers may pass null.
     */
    private static void monitor(String type, AdData ad, String position, String source, String result, String errorCode) {
        AdReporter.reportEventDetail(type, ad == null ? "" : ad.getTitle(), ad == null ? "" : ad.getPackageName(),
                ad == null ? "" : ad.getSubtitle(), ad == null ? "" : String.valueOf(ad.getMaterialType()),
                ad == null ? "" : String.valueOf(AdInfoHelper.hasExtraInfo(ad) ? 1 : 0), position, source, result, errorCode);
    }

    /**
     * The arguments are final so the runnable can capture them. The ad's fields are read later, on
     * the background thread, so changes made to the ad after this call can appear in the report.
     */
    private static void monitorAsync(final String type, final AdData ad, final String position, final String source, final String result, final String errorCode) {
        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                monitor(type, ad, position, source, result, errorCode);
            }
        });
    }

    /** A landing jump of the given kind: result 1 opened, 2 failed. */
    public static void dispatchAdEvent(AdData ad, int type, int result, String msg, String reportId) {
        // The type becomes the event type and the report id becomes the position; the source slot
        // stays empty. For example, type 3, result 2 and msg "x" give ("3", ad, reportId, "", "2",
        // "x").
        monitorAsync(String.valueOf(type), ad, reportId, "", String.valueOf(result), msg);
    }

    /** A deeplink or ad-page jump: status 0 opened, 1 failed with the code. */
    public static void reportAdAsync(AdData ad, int status, int code, String msg, String reportId, int resultCode, int actionType, String slotTag) {
        // The position joins the report id and the slot tag, so "r1" and "s" give "r1/s". The
        // error slot joins the code and the message, so code 0 with an empty message still gives
        // "0:".
        monitorAsync(String.valueOf(actionType), ad, reportId + "/" + slotTag, String.valueOf(resultCode), String.valueOf(status), code + ":" + msg);
    }

    /** A jump into another app's resource: status 0 opened, 1 failed with the code. */
    public static void reportAdEventAsync(AdData ad, int status, int code, String msg, String reportId, int resultCode, int actionType, String slotTag) {
        // Produces exactly the same slots as reportAdAsync.
        reportAdAsync(ad, status, code, msg, reportId, resultCode, actionType, slotTag);
    }

    public static void reportDeepLinkResult(AdData ad, int status, String reportId, int jumpType, int actionType, String position) {
        // Unlike reportAdAsync, the source slot holds the report id and the jump type joined by
        // "/", and the error slot stays empty.
        monitorAsync(String.valueOf(actionType), ad, position, reportId + "/" + jumpType, String.valueOf(status), "");
    }

    /** An installed app launched (or not), with the launch's result. */
    public static void reportExtra(AdData ad, String reportId, String seq, String result, String position) {
        // Here seq, not a numeric type, becomes the event type.
        monitorAsync(seq, ad, position, reportId, result, "");
    }

    /** A click on the ad: its click tracking URLs. */
    public static void reportAdClick(AdData ad, int area, String errorCode) {
        // Sent as a CLICK message through AdReportUtil, with the error code as its third argument.
        AdReportUtil.reportAdMessage(ad, AdModelInfo.CLICK, errorCode);
    }

    public static void reportAdClick(AdData ad, String sessionId) {
        // The same CLICK message, with the session id where the other overload passes its error
        // code.
        AdReportUtil.reportAdMessage(ad, AdModelInfo.CLICK, sessionId);
    }

    /** A click that started an app's download. */
    public static void reportAdClickForAPPAsync(AdData ad, int type, int result, String packageName, String versionCode, boolean async, String msg) {
        // The async flag chooses the thread. True queues the report like the other methods; false
        // calls monitor on the caller's thread, so the report is handed over before this method
        // returns.
        if (async) {
            monitorAsync(String.valueOf(type), ad, packageName, versionCode, String.valueOf(result), msg);
        } else {
            monitor(String.valueOf(type), ad, packageName, versionCode, String.valueOf(result), msg);
        }
    }

    /** An app download's steps: its start, progress, end, install and outcome. */
    public static void reportAdStatus(AdData ad, int pendingType, int mode, String sessionId) {
        // The mode goes in the source slot; the result and error slots stay empty.
        monitorAsync(String.valueOf(pendingType), ad, sessionId, String.valueOf(mode), "", "");
    }

    public static void reportAdEvent(AdData ad, int stage, int percent, String sessionId) {
        // The stage becomes the type and the percent the result. For example, stage 2 at 50
        // percent gives ("2", ad, sessionId, "", "50", "").
        monitorAsync(String.valueOf(stage), ad, sessionId, "", String.valueOf(percent), "");
    }

    public static void reportAdDetail(AdData ad, int pendingType, String sessionId) {
        // Only the type and the session id are filled; everything else apart from the ad's own
        // fields is empty.
        monitorAsync(String.valueOf(pendingType), ad, sessionId, "", "", "");
    }

    /** An ad's info: a monitor event, and the app's own report of it (app.ad.report.AdReporter). */
    public static void reportAdInfo(AdData ad) {
        // Sends two reports. First a monitor event with empty slots beyond the ad's own fields,
        // queued in the background. Then app.ad.report.AdReporter's report, on the caller's
        // thread; that is a different class from the same-package AdReporter used everywhere else
        // here.
        monitorAsync("", ad, "", "", "", "");
        app.ad.report.AdReporter.reportAdInfo(ad);
    }

    public static void reportAdExposure(AdData ad, int installed) {
        // The installed value is written as text into the result slot.
        monitorAsync("", ad, "", "", String.valueOf(installed), "");
    }

    /** A request whose host HTTP DNS could not resolve. */
    public static void reportEvent(String type, String placementId, String token, String extra) {
        // With no ad, the token takes the title slot, the placement id the package slot, and extra
        // the extra-info slot. This runs on the caller's thread.
        AdReporter.reportEventDetail(type, token, placementId, "", "", extra, "", "", "", "");
    }

    /** An ad request, as it is sent. */
    public static void reportRequest(String reportId, String requestId, String appId, String appKey, int orientation, int pageSize,
                                     int materialType, int cacheCount, int maxCount, int position, int priority, int source, boolean hasExtra) {
        // Every request value lands in one of the ten slots: page size as the type; request id,
        // app id and app key in the ad slots; hasExtra as 1 or 0; report id and position joined by
        // "/"; the source; the max count; and orientation, priority and cache count joined in the
        // last slot, so 1, 2 and 3 give "1/2/3".
        AdReporter.reportEventDetail(String.valueOf(pageSize), requestId, appId, appKey, String.valueOf(materialType),
                String.valueOf(hasExtra ? 1 : 0), reportId + "/" + position, String.valueOf(source), String.valueOf(maxCount),
                orientation + "/" + priority + "/" + cacheCount);
    }

    /** A video played to its end, or stopped. */
    public static void reportVideoPlay(AdData ad, String sourceAppend, String scene, String positionId, int status, String token,
                                       String requestId, int renderType, Object extra) {
        // The scene becomes the type, the position id the position and sourceAppend the source.
        // Token, request id and render type join in the error slot, for example "t/r/1".
        monitorAsync(scene, ad, positionId, sourceAppend, String.valueOf(status), token + "/" + requestId + "/" + renderType);
    }

    /** A page of the ad that failed to load. */
    public static void reportError(AdData ad, String url, int type) {
        // The failing URL goes in the position slot.
        monitorAsync(String.valueOf(type), ad, url, "", "", "");
    }

    // The ad views' monitor events: the reward video's (its page, show, clicks, play and close) and the
    // native-express ad's (a third-party network's request: its ids, the network's channel and result).

    public static void reportDetail(AdData ad, String event, String sourceAppend, String extra) {
        // The event becomes the type, sourceAppend the position, and extra the error slot.
        monitorAsync(event, ad, sourceAppend, "", "", extra);
    }

    public static void reportEvent(AdData ad, String sourceAppend) {
        monitorAsync("", ad, sourceAppend, "", "", "");
    }

    public static void reportEventCount(AdData ad, String sourceAppend) {
        // Identical to reportEvent, so the two cannot be told apart in the report.
        reportEvent(ad, sourceAppend);
    }

    public static void reportAdWithExtra(AdData ad, String sourceAppend, String adId, String sourceType) {
        // The source type goes in the source slot and the ad id in the result slot.
        monitorAsync("", ad, sourceAppend, sourceType, adId, "");
    }

    public static void reportAdDuration(AdData ad, String sourceAppend, String adId, String sourceType, long playTime, String videoUrl) {
        // The play time becomes the type and the video URL the error slot.
        monitorAsync(String.valueOf(playTime), ad, sourceAppend, sourceType, adId, videoUrl);
    }

    public static void reportBasic(AdData ad, int status, String sourceAppend, String adId) {
        // The status becomes the type and the ad id the result.
        monitorAsync(String.valueOf(status), ad, sourceAppend, "", adId, "");
    }

    public static void reportAdShow(AdData ad, int position, int duration, int status, String sourceAppend, String adId) {
        // Position and duration join in the source slot, so 2 and 15 give "2/15".
        monitorAsync(String.valueOf(status), ad, sourceAppend, position + "/" + duration, adId, "");
    }

    public static void reportShowStart(AdData ad, String sourceAppend, String adId, String sourceType, int scene, String pageUrl) {
        // Passes -1 as the play state, so the result reads the ad id followed by "/-1".
        reportShow(ad, sourceAppend, adId, sourceType, scene, pageUrl, -1);
    }

    public static void reportShow(AdData ad, String sourceAppend, String adId, String sourceType, int scene, String pageUrl, int playState) {
        // The scene becomes the type, and the ad id and play state join in the result, so "a" with
        // state 1 gives "a/1".
        monitorAsync(String.valueOf(scene), ad, sourceAppend, sourceType, adId + "/" + playState, pageUrl);
    }

    public static void reportExposure(AdData ad, String sourceAppend, String adId, String sourceType, int scene, String pageUrl, int playState) {
        // Reported exactly as reportShow, with the same slots.
        reportShow(ad, sourceAppend, adId, sourceType, scene, pageUrl, playState);
    }

    public static void reportAdClick(AdData ad, AdInfo click, String clickExt, String sourceType, String extra, int position, String pageUrl) {
        // The click must not be null. Its report id becomes the position, and its raw x and y plus
        // clickExt fill the result as "x,y/clickExt". extra and pageUrl are joined with no
        // separator.
        monitorAsync(String.valueOf(position), ad, click.reportId, sourceType, click.rawX + "," + click.rawY + "/" + clickExt, extra + pageUrl);
    }

    public static void reportClick(AdData ad, int area, AdInfo click, String sourceType, boolean noForward, String clickExt, int position) {
        // noForward becomes "1" or "0" and area is passed as the page URL, so the error slot
        // reads, for example, "03" for noForward false and area 3.
        reportAdClick(ad, click, clickExt, sourceType, noForward ? "1" : "0", position, String.valueOf(area));
    }

    public static void reportAdEvent(AdData ad, String sourceAppend, String adId, int status, int playTime, int reason) {
        // The defaults are an empty destination, code -1 and a null extra, so the error slot reads
        // "-1:".
        reportAdEvent(ad, sourceAppend, adId, status, playTime, reason, "", -1, null);
    }

    public static void reportAdEvent(AdData ad, String sourceAppend, String adId, int status, int playTime, int reason,
                                     String destination, int code, Object extra) {
        // The reason becomes the type, the ad id and play time join in the source as "id/time",
        // the status is the result, and the code and destination fill the error slot as
        // "code:destination".
        monitorAsync(String.valueOf(reason), ad, sourceAppend, adId + "/" + playTime, String.valueOf(status), code + ":" + destination);
    }

    public static void reportAdPosition(AdData ad, String sourceAppend, double downX, double downY, double upX) {
        // The three coordinates join with commas in the result slot. Doubles print with a decimal
        // point, so 1, 2 and 3 give "1.0,2.0,3.0".
        monitorAsync("", ad, sourceAppend, "", downX + "," + downY + "," + upX, "");
    }

    public static void reportAdDetail(String requestId, String positionId, String event, String token, int type, int mode,
                                      int status, int code, String msg, int channel, boolean loaded) {
        // Only the event, position id and token get their own slots. The rest joins into the extra
        // slot, so "r", 2, 1, 0 and "ok" give "r/2/1/0:ok".
        reportEvent(event, positionId, token, requestId + "/" + channel + "/" + status + "/" + code + ":" + msg);
    }

    public static void reportLongEvent(String event, String channel, String token, String positionId, String requestId,
                                       long time, int status, boolean loaded) {
        // The same layout, with the time in place of the code and message, for example
        // "r/c/1/300".
        reportEvent(event, positionId, token, requestId + "/" + channel + "/" + status + "/" + time);
    }

    public static void reportStatusEvent(String event, String channel, String token, String positionId, String requestId,
                                         int status, boolean auto, boolean loaded) {
        // The same layout, ending at the status.
        reportEvent(event, positionId, token, requestId + "/" + channel + "/" + status);
    }

    public static void reportTimedEvent(String requestId, String positionId, String event, int type, int mode, int count,
                                        int channel, int status, boolean loaded) {
        // The same layout as reportStatusEvent, with an empty token.
        reportEvent(event, positionId, "", requestId + "/" + channel + "/" + status);
    }

    public static void postEventRecord(String event, String adType, String adId, String source, String sourceAppend,
                                       int status, boolean bidding) {
        // The ad id takes the placement slot, and ad type, source, sourceAppend and status join in
        // the extra slot.
        reportEvent(event, adId, "", adType + "/" + source + "/" + sourceAppend + "/" + status);
    }
}
