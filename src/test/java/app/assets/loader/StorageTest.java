/*
 * Tests the storage helpers: MmkvStore and PreferenceStore values after a start, the one-time move
 * of old SharedPreferences data into MMKV, PrefsHelper's numbered slots and PreferenceStore's
 * nested JSON maps.
 */
package app.assets.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;

import app.ShellTest;
import app.prefs.PrefsHelper;

public class StorageTest extends ShellTest {

    @Test
    public void theStartOpensTheStores() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.putInt("coins", 7);
        MmkvStore.putString("name", "player");
        assertEquals(7, MmkvStore.getInt("coins", 0));
        // MMKV's root must lie under the Application's files directory.
        assertTrue(new File(MMKV.getRootDir()).getPath().startsWith(app.getFilesDir().getPath()));

        PreferenceStore.putStringPref("user", "level", "3");
        assertEquals("3", PreferenceStore.getStringPref("user", "level", ""));
        assertTrue(PreferenceStore.hasKey("user", "level"));

        SessionTimer timer = SessionTimer.current();
        // Install time must be a positive time no later than now.
        assertTrue(timer.installTime > 0 && timer.installTime <= System.currentTimeMillis());
        assertTrue(timer.elapsedSeconds() >= 0);
    }

    @Test
    public void preferencesAreMigratedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.clear();
        // the default store holds data, so the values come from the old SharedPreferences
        MMKV.defaultMMKV().putInt("", 5);
        SharedPreferences old = app.getSharedPreferences("", 0);
        old.edit().putString("coins", "12").commit();
        // Clearing the flag lets init run again within the same test.
        ReflectionHelpers.setStaticField(MmkvStore.class, "inited", false);
        MmkvStore.init(app);
        // The first init copies the old value "12" into MMKV.
        assertEquals("12", MmkvStore.getString("coins", ""));

        old.edit().putString("coins", "99").commit();
        ReflectionHelpers.setStaticField(MmkvStore.class, "inited", false);
        // After the old value changes to "99", a second init keeps "12", so the copy happens only
        // once.
        MmkvStore.init(app);
        assertEquals("12", MmkvStore.getString("coins", ""));
    }

    @Test
    public void prefsHelperKeepsNumberedSlots() {
        byte[] bytes = {0, -1, 127, 10};
        // Negative and zero bytes round-trip in slot 19; unused slot 18 gives an empty array, and
        // unused int slot 13 gives 0.
        PrefsHelper.saveBytes(19, bytes);
        assertArrayEquals(bytes, PrefsHelper.readBytes(19));
        assertEquals(0, PrefsHelper.readBytes(18).length);
        PrefsHelper.saveInt(12, 5);
        assertEquals(5, PrefsHelper.readInt(12));
        assertEquals(0, PrefsHelper.readInt(13));
    }

    @Test
    public void nestedMapsRoundTrip() {
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        HashMap<String, String> inner = new HashMap<>();
        inner.put("id", "7");
        map.put("order", inner);
        PreferenceStore.putJsonMap("orders", map);
        assertEquals("7", PreferenceStore.getNestedMap("orders").get("order").get("id"));
        // A missing key gives null, not an empty map.
        assertEquals(null, PreferenceStore.getNestedMap("none"));
    }
}
