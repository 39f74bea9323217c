package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;

import com.vivo.sdkplugin.data.PluginInfo;
import com.vivo.unionsdk.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {

    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    // The name and value of the signature parameter for a POST body. The signing key belongs to the
    // server protocol, which is not here, so requests go unsigned.
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        return new String[0];
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    // The URL without its query and fragment.
    public static String getPureUrl(String url) {
        return Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString();
    }

    // Adds the signed-in account's record to the parameters.
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        PluginInfo account = AccountManager.getInstance().getAccountInfo();
        if (account != null) {
            account.fillParams(params);
        }
    }
}
