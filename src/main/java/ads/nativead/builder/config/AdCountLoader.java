/*
 * Reads one integer count from the extra-info JSON of the shared SDK remote config, logging both
 * the raw JSON and the parsed value.
 */
package ads.nativead.builder.config;

import app.bootstrap.AppSdkManager;
import app.ads.config.RemoteConfig;
import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 广告数量加载工具类
 */
public class AdCountLoader {
    /**
     * Returns 0 in several cases: the config is null, its extra info is empty, or the key is
     * absent or non-numeric, since optInt defaults to 0. It also returns 0 when parsing fails,
     * because the exception is printed and swallowed.
     */
    public static int loadCount() {
        int count = 0;
        
        RemoteConfig config = AppSdkManager.getSharedInstance().getConfig();
        if (config != null) {
            String strJson = config.getExtraInfo();
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 242), EncryptedStringDecoder.decryptString(new byte[]{}, 95) + strJson);
            if (!android.text.TextUtils.isEmpty(strJson)) {
                try {
                    JSONObject json = new JSONObject(strJson);
                    count = json.optInt(StringDecoder.decode(new byte[]{}, 9));
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 200) + count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return count;
    }
}
