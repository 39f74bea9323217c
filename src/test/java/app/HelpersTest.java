/*
 * Tests small helpers: reading the debug INI at start-up, ROM detection, JSON models that index
 * their list items by name, TradeOrder's active flag, the message dispatcher with no listeners,
 * and the NativeBridge and SdkFacade entry points. NativeBridge keeps a static response callback,
 * so @After clears it after each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvidor.NativeBridge;
import com.telvirix.SdkFacade;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import analytics.core.TradeOrder;
import app.bootstrap.AppSdkManager;
import app.log.handler.MessageDispatcher;
import app.bootstrap.RequestOptions;
import app.bootstrap.SdkBootstrap;
import app.config.ConfigModel;
import app.menu.Menu;
import app.sdk.core.runtime.config.AppStorageConfig;
import app.sdk.core.runtime.config.IniFileReader;
import device.rom.info.RomDetector;

public class HelpersTest extends ShellTest {

    @After
    public void reset() {
        NativeBridge.setResponseCallback(null);
    }

    @Test
    public void theStartReadsTheDebugIni() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkBootstrap.initSdk(context, new RequestOptions.Builder().build());
        // the INI's name is hidden: no file is read and nothing changes
        assertSame(AppStorageConfig.instance, AppStorageConfig.getInstance());
        // initSdk leaves the AppStorageConfig singleton in place with its level still -1.
        assertEquals(-1, AppStorageConfig.getInstance().getLevel());

        File ini = new File(context.getCacheDir(), "debug.ini");
        try (FileWriter writer = new FileWriter(ini)) {
            writer.write("level=1\n");
        }
        // The written file has no [debug] header line, and the reader returns null for level under
        // debug.
        IniFileReader.load(ini);
        assertNull(IniFileReader.getValue("level", "debug"));
    }

    @Test
    public void romIsNamedByBrandOrManufacturer() {
        RomDetector.RomInfo info = RomDetector.getRomInfo();
        // getRomInfo hands back the same object on each call. An empty property name reads as an
        // empty string.
        assertSame(info, RomDetector.getRomInfo());
        assertEquals("", RomDetector.getSystemProperty(""));
        assertTrue(RomDetector.containsAnyKey("vivo", "bbk", "oppo", "bbk"));
        // The only difference from the line above is the repeated "bbk" as the fourth argument,
        // which turns the result from true to false.
        assertFalse(RomDetector.containsAnyKey("vivo", "bbk", "oppo"));
    }

    @Test
    public void jsonModelsIndexTheirListsByName() throws Exception {
        // the keys are hidden, so each list and name is read from the "" key
        Menu menu = new Menu(new JSONObject("{\"\":[{\"\":\"first\"},{\"\":\"second\"}]}"));
        assertEquals(2, menu.items.size());
        // The second item is also reachable by its name. A null JSON object leaves items null, not
        // empty.
        assertSame(menu.items.get(1), menu.itemsByName.get("second"));
        assertNull(new Menu(null).items);
        ConfigModel model = new ConfigModel(new JSONObject("{\"\":[{\"\":\"a\"}]}"));
        assertEquals(1, model.entries.size());
        assertSame(model.entries.get(0), model.entriesByKey.get("a"));
    }

    @Test
    public void anOrderKeepsItsActiveFlag() {
        assertEquals(1, new TradeOrder("o1", 1, "s", "a", "buy", "t", 1, 0, 0, "n", true).getActiveFlag());
        assertEquals(0, new TradeOrder("o2", 1, "s", "a", "buy", "t", 1, 0, 0, "n", false).getActiveFlag());
    }

    @Test
    public void aMessageWithNoListenerIsDropped() {
        // Message 1 is sent with no listener registered; it is handled without error and the
        // listener count stays 0.
        MessageDispatcher.getInstance().sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, MessageDispatcher.getInstance().getListenerCount());
    }

    @Test
    public void nativeCallsReachTheJavaSide() {
        final List<String> responses = new ArrayList<>();
        // This response arrives before any callback is set and is dropped. Only task 3 is
        // recorded, as package, result and task id joined together; "com.game23" therefore shows
        // that RESULT_STOP is 2.
        NativeBridge.dispatchResponse("com.game", NativeBridge.RESULT_START, 1);
        NativeBridge.setResponseCallback((packageName, result, taskID) -> responses.add(packageName + result + taskID));
        NativeBridge.dispatchResponse("com.game", NativeBridge.RESULT_STOP, 3);
        assertEquals(List.of("com.game23"), responses);

        assertSame(RuntimeEnvironment.getApplication(), SdkFacade.getContext().getApplicationContext());
        assertEquals(1, SdkFacade.getVersion());
        // The properties text opens with '#', the comment marker of a Java properties file.
        assertTrue(SdkFacade.getData("settings.properties").startsWith("#"));
        assertEquals(String.valueOf(android.os.Process.myPid()), SdkFacade.getPid());
    }
}
