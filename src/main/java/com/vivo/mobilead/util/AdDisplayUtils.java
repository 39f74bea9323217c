/*
 * Turns an AdData object and its nested configs (download, landing, native, banner, end-card and
 * others) into display values for an ad: texts, button and download status codes, URLs, icons and
 * extra parameters. Most helpers first branch on material type or on the image, gif, preload and
 * feed checks. Many then branch on install state from PackageUtils.isPackageInstalledCached, where
 * only a result of 1 counts as installed. Several let the native config's extra string replace a
 * default text when isVivoAdPhone holds. No state is kept between calls; getDownloadFlag reuses
 * getDownloadUrl, and getIconDrawable reuses getAppVersionName.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdLayout;
import com.vivo.ad.model.AdMediaInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.NamedValue;
import com.vivo.ad.model.ReportConfig;
import com.vivo.ad.ui.icon.DrawableUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.ad.AdModelInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.parser.BaseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 广告数据处理工具
 */
public class AdDisplayUtils {

    /**
     * 获得description字段值
     * 需要判断安装状态
     */
    public static String getDescription(Context context, AdData adData, AdLayout adLayoutInfo) {
        // Any null argument yields an empty string instead of a URL.
        if (context == null || adData == null || adLayoutInfo == null) {
            return "";
        }
        // Starts from the layout's landing URL, so types that are none of image, preload, gif or
        // feed keep it; the image, preload and gif branch assigns the same value again.
        String url = adLayoutInfo.getLandingUrl();
        if (adData.isImageType() || adData.isPreloadType() || adData.isGifType()) {
            url = adLayoutInfo.getLandingUrl();
        } else if (adData.isFeedType()) {
            AdInfo adInfo = adData.getDownloadConfig();
            boolean isAppInstall = false;
            if (adInfo != null) {
                // Install state is looked up with the download config's getUrl value; a missing
                // download config counts as not installed.
                isAppInstall = (PackageUtils.isPackageInstalledCached(context, adInfo.getUrl()) == 1);
            }
            // Preload ads also take this path inside the feed branch: installed gives the click
            // URL, and preload but not installed gives the deep link.
            if (isAppInstall || adData.isPreloadType()) {
                if (isAppInstall) {
                    url = adLayoutInfo.getClickUrl();
                } else {
                    url = adLayoutInfo.getDeepLink();
                }
            } else {
                AdConfig adConfig = adData.getNativeConfig();
                // isVivoAdPhone runs before the null check; with a null config it only asks
                // SystemUtils, and the && then sends the call to the deep-link branch.
                if (isVivoAdPhone(adConfig) && adConfig != null) {
                    url = adConfig.getExtraString();
                    // An empty extra string falls back to the deep link.
                    if (TextUtils.isEmpty(url)) {
                        url = adLayoutInfo.getDeepLink();
                    }
                } else {
                    url = adLayoutInfo.getDeepLink();
                }
            }
        }
        return url;
    }

    /**
     * 获得actionText字段值
     */
    public static String getActionText(Context context, AdData adData) {
        if (context == null || adData == null) {
            return "";
        }
        // Default text for every case that no later branch replaces, including a missing download
        // config; image, gif and HTML types assign the same entry again.
        String actionText = StringDecoder.decode(new byte[]{}, 146);
        if (adData.isImageType() || adData.isGifType() || adData.isHtmlType()) {
            actionText = StringDecoder.decode(new byte[]{}, 146);
        } else {
            AdInfo2 adInfo = adData.getDownloadConfig();
            if (adInfo != null) {
                if (adData.isPreloadType()) {
                    // Preload ads check install state with the placement ID, not the package name,
                    // and choose between two decoded entries.
                    if ((PackageUtils.isPackageInstalledCached(context, adInfo.getPlacementId()) == 1)) {
                        actionText = EncryptedStringDecoder.decode(new byte[]{}, 85);
                    } else {
                        actionText = EncryptedStringDecoder.decode(new byte[]{}, 191);
                    }
                } else {
                    // Non-preload ads check the package name; when installed, an interact config
                    // whose value is exactly 1 selects one text, and any other value or no config
                    // selects another.
                    if ((PackageUtils.isPackageInstalledCached(context, adInfo.getPackageName()) == 1)) {
                        NamedValue interactModle = adData.getInteractConfig();
                        if (interactModle != null && 1 == interactModle.getValue()) {
                            actionText = StringDecoder.decode(new byte[]{}, 79);
                        } else {
                            actionText = StringDecoder.decode(new byte[]{}, 203);
                        }
                    } else {
                        // Not installed: a default text that a non-empty extra string from the
                        // native config replaces when isVivoAdPhone holds.
                        actionText = EncryptedStringDecoder.decode(new byte[]{}, 26);
                        AdConfig adConfig = adData.getNativeConfig();
                        if (isVivoAdPhone(adConfig)) {
                            if (adConfig != null) {
                                String extraString = adConfig.getExtraString();
                                if (!TextUtils.isEmpty(extraString)) {
                                    actionText = extraString;
                                }
                            }
                        } else {
                            String appName = adInfo.getAppName();
                            String pkgName = adInfo.getPackageName();
                            // Otherwise the text changes only when the download config is not
                            // enabled, has an app name, and DownloadUtils.isApkValid accepts the
                            // package with its expire time, using the AdManager2 context rather
                            // than the caller's.
                            if (!adInfo.isEnabled() && !TextUtils.isEmpty(appName)) {
                                if (DownloadUtils.isApkValid(AdManager2.getInstance().getContext(), pkgName, adInfo.getExpireTime())) {
                                    actionText = StringDecoder.decode(new byte[]{}, 168);
                                }
                            }
                        }
                    }
                }
            }
        }
        return actionText;
    }

