/*
 * Produces an ISdkClient and hands it once to a ClientReadyCallback. load posts a 5000 ms
 * UI-thread timeout and a worker task that may build a plugin client through the plugin's
 * IClientPolicy or else uses the bundled ClientPolicyImpl. Both tasks share the callback field.
 * Whichever reaches it first delivers a client and clears the field, so the other delivers
 * nothing. Each client that is built also replaces degradeClient.
 */
package com.vivo.unionsdk.clientloader;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.check.PluginUpdater;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkClientLoader {
    /**
     * Set by load and cleared after the first delivery, so null means the result has already been
     * handed out.
     */
    private ClientReadyCallback callback;
    private ISdkClient degradeClient;

    public void load(final Context context,
                     ClientReadyCallback callback,
                     final int minor) {
        this.callback = callback;
        // On timeout, fall back to the default client.
        final SafetyTask uiTask = new SafetyTask() {

            @Override
            public void doTask() {
                if (SdkClientLoader.this.callback != null) {
                    // Timeout path: cbType 3 marks a default client delivered because the worker
                    // had not finished.
                    SdkClientLoader.this.callback.onClientReady(createDefaultClient(context, minor), 3);
                    SdkClientLoader.this.callback = null;
                }
            }
        };
        // Delayed by 5000 ms, so it runs only if the worker has not removed it before then.
        ThreadUtils.runOnUiThread(
                5000L,
                uiTask);

        ThreadUtils.runOnWorkerThread(new SafetyTask() {

            @Override
            public void doTask() {
                resolveClient(context, minor);
                // If resolving took over 5000 ms, the timeout has already delivered, and the
                // client built here is not passed on.
                ThreadUtils.removeFromUiThread(uiTask);
            }
        });
    }

    private void resolveClient(Context context, final int minor) {
        ISdkClient client = null;
        // The cbType codes are: 1 when the plugin path is not taken, 0 when it yields a client,
        // and 2 when the plugin fails to load.
        int cbType = 1;
        boolean hasPolicyClientMeta = TextUtils.equals(ConfigManager.getInstance().getString(
                StringDecoder.decode(new byte[]{}, 81),
                StringDecoder.decode(new byte[]{118}, 71)),
                EncryptedStringDecoder.decryptString(new byte[]{}, 188));
        String minSdkVersionStr = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 131), String.valueOf(23));
        int minSdkVersion = Helpers.stringToInt(minSdkVersionStr, 23);
        // With no config entry the minimum is 23, so an API 22 device skips straight to the
        // default client.
        if (Helpers.isThirdApp()
                && hasPolicyClientMeta
                && Build.VERSION.SDK_INT >= minSdkVersion) {
            boolean isVivoMobile = Helpers.isVivoMobile();
            if (!isVivoMobile) {
                // Updates are checked only on non-vivo devices, before the plugin info is read.
                PluginUpdater.checkUpdate(context);
            }
            PluginInfo pluginInfo = PluginManager.getInstance(context).getPluginInfo();
            if (pluginInfo != null) {
                String version = EncryptedStringDecoder.decryptString(new byte[]{}, 53) + pluginInfo.pluginId;
                LOG.d(StringDecoder.decode(new byte[]{}, 4), version);
                client = createClientSafely(context, pluginInfo, minor);
                // A thrown error still yields the default client from createClientSafely, so
                // cbType is 0. Only a refused load gives null and 2.
                cbType = (client != null ? 0 : 2);
                StabilityReporter.reportLoadResult(context, cbType, pluginInfo.pluginId, 1);
            }

        }
        if (client == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 148));
            client = createDefaultClient(context, minor);
        }

        if (callback != null) {
            callback.onClientReady(client, cbType);
            callback = null;
        }
    }

    /**
     * Reports any Throwable from plugin loading and returns the default client instead, so callers
     * never see an exception.
     */
    private ISdkClient createClientSafely(
            Context context,
            PluginInfo pluginInfo,
            int minor) {
        try {
            return createPluginClient(context, pluginInfo, minor);
        } catch (Throwable tr) {
            ExceptionReporter.getInstance().report(tr, false);
            return createDefaultClient(context, minor);
        }
    }

    private ISdkClient createPluginClient(
            Context context,
            PluginInfo pluginInfo,
            int minor) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!PluginLoader.loadPlugin(context, pluginInfo)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, pluginInfo);
        // Load the IClientPolicy of the plugin.
        String clientPolicyClsv15 = EncryptedStringDecoder.decryptString(new byte[]{}, 49);
        // The class is loaded from the plugin's class loader without initialization and needs a
        // no-argument constructor. Any failure here goes to createClientSafely.
        IClientPolicy policy = (IClientPolicy) Class.forName(
                clientPolicyClsv15,
                false, classLoader).newInstance();
        // Create the degrade SdkClient.
        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, EncryptedStringDecoder.decryptString(new byte[]{}, 1), activityInfos, minor);
    }

    private ISdkClient createDefaultClient(
            Context context,
            int minor
    ) {
        IClientPolicy policy;
        // Load the DefaultClientPolicy directly.
        policy = new ClientPolicyImpl();
        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecoder.decode(new byte[]{}, 87), activityInfos, minor);
    }

    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    public interface ClientReadyCallback {

        void onClientReady(ISdkClient client, int cbType);
    }
}
