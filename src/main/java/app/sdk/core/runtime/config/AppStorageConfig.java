package app.sdk.core.runtime.config;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.assets.loader.Logger;
import app.bootstrap.AppSdkManager;
import app.bootstrap.RequestOptions;

import android.content.Context;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.File;

public class AppStorageConfig {
    public static AppStorageConfig instance;
    public int level = -1;
    public String region;
    public String appVersion;
    public String sessionToken;
    public String accountId;
    public String secretKey;
    public String deviceId;
    public String appName;
    public String tokenKey;
    public String userName;
    public String cacheKey;

    public static AppStorageConfig getInstance() {
        if (null == instance) {
            instance = new AppStorageConfig();
            instance.init();
        }
        return instance;
    }

    public final void init() {
        String externalFilesDir = "";
        Context context = AppSdkManager.getSharedInstance().getContext();
        if (context != null) {
            if (AppSdkManager.getSharedInstance().getContext()
                    .getExternalFilesDir(null) != null) {
                externalFilesDir = AppSdkManager.getSharedInstance()
                        .getContext().getExternalFilesDir(null)
                        .getAbsolutePath();
            } else {
                Logger.logDebug(
                        EncryptedStringDecoder.decryptString(new byte[]{}, 107),
                        StringDecoder.decode(new byte[]{}, 230)
                );
            }
        } else {
            Logger.logDebug(
                    StringDecoder.decode(new byte[]{}, 113),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 152)
            );
        }
        externalFilesDir = TextUtils.isEmpty(externalFilesDir)
                ? ""
                : externalFilesDir;
        String mPath = externalFilesDir;
        Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 84),
                EncryptedStringDecoder.decryptString(new byte[]{}, 0) + mPath
        );
        File file = new File(mPath,
                EncryptedStringDecoder.decryptString(new byte[]{}, 84));
        if (file.exists()) {
            try {
                IniFileReader.load(file);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.logDebug(
                    EncryptedStringDecoder.decryptString(new byte[]{}, 249),
                    StringDecoder.decode(new byte[]{}, 230) + file.getPath()
            );

            Boolean.parseBoolean(IniFileReader.getValue(
                    StringDecoder.decode(new byte[]{}, 118),
                    StringDecoder.decode(new byte[]{}, 70)));

            String level_str = IniFileReader.getValue(
                    EncryptedStringDecoder.decryptString(new byte[]{}, 40),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 102));
            if (!TextUtils.isEmpty(level_str)) {
                level = Integer.valueOf(level_str);
                Utils.setLevel(level);
            }

            if (level == 1) {
                RequestOptions.Builder builder = new RequestOptions.Builder();
                builder.reset();
                builder.setFlagA(true);
                RequestOptions options = builder.build();
                if (options != null) {
                    app.log.logger.Logger.getInstance()
                            .setDebug(options.isEnabledFlagA());
                }
                AppSdkManager.getSharedInstance()
                        .setLogEnabled(options.isEnabledFlagA());
            }

            region = IniFileReader.getValue(EncryptedStringDecoder.decryptString(new byte[] {}, 205),
                    StringDecoder.decode(new byte[] {}, 133));
            if (!TextUtils.isEmpty(region)) {
                Utils.setRegion(region);
            }
            cacheKey = IniFileReader.getValue(StringDecoder.decode(new byte[] {}, 62),
                    EncryptedStringDecoder.decryptString(new byte[] {}, 233));
            if (!TextUtils.isEmpty(cacheKey)) {
                Utils.setCacheKey(cacheKey);
            }
            appVersion = IniFileReader.getValue(EncryptedStringDecoder.decryptString(new byte[] {}, 237),
                    EncryptedStringDecoder.decryptString(new byte[] {}, 87));
            if (!TextUtils.isEmpty(appVersion)) {
                Utils.setAppVersion(appVersion);
            }
            sessionToken = IniFileReader.getValue(EncryptedStringDecoder.decryptString(new byte[] {}, 155),
                    StringDecoder.decode(new byte[] {}, 123));
            if (!TextUtils.isEmpty(sessionToken)) {
                Utils.setSessionToken(sessionToken);
            }
            accountId = IniFileReader.getValue(StringDecoder.decode(new byte[] {}, 109),
                    StringDecoder.decode(new byte[] {}, 211));
            if (!TextUtils.isEmpty(accountId)) {
                Utils.setAccountId(accountId);
            }
            secretKey = IniFileReader.getValue(StringDecoder.decode(new byte[] {}, 140),
                    EncryptedStringDecoder.decryptString(new byte[] {}, 158));
            if (!TextUtils.isEmpty(secretKey)) {
                Utils.setSecretKey(secretKey);
            }
            deviceId = IniFileReader.getValue(EncryptedStringDecoder.decryptString(new byte[] {}, 243),
                    StringDecoder.decode(new byte[] {}, 173));
            if (!TextUtils.isEmpty(deviceId)) {
                Utils.setDeviceId(deviceId);
            }
            appName = IniFileReader.getValue(StringDecoder.decode(new byte[] {}, 142),
                    EncryptedStringDecoder.decryptString(new byte[] {}, 169));
            if (!TextUtils.isEmpty(appName)) {
                Utils.setAppName(appName);
            }
            tokenKey = IniFileReader.getValue(EncryptedStringDecoder.decryptString(new byte[] {}, 193),
                    StringDecoder.decode(new byte[] {}, 196));
            if (!TextUtils.isEmpty(tokenKey)) {
                Utils.setTokenKey(tokenKey);
            }
            userName = IniFileReader.getValue(StringDecoder.decode(new byte[] {}, 38),
                    StringDecoder.decode(new byte[] {}, 98));
            if (!TextUtils.isEmpty(userName)) {
                Utils.setUserName(userName);
            }
        } else {
            Logger.logDebug(
                    EncryptedStringDecoder.decryptString(new byte[]{}, 153),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 196)
            );
        }
    }

    public int getLevel() {
        return level;
    }
}
