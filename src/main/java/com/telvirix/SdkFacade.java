/*
 * Static shortcuts to the shared AppSdkManager instance, asset reading, a process id lookup and
 * native library loading.
 */
package com.telvirix;

import app.assets.loader.AssetLoader;
import app.bootstrap.AppSdkManager;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

public class SdkFacade {
    public static int getVersion() {
        return AppSdkManager.getSharedInstance().getVersionCode();
    }

    public static Context getContext() {
        return AppSdkManager.getSharedInstance().getContext();
    }

    /**
     * Reads the named asset as text, using the shared manager's context.
     */
    public static String getData(String assetFileName) {
        return AssetLoader.readAssetText(AppSdkManager.getSharedInstance().getContext(), assetFileName);
    }

    public static String getPid() {
        return Utils.getPid();
    }

    /**
     * libName is the bare library name, as System.loadLibrary expects.
     */
    public static void init(String libName) {
        System.loadLibrary(libName);
    }
}
