/*
 * Builds tracking reports for one ad event and hands each one to local storage and to a report
 * manager. The public overloads fill unused numeric fields with -999 and string macros with empty
 * strings, and all of them end in reportAdCore. reportAdCore drops the event when there is no ad
 * data, when the ad is a manual-play ad of type 9, when the item list is empty, or when
 * checkAdShowLimit finds the click or show already reported. Otherwise it computes an event code
 * with resolveAdCode and builds one ReportInfo per item whose sort order matches the event type.
 * checkAdShowLimit writes reported flags into the ad's cache config, so calling it again for the
 * same event can give a different outcome.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDisplayConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.NamedValue;
import com.vivo.ad.model.RankedItem;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.ReportInfo;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ad.AdModelInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.net.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class AdReportUtil {

    /**
     * Forwards with a null display config; reportAdDetailed then supplies style type 1.
     */
    public static void reportAd(AdData adData, AdModelInfo adModelInfo, int t1, int dm, int mi,
            int pc, int pi, int pli, int vl, int status, String errorCode,
            AdRequestListener listener) {
        reportAdDetailed(adData, adModelInfo, t1, dm, mi, pc, pi, pli,
                vl, status, null, errorCode, listener);
    }

    /**
     * Only the event type and error code carry data: all eight numeric fields are -999 and there
     * is no listener.
     */
    public static void reportAdMessage(AdData adData, AdModelInfo adModelInfo, String errorCode) {
        reportAd(adData, adModelInfo, -999, -999, -999, -999, -999, -999, -999, -999, errorCode,
                null);
    }

    /**
     * The four position values land in the pi, pli, vl and status slots of reportAd, while t1, dm,
     * mi and pc are -999.
     */
    public static void reportAdWithPosition(AdData adData, AdModelInfo adModelInfo,
            int tx, int ty, int mx, int my, String errorCode) {
        reportAd(adData, adModelInfo, -999, -999, -999, -999, tx, ty, mx, my, errorCode, null);
    }

    /**
     * Style type 1 means a click reported through this path sets the click-reported flag in
     * checkAdShowLimit.
     */
    public static void reportAdDetailed(AdData adData, AdModelInfo adModelInfo, int t1, int dm,
            int mi, int pc, int pi, int pli, int vl, int status, AdDisplayConfig config,
            String errorCode, AdRequestListener listener) {
        reportAdCore(adData, adModelInfo, t1, dm, mi, pc, config, pi, pli, vl, status, errorCode,
                1,
                "", "", "",
                "", listener);
    }

    public static void reportAdCore(AdData adData, AdModelInfo adModelInfo, int t1, int dm, int mi,
            int pc, AdDisplayConfig config, int pi, int pli, int vl, int status, String errorCode,
            int styleType, String desc, String reportType, String triggerMacros, String urlMacros,
            AdRequestListener listener) {
        // The cheap early returns come before checkAdShowLimit, so an event dropped here never
        // marks the cache as reported.
        if (null == adData) {
            return;
        }
        AdConfig adConfig = adData.getNativeConfig();
        boolean isManualSplash =
                adConfig != null && adConfig.isPlayModeManual() && adData.getAdType()
                        == 9;
        if (isManualSplash) {
            return;
        }
        if (adData.getItemList() == null || adData.getItemList().size() <= 0) {
            return;
        }

        // This call both checks and records, so it must run only once per event and only after the
        // empty checks above.
        if (checkAdShowLimit(adData, adModelInfo, styleType)) {
            return;
        }

        // Computed once and reused in the URL of every matching item.
        int type = resolveAdCode(adData, adModelInfo);

        List<RankedItem> eventTrackList = new ArrayList<>();
        for (RankedItem item : adData.getItemList()) {
            // Only items whose sort order equals the event's type are reported; an ad with three
            // items of which two match yields two reports.
            if (item.getSortOrder() == adModelInfo.getType()) {
                eventTrackList.add(item);
            }
        }
        // The extra value is computed once, outside the loop, and shared by every report of this
        // event.
        String extraData = AdDisplayUtils.getExtraValue(adData, adModelInfo,
                listener);
        for (RankedItem track : eventTrackList) {
            ReportInfo reportInfo = new ReportInfo(
                    HttpUtils.fillUrlMacros(track.getName(), System.currentTimeMillis(), type, t1,
                            dm, mi, pc, pi, pli, vl, status, config, styleType, desc, reportType,
                            triggerMacros, urlMacros, extraData),
                    StringDecoder.decode(new byte[]{}, 253));
            // The item's weight becomes the report's retry count.
            reportInfo.setRetryCount(track.getWeight());
            reportInfo.setLoadState(1);
            reportInfo.setAdModel(adModelInfo);
            reportInfo.setFallbackCode(errorCode);
            reportInfo.setStatusCode(adData.getShowType());
            // Each report is first written to the database and then passed to the report manager.
            DatabaseManager.getInstance().insert(reportInfo);
            ReportManager.getInstance().report(reportInfo);
        }
    }

    /**
     * Returns true when the event was already reported and must be skipped;
     * otherwise marks the event as reported.
     */
    private static boolean checkAdShowLimit(AdData adData, AdModelInfo adModelInfo, int styleType) {
        // A click is skipped only when the report flag is 0 or 1 and a click was already recorded;
        // with any other flag, such as 2, every click is reported.
        if (AdModelInfo.CLICK == adModelInfo) {
            AdConfig adConfig = adData.getNativeConfig();
            int flag = 0;
            if (adConfig != null) {
                flag = adConfig.getReportFlag();
            }
            if (!(0 == flag || 1 == flag) || !adData.getCacheConfig().isClickReported()) {
                // Style type 2 reports the click without recording it, so a later click still goes
                // out.
                if (styleType != 2) {
                    adData.getCacheConfig().setClickReported(true);
                }
            } else {
                return true;
            }
        } else if (AdModelInfo.SHOW == adModelInfo) {
            AdConfig adConfig = adData.getNativeConfig();
            int flag = 0;
            if (adConfig != null) {
                flag = adConfig.getReportFlag();
            }
            // A show is skipped only when the flag is 0 or 2 and a show was already recorded.
            if (!(0 == flag || 2 == flag) || !adData.getCacheConfig().isShowReported()) {
                adData.getCacheConfig().setShowReported(true);
            } else {
                return true;
            }
        }
        // Event types other than click and show are never limited.
        return false;
    }

    // Only click events get a non-zero code.
    private static int resolveAdCode(AdData adData, AdModelInfo adModelInfo) {
        int type = 0;
        if (AdModelInfo.CLICK == adModelInfo) {
            // Feed ads give 1 when the package at the download URL is not installed, 2 when it is
            // installed and the interact value is not 1, and 3 when that value is 1.
            if (adData.isFeedType()) {
                AdInfo adInfo = adData.getDownloadConfig();
                if (null == adInfo) {
                    return 0;
                }
                if (!AdJumpHelper.isPackageInstalled(AdManager2.getInstance().getContext(),
                        adInfo.getUrl())) {
                    type = 1;
                } else {
                    NamedValue natureInteract = adData.getInteractConfig();
                    if (natureInteract == null
                            || 1 != natureInteract.getValue()) {
                        type = 2;
                    } else {
                        type = 3;
                    }
                }
            } else if (adData.isPreloadType()) {
                // Preload ads give 4 when the placement's package is not installed, 2 when it is,
                // and 0 without a download config.
                AdInfo2 adInfo = adData.getDownloadConfig();
                if (adInfo != null) {
                    if (!AdJumpHelper.isPackageInstalled(AdManager2.getInstance().getContext(),
                            adInfo.getPlacementId())) {
                        type = 4;
                    } else {
                        type = 2;
                    }
                } else {
                    type = 0;
                }
            } else {
                // All other ads give 0 when auto-play and 3 otherwise.
                type = adData.isAutoPlay() ? 0 : 3;
            }
        }
        return type;
    }

    /**
     * Same as reportAdMessage, but the caller picks the style type and macro strings; the display
     * config is null.
     */
    public static void reportAdWithStatus(AdData adData, AdModelInfo adModelInfo, String errorCode,
            int styleType, String desc, String reportType, String triggerMacros,
            String urlMacros, AdRequestListener listener) {
        reportAdCore(adData, adModelInfo, -999, -999, -999, -999, null, -999, -999, -999, -999,
                errorCode, styleType, desc, reportType, triggerMacros, urlMacros, listener);
    }
}
