package app.net.sign;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.config.AppConfig;

/**
 * The sign-in and agreement settings that the platform's server hands the shell. Nothing fetches
 * them yet, so they keep their defaults: no icon mode (0), no message, no poll interval, and no
 * config handed (hasConfig).
 */
public final class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    public int cacheMode;
    public String message = "";
    public int pollInterval;
    public boolean hasConfig;
    // the agreement mode (2..6: which buttons the agreement offers); -1 until the server says
    public int resultCode = -1;
    // each company's user agreement, privacy policy and third-party notice pages
    public String[] agreementUrls = {};
    public String[] privacyUrls = {};
    public String[] thirdPartyUrls = {};

    public static RemoteConfig obtain() {
        return instance;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public String getMessage() {
        return message;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public boolean hasConfig() {
        return hasConfig;
    }

    public int getResultCodeValue() {
        return resultCode;
    }

    // Opens the company's user agreement.
    public void shareOnPlatform(Activity activity, int company) {
        open(activity, agreementUrls, company);
    }

    // Opens the company's privacy policy.
    public void shareContent(Activity activity, int company) {
        open(activity, privacyUrls, company);
    }

    // Opens the company's third-party notice.
    public void shareDirect(Activity activity, int company) {
        open(activity, thirdPartyUrls, company);
    }

    private static void open(Activity activity, String[] urls, int company) {
        if (company < urls.length && !TextUtils.isEmpty(urls[company])) {
            AppConfig.openUrl(activity, urls[company]);
        }
    }
}
