/*
 * Checks that AppSettings reads through the shared ConfigReader store, and that AssetLoader reads
 * a comma-separated list of asset names and drops entries it cannot open.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ShellTest;
import app.assets.loader.AssetLoader;
import app.assets.loader.ConfigReader;

public class SettingsTest extends ShellTest {

    @Test
    public void settingsComeFromTheSettingsAsset() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getDefault();
        assertSame(settings, AppSettings.getDefault());
        assertSame(ConfigReader.getInstance(context), settings.storage);
        // A missing key yields the empty string rather than null.
        assertEquals("", settings.getValue("absent"));

        settings.storage.values.setProperty("lists", "settings.properties, absent.xml");
        settings.storage.values.setProperty("ads.banner", "top");
        // From "settings.properties, absent.xml", true picks the first entry and false the second,
        // with the space after the comma trimmed.
        assertEquals("settings.properties", settings.getValueDecoded("lists", true));
        assertEquals("absent.xml", settings.getValueDecoded("lists", false));
        // lookupPair("banner", "ads") resolves the key "ads.banner" stored above.
        assertEquals("top", settings.lookupPair("banner", "ads"));
        // hasFlag is false while the value is the two-name list, and true below once the value
        // names only the readable settings.properties.
        assertFalse(settings.hasFlag(context, "lists"));
        settings.storage.values.setProperty("self", "settings.properties");
        assertTrue(settings.hasFlag(context, "self"));
    }

    @Test
    public void assetListsSkipWhatCannotBeRead() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> texts = AssetLoader.loadAssetFiles(context, "settings.properties, absent.xml");
        assertEquals(1, texts.size());
        // Only settings.properties is read, and its text opens with a "#" line.
        assertTrue(texts.get(0).startsWith("#"));
        // An empty list gives an empty result, not an error.
        assertEquals(0, AssetLoader.loadAssetFiles(context, "").size());
    }
}
