package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.impl.DefaultSdkClient;
import com.vivo.unionsdk.impl.DefaultUnionApi;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;

// The SDK's built-in clients, used when no plugin APK gives its own: on the maker's phones, which have the
// game-centre app, DefaultSdkClient hands everything to that app; elsewhere the reduced DefaultUnionApi
// works alone over the web. DefaultUnionApi is also the degrade client.
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new DefaultUnionApi();
    }

    // The Activities recorded before the client existed are handed to the app-state tracker.
    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int minor) {
        ActivityStateManager.getInstance().initialize(context, activityInfos);
        return Helpers.isVivoMobile() ? new DefaultSdkClient() : new DefaultUnionApi();
    }
}
