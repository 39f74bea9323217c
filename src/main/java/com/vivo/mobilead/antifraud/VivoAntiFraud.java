package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.content.pm.PackageManager;

import com.vivo.mobilead.antifraud.device.DeviceIdManager;
import com.vivo.mobilead.antifraud.device.DeviceIdProvider;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

/**
 * The anti-fraud module's entry: the SDK hands it its option at the app's start; the module opens
 * its id stores and asks its server for the device's id, which it hands to the registered callback.
 */
public class VivoAntiFraud {
    public static VivoOption option;
    static IServerSmidCallback serverIdCallback;

    /** Who asks, where the module reports to, and the device data it must not collect. */
    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect;
        private String posId;
        private boolean taskReportEnabled = true;
        private boolean debugMode;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        /** The organization the requests are made for. */
        public String getChannel() {
            return organization;
        }

        public String getAppId() {
            return appId;
        }

        /** The key the requests are made with. */
        public String getConfigKey() {
            return publicKey;
        }

        /** The module's server. */
        public String getUrl() {
            return url;
        }

        public Set<String> getBlackList() {
            return notCollect;
        }

        /** The ad position the module works for; the SDK sets none. */
        public String getPosId() {
            return posId;
        }

        public boolean isTaskReportEnabled() {
            return taskReportEnabled;
        }

        public boolean isDebugMode() {
            return debugMode;
        }
    }

    /** Gets the server id the module's server gives the device, or the error. */
    public interface IServerSmidCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    /** Gets the device's id as the module knows it at the time. */
    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    /** Starts the module for the app: its id stores, then its request for the server id; false without an app. */
    public static boolean create(Application application, VivoOption vivoOption) {
        if (application == null) {
            return false;
        }
        option = vivoOption;
        AppContextHolder.context = application;
        String version = "";
        try {
            version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        DeviceIdManager.getInstance().init(application.getPackageName(), version);
        DeviceIdProvider.getInstance().triggerPoll();
        return true;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }
}
