/*
 * Reads display fields out of an AdData for rendering, choosing between the banner config and the
 * end-card config and mostly falling back to "" when the ad or the needed config is missing. The
 * text lookups prefer the banner config whenever it exists, while the image, landing and
 * material-type lookups use it only when its title is non-empty. So one ad can take its text from
 * one config and its images from the other.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.ReportConfig;

import android.text.TextUtils;

public class AdInfoHelper {

    public static boolean hasExtraInfo(AdData info) {
        // True only when an interact config exists and its interact type is non-zero.
        return info != null && info.getInteractConfig() != null && info.getInteractConfig().getInteractType() != 0;
    }

    public static String getBrandName(AdData data) {
        if (data != null && data.getDownloadConfig() != null) {
            AdInfo2 adInfo2 = data.getDownloadConfig();
            // Preload ads are named by the download config's placement id, and all others by its
            // package name.
            return data.isPreloadType() ? adInfo2.getPlacementId() : adInfo2.getPackageName();
        }
        return "";
    }

    /** The ad's app icon, or "". */
    public static String getIconUrl(AdData data) {
        return data == null || data.getDownloadConfig() == null ? "" : data.getDownloadConfig().getIconUrl();
    }

    public static String getExtraDisplayText(AdData data) {
        return AdDisplayUtils.getDownloadUrl(data);
    }

    public static String getShortDescription(AdData ad) {
        String shortDescription = "";
        if (ad != null) {
            if (ad.getBannerConfig() != null) {
                shortDescription = ad.getBannerConfig().getLinkUrl();
            } else if (ad.getEndCardConfig() != null) {
                shortDescription = ad.getEndCardConfig().getVersion();
            }
        }
        // 限定描述长度10
        if (!TextUtils.isEmpty(shortDescription) && shortDescription.length() > 10) {
            // Example: a 14-character text keeps its first 10 characters followed by a fixed
            // suffix; text of 10 characters or fewer passes unchanged.
            shortDescription = shortDescription.substring(0, 10) + app.crypto.strings.EncryptedStringDecoder.decryptString(new byte[]{}, 168);
        }
        return shortDescription;
    }

    public static int getMaterialType(AdData ad) {
        // The codes are 4 for a banner with a title, 1 for more than two images, 2 or 3 by a width
        // parsed from the source text, and -1 otherwise; for example, three image entries give 1.
        int materialType = -1;
        if (ad != null) {
            ReportConfig imageUrl = ad.getBannerConfig();
            if (imageUrl != null && !TextUtils.isEmpty(imageUrl.getTitle())) {
                materialType = 4;
            } else if (ad.getEndCardConfig() != null && ad.getEndCardConfig().getPermissions() != null && ad.getEndCardConfig().getPermissions().size() > 0) {
                // 图片数
                int imgCount = ad.getEndCardConfig().getPermissions().size();
                if (imgCount > 2) {
                    materialType = 1;
                } else {
                    if (!TextUtils.isEmpty(ad.getEndCardConfig().getSource()) && ad.getEndCardConfig().getSource().contains(app.crypto.strings.StringDecoder.decode(new byte[]{-89}, 141))) {
                        // The part of the source before the first separator is read as a width by
                        // StringNumbers.toInt; a width above 240 gives 2, so 240 itself gives 3.
                        int width = StringNumbers.toInt(ad.getEndCardConfig().getSource().split(app.crypto.strings.StringDecoder.decode(new byte[]{}, 176))[0]);
                        if (width > 240) {
                            materialType = 2;
                        } else {
                            materialType = 3;
                        }
                    } else {
                        materialType = -1;
                    }
                }
            }
        }
        return materialType;
    }

    public static String getFirstImageUrl(AdData ad) {
        if (ad == null) {
            return "";
        }
        String firstImageUrl = "";
        ReportConfig imageUrl = ad.getBannerConfig();
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl.getTitle())) {
            // This uses the same condition as material type 4, so such ads report the banner click
            // URL as their image.
            firstImageUrl = imageUrl.getClickUrl();
        } else if (ad.getEndCardConfig() != null && ad.getEndCardConfig().getPermissions() != null && !ad.getEndCardConfig().getPermissions().isEmpty()) {
            // return the first image
            firstImageUrl = ad.getEndCardConfig().getPermissions().get(0);
        }
        return firstImageUrl;
    }

    public static String getAdSource(AdData ad) {
        if (ad != null) {
            if (ad.getBannerConfig() != null) {
                return ad.getBannerConfig().getDeepLink();
            } else if (ad.getEndCardConfig() != null) {
                return ad.getEndCardConfig().getName();
            }
        }
        return "";
    }

    public static String getAdDescription(AdData ad) {
        if (ad != null) {
            // This is the same selection as getShortDescription, but without truncating to 10
            // characters.
            if (ad.getBannerConfig() != null) {
                return ad.getBannerConfig().getLinkUrl();
            } else if (ad.getEndCardConfig() != null) {
                return ad.getEndCardConfig().getVersion();
            }
        }
        return "";
    }

    public static String getLandingUrl(AdData adData) {
        if (adData == null) {
            return "";
        }
        String landingUrl = "";
        ReportConfig imageUrl = adData.getBannerConfig();
        // Unlike getFirstImageUrl, there is no end-card fallback, so ads without a titled banner
        // get "".
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl.getTitle())) {
            landingUrl = imageUrl.getClickUrl();
        }
        return landingUrl;
    }

    /**
     * 广告数量不为 2、3、4 时返回 true
     */
    public static boolean isSupportedTemplate(AdData ad) {
        if (ad == null) {
            return false;
        }
        // A null ad gives false, while counts of 0, 1, 5 or more, and negatives, all give true.
        int adCount = ad.getAdCount();
        return adCount != 2 && adCount != 3 && adCount != 4;
    }
}
