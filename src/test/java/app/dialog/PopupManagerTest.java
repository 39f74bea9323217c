package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.jh.qhdzz.vivo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ShellTest;
import app.assets.service.api.ApproveDialog;
import app.config.AdConfigHolder;
import app.dialog.popup.PopupManager;
import app.service2.AppServiceImpl;
import celb.work.SKUPlayerAcitvity;

public class PopupManagerTest extends ShellTest {

    @Test
    public void theStartLooksUpThePopupServiceWhichWaitsForTheConfig() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AdConfigHolder.getService(ApproveDialog.class) instanceof AppServiceImpl);
        // the config listener has fired (no remote config: the defaults), the popup waits its timeout
        assertTrue(PopupManager.isAdLoaded(PopupManager.getInstance()));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // the XML switches are missing, which counts as on: the popup stays off
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity());

        // a channel the routes don't name opens nothing, and the routing runs once
        PopupManager.getInstance().routeToActivity();
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
        assertTrue(PopupManager.getInstance().handling);
    }

    @Test
    public void theAgreementIsAnsweredOnce() {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdConfigHolder.getService(ApproveDialog.class).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // 0.8 of the screen's shorter side (320 px)
        assertEquals(256, dialog.getWindow().getAttributes().width);

        dialog.findViewById(R.id.lhb).performClick();
        assertFalse(dialog.isShowing());
        // answered: the popup no longer waits for the config
        PopupManager.setAdLoaded(PopupManager.getInstance(), false);
        PopupManager.getInstance().loadAndShow(false);
        assertFalse(PopupManager.isAdLoaded(PopupManager.getInstance()));
    }
}
