// Stand-in for the connection to an old game-centre app (before its plugin service), which is not on this
// device: it reports the connection failed (3, as PluginConnection does when it can't bind).
package com.vivo.unionsdk.plugin2;

import android.content.Context;

public class LegacyStrategy extends ConnectStrategy {

    public LegacyStrategy(Context context, String appKey, int clientType, StrategyListener listener) {
        super(context, appKey, clientType, listener);
    }

    @Override
    public void start() {
        listener.onResult(3);
    }
}
