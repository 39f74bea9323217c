/*
 * Tests two config paths. AppSdkManager tells its listeners the config state on start, and at once
 * to listeners that register later; RemoteConfig.parse rejects unusable text and finds slots
 * whatever their case.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.ShellTest;
import app.bootstrap.AppSdkManager;
import app.bootstrap.ByteStringDecoderType;
import app.bootstrap.ConfigState;
import celb.work.SKUPlayerAcitvity;

public class RemoteConfigTest extends ShellTest {

    @Test
    public void theStartLoadsTheConfigAndTellsTheListeners() {
        final List<Object> told = new ArrayList<>();
        AppSdkManager manager = AppSdkManager.getSharedInstance();
        AppSdkManager.ConfigListener listener = new AppSdkManager.ConfigListener() {
            @Override
            public void onStateChanged(ConfigState state, ByteStringDecoderType type) {
                told.add(state);
                told.add(type);
            }
        };
        manager.addConfigListener(listener);
        // Before the start no state is known, so adding a listener tells it nothing.
        assertEquals(0, told.size());

        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        // the config's asset and stored copy have hidden names: none is found, so defaults apply
        assertNull(manager.getConfig());
        // One call adds two entries, state then type, so a size of 2 means the listener was told
        // exactly once.
        assertEquals(2, told.size());
        assertSame(ConfigState.READY, told.get(0));
        assertSame(ByteStringDecoderType.DEFAULT, told.get(1));

        // a listener that comes later is told at once
        manager.addConfigListener(listener);
        // Registering the same listener again triggers one more immediate call, taking the entries
        // from 2 to 4.
        assertEquals(4, told.size());
    }

    @Test
    public void aConfigNeedsItsListsAndFindsSlotsIgnoringCase() {
        // Empty text, an object with no lists and text that is not JSON all give null rather than
        // an empty config.
        assertNull(RemoteConfig.parse(""));
        assertNull(RemoteConfig.parse("{}"));
        assertNull(RemoteConfig.parse("not json"));
        // the keys are hidden, so each list is read from the "" key
        RemoteConfig config = RemoteConfig.parse("{\"\":[{\"\":[{\"\":\"Banner\"}]}]}");
        assertNotNull(config);
        assertEquals(1, config.getCategories().size());
        String category = RemoteConfig.Category.getName(config.getCategories().get(0));
        // Lookup ignores case: "Banner" is found with "BANNER", while a slot named "splash" that
        // does not exist gives null.
        assertEquals("Banner", config.getSlot(category.toUpperCase(), "BANNER").getTitle());
        assertNull(config.getSlot(category, "splash"));
        assertEquals(100, config.sources.get(0).priority);
    }
}
