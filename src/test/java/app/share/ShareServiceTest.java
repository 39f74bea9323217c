/*
 * Drives ShareServiceImpl against a Robolectric activity. Each entry point either starts an
 * activity (web viewer, survey page or editor) or shows a ShareDialog. The tests read back the
 * started intent, the URL its WebView loaded, or the clipboard. A null activity starts nothing.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltabex.WebViewActivity;
import com.editor.EditorActivity;
import com.jh.qhdzz.vivo.R;
import com.survey.SurveyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ShellTest;
import app.core.share.ShareDialog;
import app.share.service.ShareServiceImpl;

public class ShareServiceTest extends ShellTest {
    /**
     * Robolectric's WebView only records the URL it is given, so any address serves here.
     */
    private static final String LINK = "http://127.0.0.1/share";
    /**
     * JUnit builds a new test object for each test method, so every test gets a fresh activity
     * whose started intents it can read.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShareServiceImpl service = new ShareServiceImpl();

    @Test
    public void theSharePageOpensTheLinkInTheWebViewer() {
        service.startSharePage(game, LINK);
        // startSharePage posts its start to the main thread, so the looper must run before the
        // intent appears; openInViewer below starts at once without idling.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LINK, loadedUrl(WebViewActivity.class, started));
    }

    @Test
    public void theViewerOpensTheSurveyPage() {
        service.openInViewer(game, LINK);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LINK, loadedUrl(SurveyActivity.class, started));
    }

    @Test
    public void theShareDialogCopiesTheLink() {
        service.showShareDialog(game, LINK, null);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // The copy button is reached as the third child of the row that holds the dialog's cover
        // view.
        LinearLayout buttons = (LinearLayout) dialog.coverView.getParent();
        Button copy = (Button) buttons.getChildAt(2);
        assertEquals(game.getString(R.string.share_copy_link), copy.getText().toString());
        copy.performClick();
        // The link lands as the first item of the primary clip, and the same click dismisses the
        // dialog.
        assertEquals(LINK, game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theEditorOpensAndNothingStartsWithoutAnActivity() {
        service.startShareEditor(game, LINK, "text", "7");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        // the extras' names are hidden and fall together: the editor reads the last one put, the activity id
        assertEquals("7\n7", Robolectric.buildActivity(EditorActivity.class, started).setup().get().editor.getText().toString());
        // Both calls get a null activity; the looper runs afterwards so a posted start would still
        // show up, yet no intent is started.
        service.startSharePage(null, LINK);
        service.openInViewer(null, LINK);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * Builds the given activity class from the captured intent and reads, through its shadow, the
     * last URL its WebView loaded.
     */
    private static String loadedUrl(Class<? extends WebViewActivity> type, Intent intent) {
        WebViewActivity page = Robolectric.buildActivity(type, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.aou)).getLastLoadedUrl();
    }
}
