package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.jh.qhdzz.vivo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import analytics.core.CDKeyDialog;
import app.ShellTest;
import app.assets.service.api.ApproveDialog;
import app.config.AdConfigHolder;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.PromptDialog;
import celb.work.SKUPlayerAcitvity;

public class HiddenLayoutDialogsTest extends ShellTest {

    private static int contentViews(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildCount();
    }

    // Their layouts, or the inflater service, are looked up by hidden names: each shows empty.
    @Test
    public void theDialogsShowEmptyWithoutTheirHiddenLayouts() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        Dialog[] dialogs = {new ActionDialog(game, 40, "Choose a payment"), new PromptDialog(game), new CDKeyDialog(game, 0)};
        for (Dialog dialog : dialogs) {
            dialog.show();
            assertTrue(dialog.isShowing());
            assertEquals(0, contentViews(dialog));
        }
    }

    // With no buttons found, the dialog still takes its listeners.
    @Test
    public void theActionDialogTakesListenersWithoutItsButtons() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        ActionDialog dialog = new ActionDialog(game, 40, "Choose a payment");
        View.OnClickListener listener = v -> { };
        dialog.setPrimaryClickListener(listener);
        dialog.setSecondaryClickListener(listener);
        assertSame(listener, ActionDialog.getPrimaryListener(dialog));
    }

    // With no percent views found, a positive progress leaves the dialog as it is.
    @Test
    public void theActionDialogTakesProgressWithoutItsPercentViews() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        ActionDialog dialog = new ActionDialog(game, 40, "Choose a payment");
        dialog.setProgress(0.5f);
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    // The agreement's answer is kept as a Boolean under the blank name that these dialogs read
    // their layout type from as an int: that reads as the default, and they still show.
    @Test
    public void theDialogsShowAfterTheAgreementIsAnswered() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdConfigHolder.getService(ApproveDialog.class).showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.lhb).performClick();
        Dialog[] dialogs = {new ActionDialog(game, 40, "Choose a payment"), new PromptDialog(game)};
        for (Dialog dialog : dialogs) {
            dialog.show();
            assertTrue(dialog.isShowing());
        }
    }
}
