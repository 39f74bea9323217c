package com.vivo.mobilead.antifraud;

import android.app.Application;

import java.util.Set;

/** The anti-fraud module's entry: the SDK hands it its option, and a callback for the server id it gets. */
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
    }

    /** Gets the server id the module's server gives the device, or the error. */
    public interface IServerSmidCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    /** Takes the module's option for the app; false without an app. */
    public static boolean create(Application application, VivoOption vivoOption) {
        if (application == null) {
            return false;
        }
        option = vivoOption;
        return true;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }
}