    /**
     * 获得Button是否可点击字段值
     */
    public static int getButtonText(Context context, AdData adData) {
        // Returns a code rather than text, following the same install and interact branches as
        // getActionText, though HTML type is not singled out here. It returns -1 for null input or
        // a missing download config, and 3 for image or gif. For preload ads: installed 2,
        // otherwise 4. Otherwise: installed with interact value 1 gives 3, installed otherwise
        // gives 2, and not installed gives 1.
        if (context == null || adData == null) {
            return -1;
        }
        int buttonText = -1;
        if (adData.isImageType() || adData.isGifType()) {
            buttonText = 3;
        } else {
            AdInfo2 adInfo = adData.getDownloadConfig();
            if (adInfo != null) {
                if (adData.isPreloadType()) {
                    if ((PackageUtils.isPackageInstalledCached(context, adInfo.getPlacementId()) == 1)) {
                        buttonText = 2;
                    } else {
                        buttonText = 4;
                    }
                } else {
                    if ((PackageUtils.isPackageInstalledCached(context, adInfo.getPackageName()) == 1)) {
                        NamedValue interactModle = adData.getInteractConfig();
                        if (interactModle != null && 1 == interactModle.getValue()) {
                            buttonText = 3;
                        } else {
                            buttonText = 2;
                        }
                    } else {
                        buttonText = 1;
                    }
                }
            }
        }
        return buttonText;
    }

    /**
     * 获得InstallStatus字段值
     */
    public static String getInstallStatus(Context context, AdData adData) {
        // adData must be non-null. Install state uses getUrl, as in getDescription.
        boolean isAppInstall = false;
        AdInfo adInfo = adData.getDownloadConfig();
        if (adInfo != null) {
            isAppInstall = (PackageUtils.isPackageInstalledCached(context, adInfo.getUrl()) == 1);
        }
        String installStatus = EncryptedStringDecoder.decode(new byte[]{}, 115);
        // Material types 2, 5 and 6 share this path; when installed, types 5 and 6 keep the
        // default entry, while type 2 chooses by whether an interact config exists, without
        // reading its value.
        if (adData.getMaterialType() == 2 || adData.getMaterialType() == 5
                || adData.getMaterialType() == 6) {
            if (isAppInstall) {
                if ((adData.getMaterialType() == 6) ||
                        (adData.getMaterialType() == 5)) {
                    installStatus = EncryptedStringDecoder.decode(new byte[]{}, 115);
                } else {
                    NamedValue interactModle = adData.getInteractConfig();
                    if (interactModle == null) {
                        installStatus = EncryptedStringDecoder.decode(new byte[]{}, 137);
                    } else {
                        installStatus = EncryptedStringDecoder.decode(new byte[]{}, 157);
                    }
                }
            } else {
                // Not installed: an entry that a non-empty extra string can replace, as in
                // getActionText.
                installStatus = EncryptedStringDecoder.decode(new byte[]{}, 99);
                AdConfig adConfig = adData.getNativeConfig();
                if (isVivoAdPhone(adConfig)) {
                    if (adConfig != null) {
                        String extraString = adConfig.getExtraString();
                        if (!TextUtils.isEmpty(extraString)) {
                            installStatus = extraString;
                        }
                    }
                }
            }
        } else if (adData.getMaterialType() == 9) {
            if (isAppInstall) {
                installStatus = EncryptedStringDecoder.decode(new byte[]{}, 150);
            } else {
                installStatus = StringDecoder.decode(new byte[]{}, 190);
            }
        } else if (adData.getMaterialType() != 1 && adData.getMaterialType() == 8) {
            installStatus = EncryptedStringDecoder.decode(new byte[]{}, 162);
        }
        return installStatus;
    }

