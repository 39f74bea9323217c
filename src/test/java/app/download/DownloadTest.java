package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.daltabex.WebViewActivity;
import com.jh.qhdzz.vivo.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.LoopbackServer;
import app.ShellTest;
import app.assets.loader.PreferenceStore;
import app.update.UpdateDialogTest;

public class DownloadTest extends ShellTest {
    private final Context app = RuntimeEnvironment.getApplication();

    // Android runs the app in a process named after its package and starts WorkManager through the
    // manifest's androidx.startup provider; Robolectric, the host, names no process and starts no providers.
    @Before
    public void startWorkManager() {
        ShadowApplication.setProcessName(app.getPackageName());
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.jh.qhdzz.vivo.androidx-startup");
    }

    @After
    public void forgetDownloads() {
        WorkManager.getInstance(app).cancelAllWork();
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        if (DownloadManager2.instance != null) {
            EventBus.getDefault().unregister(DownloadManager2.instance);
            DownloadManager2.instance = null;
        }
    }

    @Test
    public void aWebPageDownloadRunsInWorkManagersWorker() throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, 200, "apk"))) {
            String url = "http://" + server.address() + "/game.apk";
            // the url's extra name is hidden: it comes out blank
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent(app, WebViewActivity.class).putExtra("", "http://" + server.address() + "/page")).setup().get();
            WebView web = page.findViewById(R.id.aou);
            shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 3);
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            long id = DownloadManager2.instance.tasks.keySet().iterator().next();
            assertEquals(url, DownloadManager2.DownloadTask.getUrl(DownloadManager2.instance.tasks.get(id)));
            assertEquals(String.valueOf(id), PreferenceStore.getStringPref("", "", null));
            // the work data's keys are hidden and fall together: the worker reads the task's tag (a time) as its url, and fails
            assertEquals(WorkInfo.State.FAILED, awaitEnd(id));
            assertTrue(server.requests.isEmpty());
        }
    }

    // Downloads game.apk from a server that answers with the code and body; the download fails (see the
    // tests below), and its progress events are returned.
    private List<DownloadProgress> eventsOfADownloadAnswered(int code, String body) throws Exception {
        try (LoopbackServer server = new LoopbackServer(exchange -> LoopbackServer.reply(exchange, code, body))) {
            String url = "http://" + server.address() + "/game.apk";
            List<DownloadProgress> events = new CopyOnWriteArrayList<>();
            DownloadManager2 manager = DownloadManager2.getInstance(app);
            // the worker reads the last value put under the hidden (blank) keys, the tag, and no task id (-1)
            manager.addListener(-1, events::add);
            long id = manager.enqueue(new DownloadManager2.DownloadTask(url).setTag(url));
            assertEquals(WorkInfo.State.FAILED, awaitEnd(id));
            ShadowLooper.idleMainLooper();
            assertEquals("/game.apk", server.requests.get(0));
            return events;
        }
    }

    @Test
    public void anAnswerOtherThanPartialContentIsAFailureWithItsMessage() throws Exception {
        List<DownloadProgress> events = eventsOfADownloadAnswered(404, "none");
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).getState());
        assertEquals("Not Found", events.get(0).getMessage());
    }

    @Test
    public void aWholeFileAnswerToAFreshDownloadIsTakenAsTheFile() throws Exception {
        // the Range header's name is hidden: no range is asked for, and the whole file comes; its body is
        // read as a partial answer's is, and the hidden (blank) open mode then opens no file
        List<DownloadProgress> events = eventsOfADownloadAnswered(200, "apk");
        assertEquals(0, events.get(0).getState());
        assertEquals(3, events.get(1).getState());
    }

    @Test
    public void aPartialAnswerWhoseFileCannotBeOpenedIsAFailure() throws Exception {
        // the file's open mode is hidden: a blank one opens no file, and the download ends as failed
        List<DownloadProgress> events = eventsOfADownloadAnswered(206, "apk");
        assertEquals(0, events.get(0).getState());
        assertEquals(3, events.get(1).getState());
    }

    @Test
    public void aCancelledTaskLosesItsWorkAndListener() throws Exception {
        DownloadManager2 manager = DownloadManager2.getInstance(app);
        String url = "http://127.0.0.1:9/never.apk";
        long id = manager.enqueue(new DownloadManager2.DownloadTask(url).setResumable(true));
        manager.addListener(id, event -> { });
        manager.cancelTask(url);
        assertFalse(manager.tasks.containsKey(id));
        assertNull(manager.listeners.get(id));
        assertFalse(manager.activeFlags.containsKey(url));
        assertEquals(WorkInfo.State.CANCELLED, awaitEnd(id));
    }

    @Test
    public void theUpdatePromptsStartButtonDownloadsTheUpdatesLink() throws Exception {
        UpdateDialogTest.update("1").show(UpdateDialogTest.front());
        ShadowLooper.idleMainLooper();
        TextView start = ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn);
        start.performClick();
        assertFalse(start.isEnabled());
        long id = DownloadManager2.instance.tasks.keySet().iterator().next();
        assertEquals("1", DownloadManager2.DownloadTask.getUrl(DownloadManager2.instance.tasks.get(id)));
        // the worker's inputs fall together under hidden keys: it reads a wrong link and no task id, and
        // ends failed with nothing the prompt's listener hears
        assertEquals(WorkInfo.State.FAILED, awaitEnd(id));
    }

    private WorkInfo.State awaitEnd(long id) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(String.valueOf(id)).get(5, TimeUnit.SECONDS);
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                return infos.get(0).getState();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the work did not end");
    }
}
