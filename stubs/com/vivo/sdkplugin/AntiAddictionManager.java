// Stand-in for the service's anti-addiction module, which limits minors' play time with the service's
// servers and is not here: it starts nothing.
package com.vivo.sdkplugin;

import android.content.Context;

public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String accountToken, boolean debug) {
    }
}
