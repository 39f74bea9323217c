/*
 * Builds the parameter map for one device report and hands it to DataLoader for sending.
 * reportInfo makes sure a map exists. fillParams then adds product, the persistent UUID, time
 * stamps, versions, package, identifier and channel fields. fillIdentifiers runs last and adds
 * device IDs unless a value already in the map is blocklisted or incomplete. The lazily built
 * singleton holds the application context, the cached UUID and a Handler on its own background
 * thread.
 */
package com.vivo.unionsdk.report;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.sdkplugin.data.PluginManager;
import com.vivo.unionsdk.ConfigFlagStore;
import com.vivo.unionsdk.account.InitManager;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.config.PrefStore;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.q.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DeviceInfoHelper {

    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static DeviceInfoHelper instance = null;
    private String uuid;
    private Context context;
    private Handler handler;

    private DeviceInfoHelper(Context context) {
        this.context = context;
        // The thread is started before its Looper is taken for the Handler. Nothing in this class
        // quits it, so it keeps running as long as the process does.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 32));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Once the instance
     * exists, the context passed in later calls is ignored.
     */
    public static synchronized DeviceInfoHelper getInstance(Context context) {
        if (null == instance) {
            // Only the application context is kept, so the singleton does not pin an Activity in
            // memory.
            instance = new DeviceInfoHelper(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public static void reportInfo(HashMap<String, String> params, Context context, int from, String packageName, String channelId, String channel, boolean isCancellation) {
        // 保证填充后的参数能被发送
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // isCancellation arrives in fillParams as queryChannelParams. When it is true, the channel
        // parameters from ChannelManager are added to the map.
        fillParams(params, context, from, packageName, channelId, channel, isCancellation);
        // A from value of 0 selects the first send target; any other value selects the second. The
        // extra arguments to send are passed as null.
        DataLoader.send(from == 0 ? EncryptedStringDecoder.decryptString(new byte[]{}, 130) : EncryptedStringDecoder.decryptString(new byte[]{}, 3),params, null, null);
    }

    /**
     * Looks first in memory, then in ConfigFlagStore, and only then creates a random UUID and
     * saves it. Once saved, the same value comes back after a restart.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = ConfigFlagStore.getInstance(context).getUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                ConfigFlagStore.getInstance(context).setUuid(uuid);
            }
        }
        return uuid;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int type, String packageName, String identifier, String channel, boolean queryChannelParams) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // With no identifier given, the plugin registered for packageName supplies both identifier
        // and channel, replacing any channel the caller passed. If no plugin is found, the host
        // package becomes the identifier and the channel is left as given.
        if (TextUtils.isEmpty(identifier)) {
            PluginInfo plugin = PluginManager.getInstance().findPlugin(packageName);
            if (plugin != null) {
                identifier = plugin.getIdentifier();
                channel = plugin.getChannel();
            } else {
                identifier = PluginManager.getInstance().getHostPackage();
            }
        }
        String product = Device.getProductName();
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 29), product);

        String uuid = DeviceInfoHelper.getInstance(context).getUuid();
        params.put(StringDecoder.decode(new byte[]{}, 243), uuid);

        // The same moment is sent in two forms: epoch milliseconds here, and Date.toString below.
        // Failures in the Date form are caught and only logged.
        String stampString = String.valueOf(System.currentTimeMillis());

        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 180), stampString);
        String reportTime = StringDecoder.decode(new byte[]{}, 143);
        try {
            params.put(reportTime, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 41), e.toString());
        }

        String version = Helpers.formatPackageVersion(context);
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 136), version);

        String dataType = String.valueOf(type);
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 174), dataType);

        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 21), packageName);

        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 199), EncryptedStringDecoder.decryptString(new byte[]{}, 224));

        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 162), identifier);

        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 101), channel);

        // The client version code is added only while InitManager reports it as enabled. Otherwise
        // that key is absent from the map.
        if (InitManager.getInstance().isEnabled()) {
            int clientVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 204));
            params.put(StringDecoder.decode(new byte[]{}, 32), "" + clientVersion);
        }

        String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decode(new byte[]{}, 235), systemVersion);
        // The SDK version value is a decoded prefix joined to the version from
        // DynamicClientManager.
        String sdkVersion = EncryptedStringDecoder.decryptString(new byte[]{}, 211) + DynamicClientManager.getInstance().getSdkVersion();
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 155), sdkVersion);

        if (queryChannelParams) {
            String channelParams = ChannelManager.getInstance().getChannelParams();
            params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 20), channelParams);
        }
        //添加id 设备标识信息
        fillIdentifiers(params, context);
    }

    /**
     * If the check value that fillIdentifiers reads from the map is in this list, no device
     * identifiers are added at all.
     */
    private static final List<String> blockedValues = new ArrayList<String>() {
        {
            add(StringDecoder.decode(new byte[]{}, 196));                      //黑名单
            add(EncryptedStringDecoder.decryptString(new byte[]{}, 224));
            add(StringDecoder.decode(new byte[]{}, 144));
            add(StringDecoder.decode(new byte[]{}, 233));
            add(StringDecoder.decode(new byte[]{}, 222));
            add(EncryptedStringDecoder.decryptString(new byte[]{}, 98));
            add(StringDecoder.decode(new byte[]{}, 66));
            add(EncryptedStringDecoder.decryptString(new byte[]{}, 10));
            add(EncryptedStringDecoder.decryptString(new byte[]{}, 65));
            add(EncryptedStringDecoder.decryptString(new byte[]{}, 57));
            add(StringDecoder.decode(new byte[]{}, 45));
            add(EncryptedStringDecoder.decryptString(new byte[]{}, 226));
        }
    };

    public static void fillIdentifiers(HashMap<String, String> params, Context context) {
        String checkValue = params.get(EncryptedStringDecoder.decryptString(new byte[]{}, 46));
        if (!TextUtils.isEmpty(checkValue) && blockedValues.contains(checkValue)) {
            LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 71));
            return;
        }
        String extraValue = params.get(EncryptedStringDecoder.decryptString(new byte[]{}, 98));
        // For either of two specific check values, identifiers are added only when the companion
        // entry read just above is non-empty. For example, a matching check value with an empty
        // companion entry returns here with nothing added.
        if ((TextUtils.equals(checkValue, StringDecoder.decode(new byte[]{}, 94)) || TextUtils.equals(checkValue, StringDecoder.decode(new byte[]{}, 211)))
                && TextUtils.isEmpty(extraValue)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 116));
            return;
        }
        // Device ID lookup runs only on API 28 and above. On older releases this block adds
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                String vaid = idInfo.getVaid();
                params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 38), vaid);
                String oaid = null;
                if (idInfo instanceof OaidIdInfo) {
                    oaid = ((OaidIdInfo)idInfo).getOaid();
                }
                // An empty OAID from the device, or an IdInfo that is not an OaidIdInfo, falls
                // back to the stored preference value, which defaults to an empty string.
                if (TextUtils.isEmpty(oaid)) {
                    PrefStore prefStore = new PrefStore(context);
                    oaid = prefStore.getString(StringDecoder.decode(new byte[]{}, 113), "");
                }

                params.put(StringDecoder.decode(new byte[]{}, 148), oaid);

            } else {
                // When no ID info is available, the keys are still sent, with empty values.
                params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 179), "");
                params.put(StringDecoder.decode(new byte[]{}, 243), "");
            }
        }

        // Adds the IMEI only when the default preferences hold an opt-in flag, which defaults to
        // false, and only on releases below API 29. A null context skips this step.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(EncryptedStringDecoder.decryptString(new byte[]{}, 48), false)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String imei = Device.getImei(context);
                params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 65), imei);
            }
        }
    }
}
