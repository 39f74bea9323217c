/*
 * A clickable text span that draws its text underlined in a fixed colour and, on click, opens its
 * URL through AppConfig.openLink using the activity from AppSdkManager. When no activity is
 * available at click time, it posts OpenLinkRunnable to run after 500 ms, which looks up the
 * activity again and opens the same URL.
 */
package app.ads.config;

import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.bootstrap.AppSdkManager;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class LinkSpan extends ClickableSpan {

    private final String url;
    private final int color;

    public LinkSpan(AppConfig appConfig, final String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View view) {

        Activity activity = AppSdkManager.getSharedInstance().getActivityOrTop();

        String msg = StringDecoder.decode(new byte[] {}, 123)
                + url + EncryptedStringDecoder.decryptString(new byte[] {}, 112) + activity;

        Logger.logTagged(StringDecoder.decode(new byte[] {}, 182), msg);

        if (activity != null) {
            AppConfig.openLink(activity, url);
        }
        else {
            // No activity yet: retry shortly
            MainThread.postDelayed2(new OpenLinkRunnable(this), 500L);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Calling super first lets the base span apply its defaults before the colour and
        // underline here override them.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(true);
    }

    public class OpenLinkRunnable implements Runnable {

        public OpenLinkRunnable(LinkSpan outer) {
            this.outer = outer;
        }

        private final LinkSpan outer;

        @Override
        public void run() {

            // The activity is looked up again at run time rather than captured at click time, so
            // it reflects whatever activity exists after the delay and may still be null.
            AppConfig.openLink(AppSdkManager.getSharedInstance().getActivityOrTop(), outer.url);
        }

    }
}
