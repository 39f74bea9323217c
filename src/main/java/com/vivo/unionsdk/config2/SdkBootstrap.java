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
        if (!UnionManager.getInstance().isSelfCheckEnabled()) return;
        if (!Helpers.isDynamicEnv()) {
            String tag = StringDecoder.decode(new byte[]{}, 116) + Helpers.isDynamicEnv();
            LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 216), tag);
            ThreadUtils.runOnWorkerThread(new AssetConfigChecker(context));
        }
    }

    public static void verifyInterfaceNames() {
        String className1 = ISdkClient.class.getCanonicalName();
        boolean bool1 = TextUtils.equals(StringDecoder.decode(new byte[]{}, 35), className1);

        String className2 = IClientPolicy.class.getCanonicalName();
        boolean bool2 = TextUtils.equals(EncryptedStringDecoder.decryptString(new byte[]{}, 122), className2);
        if (!bool1 || !bool2) throw new RuntimeException(EncryptedStringDecoder.decryptString(new byte[]{}, 121));
    }
}
