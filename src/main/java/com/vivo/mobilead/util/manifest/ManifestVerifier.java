/*
 * Singleton entry point whose checkAll runs the manifest checks in a fixed order: required
 * permissions, a required activity, then an integer metadata value. Each check throws
 * IllegalStateException when it fails, so a later check runs only if the earlier ones passed.
 */
package com.vivo.mobilead.util.manifest;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtil;

public class ManifestVerifier {

    private static volatile ManifestVerifier instance;

    private ManifestVerifier() {
    }

    public static ManifestVerifier getInstance() {
        if (instance == null) {
            synchronized (ManifestVerifier.class) {
                if (instance == null) {
                    instance = new ManifestVerifier();
                }
            }
        }
        return instance;
    }

    /**
     * Reads an int from application metadata, using 0 when the key is absent. If the read itself
     * fails, for example because metaData is null, it only logs; if the read succeeds the value
     * must be exactly 6151, so an absent key, read as 0, throws.
     */
    private void checkMetaData(Context context) {
        int version = -1;
        boolean error = false; // 发生获取异常
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = appInfo.metaData.getInt(StringDecoder.decode(new byte[]{}, 202), 0);
            LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 151), EncryptedStringDecoder.decryptString(new byte[]{}, 214) + version);
        } catch (Exception e) {
            error = true;
        }
        if (error) {
            LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 187));
        }
        if (!error && version != 6151) {
            LogUtil.logWarning(EncryptedStringDecoder.decryptString(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 27));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 176));
        }
    }

    public void checkPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }

    public void checkAll(Context context) {
        checkPermissions(context);
        checkManifestActivity(context);
        checkMetaData(context);
    }

    public boolean checkManifestActivity(Context context) {
        return ManifestChecker.checkActivity(context, StringDecoder.decode(new byte[]{}, 219));
    }

}
