package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.vivo.mobilead.AdSdkTest;
import com.vivo.mobilead.device.rom.IdCallback;
import com.vivo.mobilead.device.rom.IdCallbackRegistry;
import com.vivo.mobilead.deviceid.DeviceIdHelper;
import com.vivo.mobilead.model.VCustomController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class DeviceInfoTest extends AdSdkTest {

    @After
    public void forgetTheMediasAnswers() {
        PrivacyInfoProvider.getInstance().setCustomController(null);
        PrivacyInfoProvider.getInstance().setOfflineValues(0xd1f, 0);
    }

    @Test
    public void theAppsFactsAreReadAtTheStart() {
        assertEquals(context.getPackageName(), DeviceScreenInfo.getPackageName());
        assertTrue(DeviceScreenInfo.getDensity() > 0);
        assertEquals(context.getPackageName(), DeviceInfo.getInstance(context).getPackageName());
    }

    @Test
    public void aDeviceIdIsGivenOnlyWhereThePrivacyRulesAllowIt() {
        PrivacyInfoProvider privacy = PrivacyInfoProvider.getInstance();
        privacy.setCustomController(new VCustomController() {
            @Override
            public boolean isCanUseMac() {
                return false;
            }
        });
        // no server mask for the MAC (bit 1): the media's answer holds
        assertEquals("", privacy.getMacInfo());
        // the server's mask, where it speaks for the MAC, goes before the media's answer
        privacy.setOfflineValues(0x1, 0x1);
        assertEquals(DeviceInfoCache.getInstance().getDeviceId(), privacy.getMacInfo());
        privacy.setOfflineValues(0x0, 0x1);
        assertEquals("", privacy.getMacInfo());
    }

    @Test
    public void aLocationRequestThatFailsStillAnswers() {
        // the permission's and the setting's names are hidden (blank); the blank service name gives the
        // connectivity service here, not the location one, so the request throws midway
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        Settings.Secure.putInt(context.getContentResolver(), "", Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        AtomicBoolean answered = new AtomicBoolean();
        LocationFetcher.getInstance().requestLocation(context, location -> answered.set(location == null));
        assertTrue(answered.get());
    }

    @Test
    public void anUnknownRomGivesNoOaid() {
        AtomicReference<Exception> failure = new AtomicReference<>();
        IdCallbackRegistry.register(context, new IdCallback() {
            @Override
            public void onSuccess(String oaid) {
            }

            @Override
            public void onFailure(Exception e) {
                failure.set(e);
            }
        });
        assertTrue(failure.get() != null);
        // nor does the id SDK, which this app lacks
        DeviceIdHelper.getInstance().setContext(context);
        assertNull(DeviceIdHelper.getInstance().getOaid());
    }
}
