package com.vivo.mobilead;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import app.ShellTest;

/**
 * Base of the ad SDK's tests. The SDK asks for the connectivity service by a hidden (here blank)
 * name, so on this machine it sees no network; the tests' host answers that name with its
 * connectivity service, so that requests go out (to loopback servers).
 */
public abstract class AdSdkTest extends ShellTest {
    protected Context context;

    @Before
    public void answerTheHiddenServiceName() {
        context = RuntimeEnvironment.getApplication();
        ShadowContextImpl base = Shadow.extract(((ContextWrapper) context).getBaseContext());
        base.setSystemService("", context.getSystemService(ConnectivityManager.class));
    }
}
