/*
 * Wraps SdkClient and DebugSettings to open a link, toggle debug mode and build a map of report
 * parameters.
 */
package com.vivo.mobilead.util;

import shield.sdk.client.core.api.SdkClient;
import shield.sdk.client.core.api.debug.DebugSettings;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdModelManager;

import java.util.HashMap;
import java.util.Map;

public class SdkHelper {
    public static void openLink(Context ctx, String url) {
        // Does nothing when ctx is null or url is empty.
        if (ctx != null && !TextUtils.isEmpty(url)) {
            SdkClient.open(ctx, url);
        }
    }

    /**
     * The map always starts with four keys set to "", and with an empty token only those are
     * returned. It then adds, in order, a fetched value, a value derived from the token together
     * with the token itself, and the model info. A failure in either of the first two steps
     * returns the map built so far, while a failure of the last step is ignored.
     */
    public static Map<String, String> buildReportParams(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 179), "");
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 59), "");
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 175), "");
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 192), "");
        if (TextUtils.isEmpty(token)) {
            return params;
        }
        String valueKey = EncryptedStringDecoder.decode(new byte[]{}, 44);
        try {
            params.put(valueKey, SdkClient.getInstance().fetchValue(null));
        } catch (Exception e) {
            return params;
        }
        String derivedKey = StringDecoder.decode(new byte[]{}, 198);
        try {
            // If deriveValue throws, neither this put nor the token put runs, so the token appears
            // only alongside its derived value.
            params.put(derivedKey, SdkClient.getInstance().deriveValue(token));
            params.put(EncryptedStringDecoder.decode(new byte[]{}, 160), token);
        } catch (Exception e2) {
            return params;
        }
        String managerKey = StringDecoder.decode(new byte[]{}, 218);
        try {
            params.put(managerKey, AdModelManager.getInstance().getModelInfo());
        } catch (Exception e3) {
        }
        return params;
    }

    public static void setDebugMode(boolean debugMode) {
        DebugSettings.setDebugMode(debugMode);
    }
}
