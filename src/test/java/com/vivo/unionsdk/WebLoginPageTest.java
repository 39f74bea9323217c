package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.ui.DialogHostActivity;
import com.vivo.unionsdk.url.WebCookieHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    // The pages' cookies: read back for their address; the SDK's signed cookies go only to its own pages (its
    // domains are hidden, so every page is refused here); a logout clears them all.
    @Test
    public void pageCookiesAreCheckedAndCleared() {
        String page = "https://accounts.invalid/login";
        CookieManager.getInstance().setCookie(page, "session=1");
        assertEquals("session=1", WebCookieHelper.getCookie(page));
        assertFalse(WebCookieHelper.refreshCookies(RuntimeEnvironment.getApplication(), page));
        assertEquals("session=1", WebCookieHelper.getCookie(page));
        WebCookieHelper.clearCookies();
        assertNull(WebCookieHelper.getCookie(page));
    }

    // A link or redirect to a page off the SDK's hosts (all of them here, as they are hidden) is not opened
    // in the page that carries the SDK's bridge.
    @Test
    public void aPageOffTheAllowedHostsIsNotOpened() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pages.invalid/"));
    }
}