    /**
     * 获得title字段值
     */
    public static String getTitle(AdData adData) {
        // Returns the settings' version name; a null adData, config or settings gives an empty
        // string, but a null version name is returned as null.
        if (adData == null) {
            return "";
        }
        String title = "";
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig != null) {
            AppInfo appInfo = adConfig.getSettings();
            if (appInfo != null) {
                title = appInfo.getVersionName();
            }
        }
        return title;
    }

    /**
     * 获得subtitle字段值
     */
    public static String getSubtitle(AdData adData) {
        // Returns the settings' permissions value, with the same fallbacks as getTitle.
        if (adData == null) {
            return "";
        }
        String subtitle = "";
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig != null) {
            AppInfo appInfo = adConfig.getSettings();
            if (appInfo != null) {
                subtitle = appInfo.getPermissions();
            }
        }
        return subtitle;
    }

    /**
     * Null gives -1; otherwise the BaseParser.AdConstants platform ID, replaced by the video
     * config's code only for auto-play ads that have a video config.
     */
    public static int getPlatformId(AdData adData) {
        if (adData == null) {
            return -1;
        }
        int platformId = BaseParser.AdConstants.platformId;
        if (adData.isAutoPlay()) {
            if (adData.getVideoConfig() != null) {
                platformId = adData.getVideoConfig().getCode();
            }
        }
        return platformId;
    }

    /**
     * Reads the extra config's type; -1 when adData, the native config or the extra config is
     * null.
     */
    public static int getAppVersionCode(AdData adData) {
        int versionCode = -1;
        if (adData != null && adData.getNativeConfig() != null && adData.getNativeConfig().getExtraConfig() != null) {
            versionCode = adData.getNativeConfig().getExtraConfig().getType();
        }
        return versionCode;
    }

    /**
     * Reads the extra config's URL; null rather than empty when any link of the chain is missing,
     * which getIconDrawable handles with TextUtils.isEmpty.
     */
    public static String getAppVersionName(AdData adData) {
        String versionName = null;
        if (adData != null && adData.getNativeConfig() != null && adData.getNativeConfig().getExtraConfig() != null) {
            versionName = adData.getNativeConfig().getExtraConfig().getUrl();
        }
        return versionName;
    }

    /**
     * The end-card source takes precedence over the banner deep link; empty when neither config
     * exists.
     */
    public static String getImageUrl(AdData adData) {
        String aadImgUrl = "";
        if (adData != null) {
            if (adData.getEndCardConfig() != null) {
                aadImgUrl = adData.getEndCardConfig().getSource();
            } else if (adData.getBannerConfig() != null) {
                aadImgUrl = adData.getBannerConfig().getDeepLink();
            }
        }
        return aadImgUrl;
    }

    /**
     * adData must be non-null. Types 1 and 8 use the end-card version and landing title; all other
     * types, including preload, read the download config's title. A preload ad of type 8 matches
     * the first test and so uses the download config.
     */
    public static String getLandingUrl(AdData adData) {
        String link_url = "";
        if (adData.getMaterialType() == 2 || adData.getMaterialType() == 5 ||
                adData.getMaterialType() == 6 || adData.isPreloadType()) {
            AdInfo2 adInfo = adData.getDownloadConfig();
            if (adInfo != null) {
                link_url = adInfo.getTitle();
            }
        } else if (adData.getMaterialType() == 8) {
            AdInfo adInfo = adData.getLandingConfig();
            if (adInfo != null) {
                link_url = adInfo.getTitle();
            }
        } else if (adData.getMaterialType() == 1) {
            AdMediaInfo adMediaInfo = adData.getEndCardConfig();
            if (adMediaInfo != null) {
                link_url = adMediaInfo.getVersion();
            }
        } else {
            AdInfo2 adInfo = adData.getDownloadConfig();
            if (adInfo != null) {
                link_url = adInfo.getTitle();
            }
        }
        return link_url;
    }

    /**
     * Types 2, 5, 6 and 12 and preload ads read the download icon, and type 8 the landing icon; an
     * empty icon leaves "". Any other type returns the position ID.
     */
    public static String getDownloadUrl(AdData adData) {
        if (adData == null) {
            return "";
        }
        String icon = "";
        if (adData.getMaterialType() == 2 || adData.getMaterialType() == 5
                || adData.getMaterialType() == 6 || adData.getMaterialType() == 12 || adData.isPreloadType()) {
            AdInfo adInfo = adData.getDownloadConfig();
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getIcon())) {
                icon = adInfo.getIcon();
            }
        } else if (adData.getMaterialType() == 8) {
            AdInfo adInfo = adData.getLandingConfig();
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getIcon())) {
                icon = adInfo.getIcon();
            }
        } else {
            icon = adData.getPosId();
        }
        return icon;
    }

    /**
     * adData must be non-null; returns the download config's getUrl value, the same value the
     * install checks in getDescription and getInstallStatus use.
     */
    public static String getPackageName(AdData adData) {
        String pkgName = "";
        AdInfo adInfo = adData.getDownloadConfig();
        if (adInfo != null) {
            pkgName = adInfo.getUrl();
        }
        return pkgName;
    }

    /**
     * Takes the first end-card permissions entry when that list is non-empty, else the banner
     * click URL, else "".
     */
    public static String getCoverImageUrl(AdData adData) {
        String clickUrl = "";
        if (adData != null) {
            if (adData.getEndCardConfig() != null && adData.getEndCardConfig().getPermissions() != null && !adData.getEndCardConfig().getPermissions().isEmpty()) {
                clickUrl = adData.getEndCardConfig().getPermissions().get(0);
            } else if (adData.getBannerConfig() != null) {
                clickUrl = adData.getBannerConfig().getClickUrl();
            }
        }
        return clickUrl;
    }

    /**
     * Download-type ads, per AdChecker, take the download config's title; otherwise the end-card
     * version, then the banner link URL.
     */
    public static String getDeveloperName(AdData adData) {
        String link_url = "";
        if (adData != null) {
            if (AdChecker.isDownloadType(adData)) {
                link_url = adData.getDownloadConfig().getTitle();
            } else if (adData.getEndCardConfig() != null) {
                link_url = adData.getEndCardConfig().getVersion();
            } else if (adData.getBannerConfig() != null) {
                link_url = adData.getBannerConfig().getLinkUrl();
            }
        }
        return link_url;
    }

    /**
     * Returns the end-card name or, without an end card, the banner mode as a string, such as "2"
     * for mode 2.
     */
    public static String getPrivacyUrl(AdData adData) {
        String mode = "";
        if (adData != null) {
            if (adData.getEndCardConfig() != null) {
                mode = adData.getEndCardConfig().getName();
            } else if (adData.getBannerConfig() != null) {
                mode = String.valueOf(adData.getBannerConfig().getMode());
            }
        }
        return mode;
    }

    /**
     * 描述：判断关键字段信息是否完整
     *
     * @return 判断广告渲染所需字段是否完整，true-不完整，false-完整
     */
    public static boolean isInfoIncomplete(AdData adData) {
        // adData must be non-null; a missing banner config counts as incomplete.
        boolean isIncomplete;
        int materialType = adData.getMaterialType();
        ReportConfig adInfo = adData.getBannerConfig();
        if (adInfo == null) {
            return true;
        }
        String landingUrl = adInfo.getLinkUrl();
        String deeplink = adInfo.getDeepLink();
        String clickUrl = adInfo.getClickUrl();
        String url = "";
        AdInfo adDownLoadInfo = adData.getDownloadConfig();
        AdInfo adLandingInfo = adData.getLandingConfig();
        // The icon source differs from getDownloadUrl: direct-type ads use the download icon here,
        // while types 5 and 6 fall through to the position ID.
        if (materialType == 2 || adData.isPreloadType() || adData.isDirectType() || materialType == 12) {
            if (adDownLoadInfo != null) {
                url = adDownLoadInfo.getIcon();
            }
        } else if (materialType == 8) {
            if (adLandingInfo != null) {
                url = adLandingInfo.getIcon();
            }
        } else {
            url = adData.getPosId();
        }
        // All four values must be non-empty. For example, a type-8 ad with full banner fields but
        // no landing config leaves url as "" and returns true.
        if (TextUtils.isEmpty(landingUrl) || TextUtils.isEmpty(deeplink) || TextUtils.isEmpty(url) || TextUtils.isEmpty(clickUrl)) {
            isIncomplete = true;
        } else {
            isIncomplete = false;
        }
        return isIncomplete;
    }

    /**
     * True only for material type 12 with a non-empty description.
     */
    public static boolean isQuickApp(AdData adData) {
        return adData != null && adData.getMaterialType() == 12
                && !TextUtils.isEmpty(adData.getDesc());
    }

    /**
     * Returns the settings' developer value, or "" when adData, config or settings is null.
     */
    public static String getPermissionInfo(AdData adData) {
        if (adData == null) {
            return "";
        }
        String developerInfo = "";
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig != null) {
            AppInfo appInfo = adConfig.getSettings();
            if (appInfo != null) {
                developerInfo = appInfo.getDeveloper();
            }
        }
        return developerInfo;
    }

    /**
     * Returns 1 only when the banner link URL, the banner deep link and getDownloadUrl are all
     * non-empty; otherwise 0, including when adData is null or there is no banner.
     */
    public static int getDownloadFlag(AdData adData) {
        String url = null;
        String deepLink = null;
        if (adData == null) {
            return 0;
        }
        int stLinked = 0;
        if (adData.getBannerConfig() != null) {
            url = adData.getBannerConfig().getLinkUrl();
            deepLink = adData.getBannerConfig().getDeepLink();
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(deepLink) && !TextUtils.isEmpty(AdDisplayUtils.getDownloadUrl(adData))) {
            stLinked = 1;
        }
        return stLinked;
    }

    /**
     * A non-empty getAppVersionName value is passed with defaultIcon to
     * DrawableUtils.loadIconDrawable. Otherwise actionText is compared with two decoded entries to
     * choose between two argument pairs for createDrawable.
     */
    public static Drawable getIconDrawable(Context context, AdData adData, String actionText, int defaultIcon) {
        Drawable drawable;
        if (!TextUtils.isEmpty(AdDisplayUtils.getAppVersionName(adData))) {
            drawable = DrawableUtils.loadIconDrawable(context, defaultIcon, AdDisplayUtils.getAppVersionName(adData));
        } else {
            if (StringDecoder.decode(new byte[]{}, 91).equals(actionText)
                    || EncryptedStringDecoder.decode(new byte[]{}, 168).equals(actionText)) {
                drawable = DrawableUtils.createDrawable(context, defaultIcon, StringDecoder.decode(new byte[]{}, 190),
                        StringDecoder.decode(new byte[]{}, 96));
            } else {
                drawable = DrawableUtils.createDrawable(context, defaultIcon, EncryptedStringDecoder.decode(new byte[]{}, 44),
                        EncryptedStringDecoder.decode(new byte[]{}, 133));
            }
        }
        return drawable;
    }

    /**
     * Returns the settings' package name, or "" when any link is null.
     */
    public static String getDeveloperInfo(AdData adData) {
        if (adData == null) {
            return "";
        }
        String developerInfo = "";
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig != null) {
            AppInfo appInfo = adConfig.getSettings();
            if (appInfo != null) {
                developerInfo = appInfo.getPackageName();
            }
        }
        return developerInfo;
    }

    /**
     * 获得下载text状态
     */
    public static int getDownloadTextStatus(Context context, AdData adData) {
        if (context == null || adData == null) {
            return -1;
        }
        // Codes: -1 for null input or a missing download config; 1 for image or gif; for preload,
        // installed 2 and otherwise 4; installed with interact value 1 gives 1, otherwise 2; not
        // installed gives 3.
        int downLoadtext = -1;
        if (adData.isImageType() || adData.isGifType()) {
            downLoadtext = 1;
        } else {
            AdInfo2 adInfo = adData.getDownloadConfig();
            if (adInfo != null) {
                if (adData.isPreloadType()) {
                    if ((PackageUtils.isPackageInstalledCached(context, adInfo.getPlacementId()) == 1)) {
                        downLoadtext = 2;
                    } else {
                        downLoadtext = 4;
                    }
                } else {
                    if ((PackageUtils.isPackageInstalledCached(context, adInfo.getPackageName()) == 1)) {
                        NamedValue interactModle = adData.getInteractConfig();
                        if (interactModle != null && 1 == interactModle.getValue()) {
                            downLoadtext = 1;
                        } else {
                            downLoadtext = 2;
                        }
                    } else {
                        downLoadtext = 3;
                        // Unlike getActionText, this tests SystemUtils.isVivoPhone directly and
                        // ignores the native config's enabled flag. When that test is false, the
                        // isApkValid check can turn 3 into 8.
                        if (!SystemUtils.isVivoPhone()) {
                            String appName = adInfo.getAppName();
                            String pkgName = adInfo.getPackageName();
                            if (!adInfo.isEnabled() && !TextUtils.isEmpty(appName)) {
                                if (DownloadUtils.isApkValid(AdManager2.getInstance().getContext(), pkgName, adInfo.getExpireTime())) {
                                    downLoadtext = 8;
                                }
                            }
                        }
                    }
                }
            }
        }
        return downLoadtext;
    }

    /**
     * 按listener的id从extendMap中获取extra值
     */
    public static String getExtraValue(AdData adData, AdModelInfo adModelInfo, AdRequestListener listener) {
        // Only AdModelInfo.EXTENDED can yield a value.
        if (adModelInfo != AdModelInfo.EXTENDED) {
            return "";
        }
        if (adData == null) {
            return "";
        }
        String extraValue = "";
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig != null) {
            Map<String, Object> map = adConfig.getExtendMap();
            // A missing extend map or listener returns "" before the lookup.
            if (map == null || listener == null) {
                return "";
            }
            // The key is the listener ID as a string, so ID 7 looks up "7"; values that are not
            // String instances leave "".
            Object object = map.get(String.valueOf(listener.getId()));
            if (object instanceof String) {
                extraValue = "" + object;
            }
        }
        return extraValue;
    }

    /**
     * 根据广告类型选择对应的文案配置
     */
    public static AdLayout selectTextInfo(AdData adData, HashMap<Integer, AdLayout> map) {
        // Returns null for null input or an absent key. The tests run in order, so an ad that is
        // both image and preload gets the image keys. Image ads use 3 when interact status is on,
        // else 2. Preload uses 4 and gif uses 5. Feed ads use 3 or 1, and any other type uses 1.
        AdLayout adLayoutInfo = null;
        if (adData == null || map == null) {
            return adLayoutInfo;
        }
        if (adData.isImageType()) {
            if (adData.isInteractStatusOn()) {
                adLayoutInfo = map.get(3);
            } else {
                adLayoutInfo = map.get(2);
            }
        } else if (adData.isPreloadType()) {
            adLayoutInfo = map.get(4);
        } else if (adData.isGifType()) {
            adLayoutInfo = map.get(5);
        } else if (adData.isFeedType()) {
            if (adData.isInteractStatusOn()) {
                adLayoutInfo = map.get(3);
            } else {
                adLayoutInfo = map.get(1);
            }
        } else {
            adLayoutInfo = map.get(1);
        }
        return adLayoutInfo;
    }

    /**
     * A null config depends only on the phone check; otherwise the config must also be enabled.
     */
    public static boolean isVivoAdPhone(AdConfig adConfig) {
        if (adConfig == null) {
            return SystemUtils.isVivoPhone();
        }
        return adConfig.isEnabled() && SystemUtils.isVivoPhone();
    }

    public static String getPermissionsUrl(AdData adData) {
        if (adData == null) {
            return "";
        }
        String permissionsUrl = "";
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig != null) {
            AppInfo appInfo = adConfig.getSettings();
            if (appInfo != null) {
                permissionsUrl = appInfo.getPrivacyUrl();
            }
        }
        return permissionsUrl;
    }

    /**
     * Mutates extraMap in place and adds at most one entry. Auto play mode is tested first, so if
     * both modes report true only the auto entry is added; neither mode adds nothing.
     */
    public static void putExtraParams(AdData adData, Map<String, String> extraMap) {
        if (adData == null || extraMap == null) {
            return;
        }
        AdConfig adConfig = adData.getNativeConfig();
        if (adConfig != null) {
            if (adConfig.isPlayModeAuto()) {
                extraMap.put(EncryptedStringDecoder.decode(new byte[]{}, 42),
                        StringDecoder.decode(new byte[]{}, 51));
            } else if (adConfig.isPlayModeManual()) {
                extraMap.put(EncryptedStringDecoder.decode(new byte[]{}, 174),
                        StringDecoder.decode(new byte[]{}, 93));
            }
        }
    }
}
