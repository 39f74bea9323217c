/*
 * Robolectric tests for the activities that open as dialogs over the game: the auth notice, the
 * agreement dialog with its refusal flow, the text popup, and the debug panel reached through a
 * hidden gesture on the banner. Every test sets up SKUPlayerAcitvity before the dialog it checks.
 * RemoteConfig's result code, the BannerAgent singleton and DebugState's flag are static state
 * shared between tests, so @After puts each back after every test.
 */
package com.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;
import com.milelia.PopupTextActivity;
import com.quatetia.devinfo.DeviceInfoActivity;
import com.renvatec.ProtocolDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ShellTest;
import app.ads.config.AppConfig;
import app.assets.loader.PreferenceStore;
import app.debugmode.state.DebugState;
import app.net.sign.RemoteConfig;
import celb.work.SKUPlayerAcitvity;
import sdk.banner.BannerAgent;

public class DialogActivitiesTest extends ShellTest {

    @After
    public void resetAnswers() {
        // Puts back -1, the state the agreement tests that set no mode rely on as no mode from the
        // server.
        RemoteConfig.obtain().resultCode = -1;
        // BannerAgent.getInstance hands out the instance kept in this static field; clearing it
        // keeps one test's agreed flag from showing up in the next.
        ReflectionHelpers.setStaticField(BannerAgent.class, "instance", null);
        DebugState.enabled = false;
    }

    @Test
    public void theAuthNoticeClosesOnlyByItsButton() {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        Activity auth = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        // Back is expected to be ignored: the activity must still be unfinished afterwards.
        auth.onBackPressed();
        assertFalse(auth.isFinishing());
        auth.findViewById(R.id.xql).performClick();
        assertTrue(auth.isFinishing());
    }

    @Test
    public void theAgreementIsAgreedWithItsLinksAndAgeBadge() {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        AppConfig.getInstance().setReservedLevel(2);
        Activity protocol = Robolectric.buildActivity(ProtocolDialogActivity.class).setup().get();
        // no notice items in the config: the SDK agreement row
        assertEquals(View.VISIBLE, protocol.findViewById(R.id.pt_tv_2).getVisibility());
        assertEquals(View.GONE, protocol.findViewById(R.id.pt_tv_1).getVisibility());
        Spanned notice = (Spanned) ((TextView) protocol.findViewById(R.id.pt_1)).getText();
        // getSpans over the whole text counts every ClickableSpan, so exactly two links must be in
        // the notice.
        assertEquals(2, notice.getSpans(0, notice.length(), ClickableSpan.class).length);
        View badge = protocol.findViewById(R.id.wb_edit_age_appropriate_tips);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // no agreement mode from the server counts as mode 6: a refusal is asked again
        assertEquals(View.VISIBLE, protocol.findViewById(R.id.wb_edit_protocol_bt_negative).getVisibility());

        // One click must both record agreement on the BannerAgent singleton and finish the dialog.
        protocol.findViewById(R.id.wb_edit_protocol_bt_positive).performClick();
        assertTrue(BannerAgent.getInstance(protocol).agreed);
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void aRefusalIsAskedAgainInModeSixOnly() {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        Activity protocol = Robolectric.buildActivity(ProtocolDialogActivity.class).setup().get();
        // With no server mode, close does not finish: it shows a confirm dialog and turns the
        // agreement's root view INVISIBLE, so only the confirm dialog is seen.
        protocol.findViewById(R.id.wb_edit_protocol_bt_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(View.INVISIBLE, protocol.findViewById(R.id.Wb_Protocol_rootview).getVisibility());
        // Refusing in the confirm dialog leaves agreed false and finishes the agreement activity
        // too.
        confirm.findViewById(R.id.btn_negative).performClick();
        assertFalse(BannerAgent.getInstance(protocol).agreed);
        assertTrue(protocol.isFinishing());

        // mode 4: the close button closes at once, and a refusal is not offered
        RemoteConfig.obtain().resultCode = 4;
        // A fresh activity is built after the result code is set, so this instance is created
        // under mode 4.
        Activity again = Robolectric.buildActivity(ProtocolDialogActivity.class).setup().get();
        again.findViewById(R.id.wb_edit_protocol_bt_close).performClick();
        assertTrue(again.isFinishing());
        // The latest dialog is still the first test's confirm dialog, which shows closing in mode
        // 4 opened no new one.
        assertEquals(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theTextPopupShowsItsExtraAndClosesOnAnOutsideTouch() {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        // The message goes under the blank-named extra the popup reads.
        Intent intent = new Intent().putExtra("", "Server maintenance at noon");
        Activity popup = Robolectric.buildActivity(PopupTextActivity.class, intent).setup().get();
        assertEquals("Server maintenance at noon", ((TextView) popup.findViewById(R.id.popup_message)).getText().toString());
        // Opening the popup must store true under these blank names; the false default means only
        // a stored value passes.
        assertTrue(PreferenceStore.getBooleanPref("", "", false));
        long now = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE event at 0,0 is handed straight to onTouchEvent, which is expected to
        // finish the popup.
        popup.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theHiddenMenuOpensTheDebugPanelBehindItsCode() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        View banner = AppConfig.getInstance().buildBanner(game, false);
        // Three downs on the banner are the gesture that opens the panel; each event gets a fresh
        // uptime as its down and event time.
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        // Robolectric records started activities without launching them, so the intent is taken
        // from the application shadow and the panel is built from it.
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        DeviceInfoActivity panel = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        // The panel asks for its code as soon as it is created; its content view rph exists but
        // stays INVISIBLE until a code is accepted.
        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing());
        assertNotNull(panel.findViewById(R.id.rph));
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.rph).getVisibility());

        // the code is built from hidden text: an empty answer does not open the panel, it closes
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the click queued, so the toast and the finish can be seen.
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(DebugState.enabled);
        assertTrue(panel.isFinishing());
    }
}
