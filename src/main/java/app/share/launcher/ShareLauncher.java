/*
 * Opens the editor and web-view screens through a singleton obtained from Singleton.getInstance.
 * launchEditor starts its activity synchronously and only from an Activity context. launchPreview
 * and launchPage post the start to the main thread instead.
 */
package app.share.launcher;

import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.core.Singleton;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.model2.ShareInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.editor.EditorActivity;
import com.daltabex.WebViewActivity;

public class ShareLauncher extends Singleton {
    public static ShareLauncher getShareLauncher() {
        return getInstance(ShareLauncher.class);
    }

    public void launchEditor(Context context, String url, String linkUrl, String activityId) {
        // A context that is not an Activity launches nothing. It only writes a debug log with the
        // url appended.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, EditorActivity.class);
            intent.putExtra(EncryptedStringDecoder.decode(new byte[]{}, 139), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 59), linkUrl);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 65), activityId);
            context.startActivity(intent);
        } else {
            String message = StringDecoder.decode(new byte[]{}, 68) + url;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 113), message);
        }
    }

    public void launchPreview(Context context, final String url) {
        // The url is passed on as the author argument, and the tag is null.
        launchPage(context, url, null);
    }


    public void launchPage(final Context context, final String author, final String tag) {
        // The intent is built and started inside the posted runnable, so context must still be
        // usable when the runnable runs.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                ShareInfo info = new ShareInfo();
                info.author = author;
                info.tag = tag;
                // The author value is the only extra placed on the intent.
                intent.putExtra(StringDecoder.decode(new byte[]{}, 226), info.author);
                context.startActivity(intent);
            }
        });
    }
}
