/*
 * Decides whether ad material is hidden by testing one bit of the native config's layout type,
 * with bit n counted from 1 at the lowest bit. The four type checks each pick a bit and a fallback
 * for a missing ad or config, and all of them go through checkModelFlag and extractBit.
 * isViewHidden and isItemHidden map 1, 3, 7 or 8 to the matching check and negate its result, so a
 * clear bit means hidden.
 */
package com.vivo.mobilead.util;

import app.logging.TaggedLog;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdInfo;

import android.view.View;

/**
 * 广告显示校验
 */
public class AdDisplayChecker {

    /**
     * 检查布局标志第 8 位，类型 2 的广告缺省为 false
     */
    public static boolean isType8Hidden(AdData adData) {
        // With no native config, type 2 ads fall back to false, while every other ad, even a null
        // one, falls back to true.
        if (adData != null && adData.getAdType() == 2) {
            return checkModelFlag(adData, 8, false);
        } else {
            return isTypeHidden(adData, 8);
        }
    }

    /**
     * 检查布局标志第 1 位
     */
    public static boolean isType1Hidden(AdData adData) {
        return isTypeHidden(adData, 1);
    }

    /**
     * 检查布局标志第 3 位
     */
    public static boolean isType3Hidden(AdData adData) {
        return isTypeHidden(adData, 3);
    }

    /**
     * 检查布局标志第 7 位，类型 4（带图）和类型 9 的广告缺省为 false
     */
    public static boolean isType7Hidden(AdData adData) {
        if (adData != null) {
            boolean isSplashImage = adData.getAdType() == 4
                    && adData.getImageUrl() != null;
            boolean noImageList = adData.getAdType() == 9;
            if (isSplashImage || noImageList) {
                return checkModelFlag(adData, 7, false);
            }
        }
        return isTypeHidden(adData, 7);
    }

    public static boolean hasFlagBit(int flags, int bit) {
        // Example: with flags 5 (binary 101), bit 3 shifts right by 2 to give 1, so the result is
        // true; bit 2 gives 2, which masks to 0, so the result is false.
        return 0 != extractBit(flags, bit);
    }

    private static boolean isTypeHidden(AdData adData, int type) {
        return checkModelFlag(adData, type, true);
    }

    private static boolean checkModelFlag(AdData adData, int type, boolean defaultValue) {
        if (adData != null) {
            AdConfig config = adData.getNativeConfig();
            if (config != null) {
                return hasFlagBit(config.getLayoutType(), type);
            }
        }
        return defaultValue;
    }

    private static int extractBit(int value, int bit) {
        // Each call logs the value in binary together with the bit number.
        String log = Integer.toBinaryString(value) + app.crypto.strings.StringDecoder.decode(new byte[]{}, 127) + bit;
        TaggedLog.debug(app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 244), log);
        return (value >> (bit - 1)) & 1;
    }

    /**
     * 判断View是否隐藏
     */
    public static boolean isViewHidden(View view, AdData adData) {
        // A missing or non-Integer tag, or a tag other than 1, 3, 7 and 8, never counts as hidden.
        if (view == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        int tag = (int) view.getTag();
        boolean visible;
        if (tag == 8) {
            visible = isType8Hidden(adData);
        } else if (tag == 7) {
            visible = isType7Hidden(adData);
        } else if (tag == 1) {
            visible = isType1Hidden(adData);
        } else if (tag == 3) {
            visible = isType3Hidden(adData);
        } else {
            return false;
        }
        // Example: tag 1 with layout type 4 (binary 100) finds bit 1 clear, so the view is hidden;
        // a null ad makes the check default to true, which gives false.
        return !visible;
    }

    /**
     * 判断广告某一物料是否隐藏
     */
    public static boolean isItemHidden(AdInfo info, AdData ad) {
        if (info != null) {
            boolean visible;
            if (info.type == 8) {
                visible = isType8Hidden(ad);
            } else if (info.type == 7) {
                visible = isType7Hidden(ad);
            } else if (info.type == 1) {
                visible = isType1Hidden(ad);
            } else if (info.type == 3) {
                visible = isType3Hidden(ad);
            } else {
                return false;
            }
            return !visible;
        }
        return false;
    }
}
