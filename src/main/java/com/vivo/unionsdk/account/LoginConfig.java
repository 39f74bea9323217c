/*
 * Holds the context, app id and config needed to start SDK initialization later, and decides
 * whether login is allowed. init must run before startLogin, since startLogin hands the stored
 * values to SdkManager and reads the package name from the stored context. isLoginAllowed reads
 * one ConfigFlagStore flag when Helpers.isVivoMobile() is true and the negation of another
 * otherwise. resolveLoginFlag then lets an already started login turn a false result into true
 * when isVivoMobile is false.
 */
package com.vivo.unionsdk.account;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.ConfigFlagStore;
import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class LoginConfig {
    private Context appContext;
    private String appId;
    private VivoConfigInfo configInfo;
    private boolean loginStarted = false;

    public static class InstanceHolder {
        public static LoginConfig instance = new LoginConfig();
    }

    private LoginConfig() {
        // 私有构造函数，防止外部实例化
    }

    public static LoginConfig getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context appContext, String appId, VivoConfigInfo configInfo) {
        this.appContext = appContext.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    public void startLogin() {
        loginStarted = true;
        String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 162);
        String msg2 = StringDecoder.decode(new byte[]{}, 108);
        LOG.d(msg, msg2);

        SdkManager.getInstance().initialize(appContext, appId, configInfo);
        HashMap<String, String> params = new HashMap<>();
        String func = EncryptedStringDecoder.decryptString(new byte[]{}, 177);
        String arg0 = StringDecoder.decode(new byte[]{}, 153);
        params.put(func, arg0);
        Reporter.reportMap(params, appContext, 1, appContext.getPackageName(), null);
    }

    public boolean resolveLoginFlag(boolean loginFlag) {
        // With isVivoMobile false and loginFlag false, the answer becomes whether startLogin has
        // run; in every other case loginFlag is returned unchanged.
        if (!Helpers.isVivoMobile() && !loginFlag) {
            return loginStarted;
        }
        return loginFlag;
    }

    public boolean isLoginAllowed(Context cxt, int loginFlag) {
        boolean isLogin = true;
        if (Helpers.isVivoMobile()) {
            isLogin = ConfigFlagStore.getInstance(cxt).getBoolean(EncryptedStringDecoder.decryptString(new byte[]{}, 199));
        } else {
            isLogin = !ConfigFlagStore.getInstance(cxt).getBoolean(StringDecoder.decode(new byte[]{}, 216));
        }
        String msg = EncryptedStringDecoder.decryptString(new byte[]{}, 106) + Helpers.isVivoMobile() + EncryptedStringDecoder.decryptString(new byte[]{}, 65) + isLogin;
        LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 122), msg);
        // Example: isVivoMobile false and the flag false give isLogin true; loginFlag 2 makes it
        // false, yet resolveLoginFlag returns true if startLogin was already called.
        if (loginFlag == 2) {
            isLogin = false;
        }
        return getInstance().resolveLoginFlag(isLogin);
    }
}
