package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.ui.DialogHostActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

// Opens the SDK's pages and the game-centre app's pages.
public class JumpUtils {

    // Opens the SDK's page host in the package with the page's address and params.
    public static void jumpToClientActivity(Activity activity, String uri, String pkg, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName(pkg, DialogHostActivity.class.getName());
        if (params != null) {
            intent.putExtra(DialogHostActivity.EXTRA_PARAMS, new HashMap<>(params));
        }
        start(activity, intent);
    }

    // Opens the game-centre app at the address, for the game's package.
    public static void jumpToGameCenter(Activity activity, String uri, String pkg, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.putExtra(DialogHostActivity.EXTRA_PARAMS, new HashMap<>(params));
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "no page for " + intent, e);
        }
    }
}
