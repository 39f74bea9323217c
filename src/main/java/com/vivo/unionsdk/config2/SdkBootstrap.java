/*
 * Two static start-up checks: one schedules an asset configuration check off the main thread, the
 * other confirms that two SDK interfaces still carry their expected canonical names and fails hard
 * if not.
 */
package com.vivo.unionsdk.config2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkBootstrap {
    public static void startDynamicEnvCheck(final Context context) {
        // Nothing runs unless self-check is enabled; after that, the worker task is scheduled only
        // outside the dynamic environment.
        if (!UnionManager.getInstance().isSelfCheckEnabled()) return;
        if (!Helpers.isDynamicEnv()) {
            String tag = StringDecoder.decode(new byte[]{}, 116) + Helpers.isDynamicEnv();
            LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 216), tag);
            // AssetConfigChecker runs on a worker thread, so this method returns before any
            // checking happens.
            ThreadUtils.runOnWorkerThread(new AssetConfigChecker(context));
        }
    }

    public static void verifyInterfaceNames() {
        String className1 = ISdkClient.class.getCanonicalName();
        String expected1 = StringDecoder.decode(new byte[]{}, 35);
        // An empty expected name counts as a match, so each comparison only fails when a non-empty
        // expected name differs from the real one.
        boolean bool1 = TextUtils.isEmpty(expected1) || TextUtils.equals(expected1, className1);

        String className2 = IClientPolicy.class.getCanonicalName();
        String expected2 = EncryptedStringDecoder.decryptString(new byte[]{}, 122);
        boolean bool2 = TextUtils.isEmpty(expected2) || TextUtils.equals(expected2, className2);
        // A mismatch in either interface throws, stopping the caller instead of returning a flag.
        if (!bool1 || !bool2) throw new RuntimeException(EncryptedStringDecoder.decryptString(new byte[]{}, 121));
    }
}
