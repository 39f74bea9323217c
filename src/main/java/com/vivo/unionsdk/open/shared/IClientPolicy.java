package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

// Makes the SDK clients: the one that gets the game's calls and the reduced one kept beside it.
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int minor);
}
