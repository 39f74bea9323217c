/*
 * Builds string-keyed maps of reporting parameters for an ad. buildReportParams gathers AdData
 * fields, elapsed times and an optional Base64 extra, then merges buildBaseParams, so base entries
 * replace earlier entries under the same key, and finally puts one fixed entry. putLocationParams
 * adds location values to a given or new map. Every value is stored as a string.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.parser.BaseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 广告上报参数包装类
 */
public class ReportParamBuilder {
    /**
     * 常规参数
     */
    public static Map<String, String> buildBaseParams(String party, int adPos) {
        // Returns a new map on each call; party is stored as given and may be null.
        Map<String, String> params = new HashMap<>();
        String partyValue = party;
        params.put(StringDecoder.decode(new byte[]{}, 155), partyValue);
        String adPosValue = String.valueOf(adPos);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 0), adPosValue);
        return params;
    }

    /**
     * 放置位置参数信息
     */
    public static Map<String, String> putLocationParams(double phoneLongitude, double phoneLatitude, double phoneAltitude, String extraInfo, Map<String, String> params) {
        // A null map is replaced by a new one; otherwise the caller's map is modified and also
        // returned.
        if (params == null) {
            params = new HashMap<>();
        }
        // Doubles become text by concatenation, so 12.5 gives "12.5" and 0 gives "0.0".
        String phoneAltitudeStr = phoneAltitude + "";
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 121), phoneAltitudeStr);
        String phoneLongitudeStr = phoneLongitude + "";
        params.put(StringDecoder.decode(new byte[]{}, 79), phoneLongitudeStr);
        String phoneLatitudeStr = phoneLatitude + "";
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 46), phoneLatitudeStr);
        // 额外信息
        if (!TextUtils.isEmpty(extraInfo)) {
            // Bytes in the platform default charset are Base64-encoded without line breaks; a null
            // or empty extra adds no entry.
            String extraInfoEncoder = Base64.encodeToString(extraInfo.getBytes(), Base64.NO_WRAP);
            params.put(StringDecoder.decode(new byte[]{}, 127), extraInfoEncoder);
        }
        return params;
    }

    public static Map<String, String> buildReportParams(AdData adData, int reportType, int adPos, String
            party, int adPositionType, String extraInfo) {
        // 参数
        Map<String, String> params = new HashMap<>();
        // adData must be non-null; the values it returns may be null and are stored as they are.
        String hintValue = adData.getHint();
        params.put(StringDecoder.decode(new byte[]{}, 47), hintValue);
        String packageNameValue = adData.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 24), packageNameValue);
        String adPosValue = String.valueOf(adPos);
        params.put(StringDecoder.decode(new byte[]{}, 6), adPosValue);
        String titleValue = adData.getTitle();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 98), titleValue);
        String maxShowCount = String.valueOf(adData.getMaxShowCount());
        params.put(StringDecoder.decode(new byte[]{}, 76), maxShowCount);
        String imgUrl;
        // The banner mode goes under one key, and the end-card name goes under another only when
        // there is no banner; with neither config, no entry is added.
        if (adData.getBannerConfig() != null) {
            imgUrl = String.valueOf(adData.getBannerConfig().getMode());
            params.put(StringDecoder.decode(new byte[]{}, 120), imgUrl);
        } else {
            if (adData.getEndCardConfig() != null) {
                imgUrl = adData.getEndCardConfig().getName();
                params.put(EncryptedStringDecoder.decode(new byte[]{}, 19), imgUrl);
            }
        }

        // -1 when there is no cache config.
        String cacheType = String.valueOf(adData.getCacheConfig() == null
                ? -1 : adData.getCacheConfig().getType());
        params.put(StringDecoder.decode(new byte[]{}, 252), cacheType);
        String platformId = String.valueOf(BaseParser.AdConstants.platformId);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 122), platformId);
        String constantValue = String.valueOf(1);
        params.put(StringDecoder.decode(new byte[]{}, 148), constantValue);
        String reportTypeValue = String.valueOf(reportType);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 244), reportTypeValue);
        String typeValue = String.valueOf(adData.getAdStyle());
        params.put(StringDecoder.decode(new byte[]{}, 63), typeValue);

        // One timestamp serves both elapsed values; for example, now 10000 and report time 9000
        // give "1000".
        long now = System.currentTimeMillis();
        String elapsedSinceLeading = String.valueOf(now - adData.getReportTime());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 196), elapsedSinceLeading);

        String elapsedSinceStart = String.valueOf(now - adData.getStartTime());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 212), elapsedSinceStart);
        // 额外信息
        if (!TextUtils.isEmpty(extraInfo)) {
            String extraInfoEncoder = Base64.encodeToString(extraInfo.getBytes(), Base64.NO_WRAP);
            params.put(StringDecoder.decode(new byte[]{}, 99), extraInfoEncoder);
        }
        // Merged after the other entries, so its party and adPositionType values replace any
        // earlier entries under the same keys.
        params.putAll(ReportParamBuilder.buildBaseParams(party, adPositionType));
        // Put last, so it replaces any earlier value under the same key.
        params.put(StringDecoder.decode(new byte[]{}, 9), EncryptedStringDecoder.decode(new byte[]{}, 157));
        return params;
    }
}
