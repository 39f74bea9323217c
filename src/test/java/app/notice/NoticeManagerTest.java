/*
 * Tests when a login notice dialog is shown. A notice record is put straight into a new manager
 * and the reply handling runs from there. The latest Robolectric dialog is then compared across
 * loads to tell whether a new one appeared. A once-only level shows a single time, a counted level
 * its number of times, and a daily level again once the stored day changes.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.ShellTest;
import app.assets.loader.PreferenceStore;
import celb.work.SKUPlayerAcitvity;

public class NoticeManagerTest extends ShellTest {

    // The reply's marker and keys are hidden, so no reply parses in this copy: the notice is put
    // in as the parse puts it, and the reply's handling goes on from there.
    private static Dialog load(int level, int times, int button) {
        SettingsRecord notice = new SettingsRecord();
        notice.setUrl("n" + level);
        notice.setTitle("The servers restart at noon.");
        notice.setLabel("Maintenance");
        notice.setCount(7);
        notice.setLevel(level);
        // Width carries the number of times to show and height the button choice; in these tests
        // button 2 gives "Next" and 1 gives "Exit game".
        notice.setWidth(times);
        notice.setHeight(button);
        NoticeManager manager = new NoticeManager();
        manager.noticeMap.put(notice.getUrl(), notice);
        // The single sorted id equals the count set on the notice.
        manager.idList_sort = new Integer[]{7};
        manager.isLoad = true;
        manager.loadNotices("{}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNoticeShowsOnceOrItsNumberOfTimes() {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        Dialog once = load(1001, 0, 2);
        assertTrue(once.isShowing());
        assertEquals("Maintenance", ((TextView) once.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("The servers restart at noon.", ((TextView) once.findViewById(R.id.login_notice_tip)).getText().toString());
        assertEquals("Next", ((TextView) once.findViewById(R.id.login_notice_confirm)).getText().toString());
        once.findViewById(R.id.login_notice_confirm).performClick();
        assertFalse(once.isShowing());
        // The same dialog comes back, so no second dialog was made for level 1001.
        assertSame(once, load(1001, 0, 2));

        Dialog first = load(1003, 2, 1);
        assertEquals("Exit game", ((TextView) first.findViewById(R.id.login_notice_confirm)).getText().toString());
        Dialog second = load(1003, 2, 1);
        assertNotSame(first, second);
        // With times 2, a new dialog appears on the second load but not on the third.
        assertSame(second, load(1003, 2, 1));
    }

    @Test
    public void aDailyNoticeShowsAgainOnAnotherDay() {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        Dialog today = load(1002, 0, 2);
        assertTrue(today.isShowing());
        assertSame(today, load(1002, 0, 2));
        int yesterday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        // Storing yesterday's day of year under the notice's url key makes today's load show the
        // daily notice again.
        PreferenceStore.putIntPref("", "n1002", yesterday);
        assertNotSame(today, load(1002, 0, 2));
    }
}
