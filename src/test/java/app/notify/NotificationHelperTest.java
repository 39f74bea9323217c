/*
 * Tests the download notification helper against Robolectric's notification manager. Each download
 * url gets its own id and channel, and progress and completion update that notification. Its tap
 * goes through NotificationReceiver to open the finished file. The helper is a static singleton,
 * reset after each test, and most tests hand it the system manager before calling show, since
 * without it nothing is posted.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jh.qhdzz.vivo.R;
import com.receiver.NotificationReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import app.ShellTest;

public class NotificationHelperTest extends ShellTest {
    private static final String URL = "http://127.0.0.1/game.apk";
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager system = app.getSystemService(NotificationManager.class);

    @After
    public void forgetHelper() {
        // Clearing the singleton gives the next test a fresh helper without a manager.
        NotificationHelper.instance = null;
    }

    @Test
    public void theNotificationServiceNameIsHiddenSoNothingIsPosted() {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        assertNull(helper.manager);
        helper.show("Game", "Downloading", URL, 1, 1);
        // The notification is still built, and its channel id is the url's numeric id as a string.
        assertEquals(String.valueOf(helper.idFor(URL)), helper.notification.getChannelId());
        assertEquals(0, shadowOf(system).size());
    }

    // The tests below hand the helper the system's manager, which it looks up under a hidden name.
    @Test
    public void aDownloadNotificationShowsProgressThenCompletionAndATapOpensTheFile() throws Exception {
        NotificationHelper helper = helperWithManager();
        helper.show("Game", "Downloading", URL, 1, 1);
        int id = helper.idFor(URL);
        assertNotNull(system.getNotificationChannel(String.valueOf(id)));
        helper.updateProgress(40, URL);
        Notification shown = shadowOf(system).getNotification(id);
        assertEquals(40, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        File apk = new File(app.getExternalCacheDir(), "game.apk");
        // A real file on disk is handed to completion, and getFile must return this same File
        // object.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        helper.onDownloadComplete(apk, URL);
        assertEquals(100, shadowOf(system).getNotification(id).extras.getInt(Notification.EXTRA_PROGRESS));
        assertSame(apk, helper.getFile(URL));

        // The content intent is a PendingIntent; Robolectric's shadow exposes the Intent it wraps,
        // which targets NotificationReceiver.
        Intent tap = shadowOf(shadowOf(system).getNotification(id).contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        new NotificationReceiver().onReceive(app, tap);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertEquals("content", open.getData().getScheme());
    }

    // Two downloads at once: each one's progress and completion keep its own title and channel.
    @Test
    public void eachDownloadsNotificationKeepsItsOwnContent() {
        NotificationHelper helper = helperWithManager();
        String other = "http://127.0.0.1/other.apk";
        helper.show("Game", "Downloading", URL, 1, 1);
        helper.show("Other", "Downloading", other, 1, 1);
        int id = helper.idFor(URL);
        helper.updateProgress(40, URL);
        Notification shown = shadowOf(system).getNotification(id);
        // Showing the second download did not overwrite the first one's title or channel.
        assertEquals("Game", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(String.valueOf(id), shown.getChannelId());
        helper.onDownloadComplete(new File(app.getExternalCacheDir(), "game.apk"), URL);
        assertEquals("Game", shadowOf(system).getNotification(id).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theCustomStyleUsesItsLayout() {
        NotificationHelper helper = helperWithManager();
        helper.show("Game", "Downloading", URL, 1, 2);
        Notification shown = shadowOf(system).getNotification(helper.idFor(URL));
        // Style 2 builds the notification from the notification_style layout.
        assertEquals(R.layout.notification_style, shown.contentView.getLayoutId());
    }

    @Test
    public void theStyleThatKeepsTheBuilderShowsOnTheFirstCall() {
        NotificationHelper helper = helperWithManager();
        helper.show("Game", "Downloading", URL, 1, 3);
        // Style 3 must post a notification on its first show call.
        assertNotNull(shadowOf(system).getNotification(helper.idFor(URL)));
    }

    @Test
    public void aCancelledNotificationStaysGoneWhenProgressComesLate() {
        NotificationHelper helper = helperWithManager();
        helper.show("Game", "Downloading", URL, 1, 1);
        helper.cancel(URL);
        helper.updateProgress(70, URL);
        // The main looper is drained so any progress update posted later would have run before the
        // check.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(system).getAllNotifications().isEmpty());
    }

    /**
     * Sets the helper's manager field directly to the system's manager.
     */
    private NotificationHelper helperWithManager() {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        helper.manager = system;
        return helper;
    }
}
