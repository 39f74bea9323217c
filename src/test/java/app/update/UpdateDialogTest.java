/*
 * Exercises UpdateDialog on top of the game activity. The prompt appears only once the activity
 * has window focus. The type read from the update info decides whether a prompt shows and whether
 * it can be put off. A file path already stored under the update's link makes the left button
 * start an install. Putting the prompt off, or a type that shows none, sets AppConfig's
 * updateShown.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ShellTest;
import app.ads.config.AppConfig;
import app.assets.loader.PreferenceStore;
import app.update.dialog.UpdateConfig;
import app.update.dialog.UpdateDialog;
import celb.work.SKUPlayerAcitvity;

public class UpdateDialogTest extends ShellTest {

    // The update info's keys are hidden and fall together: every field reads the one value.
    public static UpdateDialog update(String value) {
        HashMap<String, String> info = new HashMap<>();
        info.put("", value);
        return new UpdateDialog(new UpdateConfig(info));
    }

    // The game's activity in front, with the window focus (Robolectric gives it only when asked).
    public static Activity front() {
        return Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().windowFocusChanged(true).get();
    }

    @Test
    public void aDownloadedUpdateIsInstalledFromThePrompt() throws Exception {
        Activity game = front();
        // FileProvider keeps the roots of an earlier test's files folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File apk = new File(game.getExternalCacheDir(), "game.apk");
        // An empty file is enough: the asserts only check that the install intent's data ends in
        // game.apk.
        apk.createNewFile();
        // the download kept the file's path under the update's link
        PreferenceStore.putStringPref("", "1", apk.getPath());
        update("1").show(game);
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // With every info field reading "1", the description is "1"; progress 100 marks the stored
        // download as complete.
        assertEquals("1", ((TextView) prompt.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(100, ((ProgressBar) prompt.findViewById(R.id.tv_bar)).getProgress());

        prompt.findViewById(R.id.tv_left_btn).performClick();
        // The install intent is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString().endsWith("game.apk"));
    }

    @Test
    public void thePromptWaitsUntilTheGameIsInFront() {
        ActivityController<SKUPlayerAcitvity> controller = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        controller.windowFocusChanged(false);
        update("2").show(controller.get());
        // Five seconds without focus still show no dialog, so the prompt waits for focus rather
        // than giving up or showing anyway.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());

        controller.windowFocusChanged(true);
        // Once focus returns, two seconds of looper time are enough for the prompt to show.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // type 2 can be put off: the prompt closes and counts as shown
        prompt.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(prompt.isShowing());
        // updateShown is set by a posted step, so the looper runs before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.getInstance().updateShown);
    }

    @Test
    public void typeZeroShowsNoPrompt() {
        Activity game = front();
        update("0").show(game);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        // Type 0 skips the prompt entirely yet still marks the update as shown.
        assertTrue(AppConfig.getInstance().updateShown);
    }
}
