/*
 * Implements ShareHandler by dropping calls that have a null activity or context, then either
 * delegating to ShareLauncher or doing the UI work on the main thread. showShareDialog forwards
 * the dialog's result to SdkBridge, choosing text or link sharing by the result code. openInViewer
 * opens SurveyActivity with the url.
 */
package app.share.service;

import app.core.share.ShareDialog;
import app.core.base.common.api.service.ShareHandler;
import app.assets.loader.Logger;
import app.assets.loader.MainThreadUtils;
import app.share.launcher.ShareLauncher;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.bridge.SdkBridge;
import com.razerdp.annotations.modules.ServiceImpl;
import com.survey.SurveyActivity;

@ServiceImpl
public class ShareServiceImpl implements ShareHandler {
    @Override
    public void startSharePage(Activity activity, String link) {
        // A null activity returns silently, without logging.
        if (activity == null) {
            return;
        }
        // launchPreview sends the link as the page author, and the launcher itself posts the start
        // to the main thread.
        ShareLauncher.getShareLauncher().launchPreview(activity, link);
    }


    @Override
    public void showShareDialog(final Activity activity, final String url, final String coverImage) {
        if (activity == null) {
            return;
        }
        // The dialog is created, given its callback and shown inside one main-thread runnable, so
        // the callback is attached before the dialog appears.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog shareDialog = new ShareDialog(activity, url, coverImage);
                shareDialog.setCallback(new ShareDialog.Callback() {
                    @Override
                    public void onResult(String resultCode, String url) {
                        // This url parameter shadows the outer one, so SdkBridge receives the
                        // value the dialog reports. A result code that matches neither constant is
                        // ignored.
                        if (resultCode.equals(EncryptedStringDecoder.decode(new byte[]{}, 238))) {
                            SdkBridge.onTextShared(url);
                        } else if (resultCode.equals(StringDecoder.decode(new byte[]{}, 97))) {
                            SdkBridge.onLinkShared(url);
                        }
                    }

                    @Override
                    public void onDismiss(ShareDialog dialog) {

                    }
                });
                shareDialog.show();
            }
        });
    }

    @Override
    public void startShareEditor(Context context, String link, String clipboardText, String activityId) {
        if (context == null) {
            return;
        }
        // clipboardText is passed as the editor's linkUrl. A context that is not an Activity is
        // only logged by the launcher.
        ShareLauncher.getShareLauncher().launchEditor(context, link, clipboardText, activityId);
    }

    @Override
    public void openInViewer(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof Activity) {
                    // Starts SurveyActivity with the url as its single extra.
                    Intent intent = new Intent(activity, SurveyActivity.class);
                    intent.putExtra(EncryptedStringDecoder.decode(new byte[]{}, 78), url);
                    activity.startActivity(intent);
                } else {
                    String message = EncryptedStringDecoder.decode(new byte[]{}, 91) + url;
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 113), message);
                }
            }
        });
    }
}
