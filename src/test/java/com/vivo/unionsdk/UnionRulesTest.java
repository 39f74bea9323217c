package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.sdkplugin.dialog.ForceExitPopup;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.secboxsdk.SecBoxCipherException;
import com.vivo.unionsdk.account.InitManager;
import com.vivo.unionsdk.apkinstall.ApkInstaller;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.channel.DataRequester;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.config2.AssetConfigChecker;
import com.vivo.unionsdk.impl.DefaultUnionApi;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.lifecycle.tracker.ActivityStateTracker;
import com.vivo.unionsdk.m.b.plugin.NativeLibExtractor;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.plugin.update.check.model.PluginUpdate;
import com.vivo.unionsdk.plugin2.PluginConnection;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.utils.LOG;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ShellTest;
import celb.work.SKUPlayerAcitvity;

public class UnionRulesTest extends ShellTest {

    // The app state follows the game's Activity once the client is up: shown 4, paused 5, all gone 6.
    @Test
    public void appStateFollowsTheGameActivity() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).get();
        ActivityStateTracker tracker = new ActivityStateTracker();
        ActivityStateManager.getInstance().setState(2);
        try {
            tracker.updateActivityState(game, 3);
            assertEquals(4, ActivityStateManager.getInstance().getState());
            assertEquals(game, tracker.getForegroundActivity());
            tracker.updateActivityState(game, 4);
            assertEquals(5, ActivityStateManager.getInstance().getState());
            tracker.updateActivityState(game, 6);
            assertEquals(6, ActivityStateManager.getInstance().getState());
        } finally {
            ActivityStateManager.getInstance().setState(1);
        }
    }

    // A plugin APK that isn't signed is refused, whatever its record says.
    @Test
    public void unsignedPluginIsRefused() throws Exception {
        File apk = File.createTempFile("plugin", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        PluginInfo plugin = new PluginInfo();
        plugin.pluginId = "p";
        plugin.path = apk.getPath();
        plugin.status = 1;
        plugin.version = 5000;
        assertFalse(PluginLoader.loadPlugin(RuntimeEnvironment.getApplication(), plugin));
        plugin.version = 4771;
        assertFalse(PluginLoader.loadPlugin(RuntimeEnvironment.getApplication(), plugin));
    }

    // A plugin APK that keeps its resources before its library folder still has its native library extracted
    // (the ABI and folder names are hidden, so here every library entry is the one ABI's).
    @Test
    public void nativeLibsAreExtractedWhateverTheEntryOrder() throws Exception {
        File apk = File.createTempFile("plugin", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("res/a.txt"));
            out.write(new byte[]{1});
            out.putNextEntry(new ZipEntry("lib/x/libgame.so"));
            out.write(new byte[]{7, 7});
        }
        File libDir = Files.createTempDirectory("libs").toFile();
        String sourceDir = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        try {
            NativeLibExtractor.extractNativeLibs(RuntimeEnvironment.getApplication(), apk.getPath(), libDir.getPath());
        } finally {
            RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = sourceDir;
        }
        assertEquals(2, new File(libDir, "libgame.so").length());
    }

    // The game-centre app's service, answering nothing.
    static class QuietService extends ExecuteServiceAIDL.Stub {
        public void doCommand(String key, String jsonArg, String pkg, int sdkVersion) {
        }

        public boolean checkApkAbility(String ability, String extra, String extra2) {
            return false;
        }

        public void registerCallBack(String pkg, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation, ISinglePayCallBack singlePay) {
        }

        public void registerClient(IClient client, String pkg, String appKey, int clientType, int sdkVersion) {
        }

        public void registerProcessDeath(IBinder token, String pkg) {
        }
    }

    static class WaitingCommand extends BaseCommand {
    }

    // The command channel's stand-in logs each command it is given (with the SDK's debug log on).
    private static int sentWaitingCommands() {
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sent += item.msg.contains(" -> WaitingCommand") ? 1 : 0;
        }
        return sent;
    }

    // A command sent while the app's service is gone goes to it once, when the service is back: not again
    // on each later reconnect.
    @Test
    public void aWaitingCommandIsSentOnceTheServiceIsBack() {
        // the service's names are hidden, so it answers to a blank component
        ComponentName service = new ComponentName("", "");
        IBinder binder = new QuietService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, binder);
        LOG.DEBUG = true;
        try {
            PluginConnection connection = new PluginConnection(RuntimeEnvironment.getApplication(), "key", 1, 700, code -> { });
            connection.start();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            ServiceConnection bound = ReflectionHelpers.getField(connection, "serviceConnection");
            bound.onServiceDisconnected(service);
            connection.sendCommand(new WaitingCommand());
            ShadowLooper.idleMainLooper();
            assertEquals(1, sentWaitingCommands());
            bound.onServiceDisconnected(service);
            bound.onServiceConnected(service, binder);
            assertEquals(1, sentWaitingCommands());
        } finally {
            LOG.DEBUG = false;
        }
    }

    // A downloaded plugin update is refused when it isn't an APK (3) or its digest isn't the update's md5 (4;
    // the digest's algorithm name is hidden too, so here no digest matches).
    @Test
    public void pluginUpdateIsChecked() throws Exception {
        PluginUpdate update = new PluginUpdate();
        update.pluginId = "p";
        update.version = 5000;
        update.md5 = "0123456789abcdef0123456789abcdef";
        // an APK (made by aapt) whose meta-data gives its version, 7, under the hidden (blank) name
        String apk = new File(UnionRulesTest.class.getResource("plugin.apk").toURI()).getPath();
        assertEquals(4, ApkInstaller.installApk(RuntimeEnvironment.getApplication(), apk, update));
        File notApk = File.createTempFile("plugin", ".apk");
        assertEquals(3, ApkInstaller.installApk(RuntimeEnvironment.getApplication(), notApk.getPath(), update));
    }

    // Missed orders can't be queried before the game registers its handler.
    @Test
    public void missedOrderQueryNeedsTheHandler() {
        try {
            new DefaultUnionApi().queryOrderResult("tn-1");
            fail();
        } catch (RuntimeException expected) {
            // the client refuses the call
        }
    }

    // Orders the server lists as missed reach the game's handler and are remembered for the report.
    @Test
    public void missedOrdersReachTheHandler() {
        List<String> transNos = new ArrayList<>();
        MissOrderManager manager = new MissOrderManager(RuntimeEnvironment.getApplication(), new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orders) {
                for (OrderResultInfo order : orders) {
                    transNos.add(order.getTransNo());
                }
            }
        });
        // the answer's keys are hidden in this copy, so its one field fills each of them
        manager.handleMissOrders("[{\"\": \"tn-9\"}]");
        assertEquals("[tn-9]", transNos.toString());
        assertTrue(manager.hasCachedTransNo(Arrays.asList("tn-9")));
        assertFalse(manager.hasCachedTransNo(Arrays.asList("tn-1")));
    }

    // The force-exit popup can't be left with the back key and can't be cancelled.
    @Test
    public void forceExitPopupHoldsTheGame() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        ForceExitPopup popup = new ForceExitPopup(game, new HashMap<String, String>());
        popup.onCreate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(popup.onBackKey());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    // A channel check that can't reach the server ends as a network failure (-1), not a server one (-2).
    @Test
    public void unreachableChannelCheckIsNetworkFailure() throws Exception {
        List<Integer> statuses = new ArrayList<>();
        InitManager.getInstance().setEnabledWithLevel(true, 1);
        DataRequester.requestData("pkg", "channel", new ChannelManager.ChannelStatusCallback() {
            @Override
            public void onResult(int status, String result) {
                statuses.add(status);
            }
        });
        await(() -> !statuses.isEmpty());
        assertEquals("[-1]", statuses.toString());
    }

    // The cipher's packet (as text, Base64) carries its marker; a packet without it or too short is refused with its code.
    @Test
    public void cipherPacketsAreChecked() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateKey();
        byte[] packet = cipher.decodeBase64(cipher.encryptText("secret", key));
        assertEquals(500, ((packet[10] & 0xff) << 8) | (packet[11] & 0xff));
        assertCode(-20, () -> cipher.decryptBytes(new byte[8], key));
        packet[11] = 0;
        assertCode(-21, () -> cipher.decryptBytes(packet, key));
    }

    // The self-check of the game's setup reports a problem it can't get past (here its config asset, whose name is
    // hidden, can't be read) as it reports the others: it throws the report, which its task logs.
    @Test
    public void setupCheckReportsAMissingConfig() {
        try {
            new AssetConfigChecker(RuntimeEnvironment.getApplication()).doTask();
            fail();
        } catch (IllegalArgumentException expected) {
            // the check's report
        }
    }

    interface CipherCall {
        void run() throws SecBoxCipherException;
    }

    private static void assertCode(int code, CipherCall call) {
        try {
            call.run();
            fail();
        } catch (SecBoxCipherException e) {
            assertEquals(code, e.getCode());
        }
    }
}
