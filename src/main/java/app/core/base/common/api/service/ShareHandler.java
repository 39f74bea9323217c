package app.core.base.common.api.service;

import android.app.Activity;
import android.content.Context;

/** The sharing service the game looks up: share page, share dialog, share editor, viewer. */
public interface ShareHandler {

    void startSharePage(Activity activity, String link);

    void showShareDialog(Activity activity, String url, String coverImage);

    void startShareEditor(Context context, String link, String clipboardText, String activityId);

    void openInViewer(Activity activity, String url);
}
