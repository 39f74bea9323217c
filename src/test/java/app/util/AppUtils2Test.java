/*
 * Checks AppUtils2's integer switches against AppSdkManager's secondaryConfig. With no config,
 * each lookup gives -1 and both flags read as on. A parsed XML gives each element's integer text,
 * and -1 for non-numeric, empty or missing elements.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import app.ShellTest;
import app.ads.config.XmlConfig;
import app.bootstrap.AppSdkManager;

public class AppUtils2Test extends ShellTest {

    @Test
    public void switchesAreOnWithoutAConfig() {
        assertEquals(-1, AppUtils2.getIntConfig("pay"));
        assertTrue(AppUtils2.isFirstFlagEnabled());
        assertTrue(AppUtils2.isFourthFlagEnabled());
    }

    @Test
    public void switchesAreReadFromTheSecondaryConfig() {
        AppSdkManager.getSharedInstance().secondaryConfig =
                XmlConfig.parse2("<config><pay>0</pay><ads>2</ads><name>x</name><empty></empty></config>");
        assertEquals(0, AppUtils2.getIntConfig("pay"));
        assertEquals(2, AppUtils2.getIntConfig("ads"));
        assertEquals(-1, AppUtils2.getIntConfig("name"));
        assertEquals(-1, AppUtils2.getIntConfig("empty"));
        assertEquals(-1, AppUtils2.getIntConfig("absent"));
        // An unclosed root makes parse2 return null rather than throw.
        assertEquals(null, XmlConfig.parse2("<config>"));
    }
}
