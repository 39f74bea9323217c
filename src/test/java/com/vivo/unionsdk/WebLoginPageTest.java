package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.ui.DialogHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.ShellTest;
import celb.work.SKUPlayerAcitvity;

// The web login: AccountManager opens the SDK's page host; closing the page without signing in tells the
// game's account callback that sign-in was cancelled.
public class WebLoginPageTest extends ShellTest {

    @Test
    public void closingTheLoginPageCancelsSignIn() {
        Activity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        List<String> events = new ArrayList<>();
        AccountManager.getInstance().init(game, new VivoConfigInfo());
        AccountManager.getInstance().registerCallback(game, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String name, String authToken) {
                events.add("login");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                events.add("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }
        });
        AccountManager.getInstance().openUrl(game, "https://accounts.invalid/login", 0);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(DialogHostActivity.class.getName(), page.getComponent().getClassName());

        ActivityController<DialogHostActivity> host = Robolectric.buildActivity(DialogHostActivity.class, page).setup();
        host.pause().stop().destroy();
        assertEquals("[cancel]", events.toString());
    }
}
