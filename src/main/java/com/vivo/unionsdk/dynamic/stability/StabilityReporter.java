package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

// Logs how the client was loaded and how long it took, and how plugin installs went.
public class StabilityReporter {
    private static final String TAG = "StabilityReporter";

    public static class StabilityRecord {
        public long totalMillis;
        public long clientMillis;
        public long initMillis;

        @Override
        public String toString() {
            return "total=" + totalMillis + " client=" + clientMillis + " init=" + initMillis;
        }
    }

    // loadType: 0 plugin client, 1 default client, 2 plugin failed, 3 timed out.
    public static void report(Context context, int loadType, StabilityRecord record) {
        LOG.i(TAG, "client " + loadType + " " + record);
    }

    public static void reportLoadResult(Context context, int result, String pluginId, int source) {
        LOG.i(TAG, "plugin " + pluginId + " load " + result + " from " + source);
    }

    public static void recordVersion(Context context, String version) {
        LOG.i(TAG, "download version " + version);
    }

    public static void reportResult(Context context, int result, int code, String version) {
        LOG.i(TAG, "install " + version + " result " + result + " code " + code);
    }
}
