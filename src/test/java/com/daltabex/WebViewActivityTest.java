/*
 * Robolectric tests for WebViewActivity, each building its own activity from an intent that
 * carries the page URL under a blank-named extra. They check the loaded URL and title, the result
 * code handed back through the JavaScript bridge, that the activity finishes with a toast when no
 * URL is given, the retry panel after a main-frame load error, a fresh download prompt after the
 * first is left with back, and the mixed-content mode of an https page.
 */
package com.daltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import app.ShellTest;

public class WebViewActivityTest extends ShellTest {

    @Test
    public void aPageGivenByUrlIsLoadedUnderItsTitleAndTheBridgeHandsARewardBack() {
        // the extras' names are hidden and blank: the url is also read as the page's type and title
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("", "http://127.0.0.1/event");
        // setup() runs create, start and resume, so the page load has already been requested when
        // the next line asks the WebView shadow for the last URL passed to it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/event", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/event", ((TextView) page.findViewById(R.id.iit)).getText().toString());
        assertNull("a page with a type has no close button", page.findViewById(R.id.ob_));

        // JsBridge is an inner class, so it is created through the activity instance; giving a
        // reward is expected to set result code 2 on the activity.
        page.new JsBridge().giveReward("gold");
        assertEquals(2, shadowOf(page).getResultCode());
    }

    @Test
    public void withNothingToShowItSaysSoAndCloses() {
        // Built with no intent and so no URL; the activity must finish during its own create
        // cycle, and the toast count covers every toast shown since the test began.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aPageThatFailsToLoadShowsTheRetryPanel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("", "http://127.0.0.1/event");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView shadow loads nothing and never fails by itself, so the request and the error
        // are built by hand; this request reports the main frame.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/event"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "no host"; }
        };
        // Calls the client the activity installed, as the WebView would; loadState 1 and a visible
        // loadingLayout are the retry state being asserted.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, request, error);
        assertEquals(1, page.loadState);
        assertEquals(View.VISIBLE, page.loadingLayout.getVisibility());
    }

    @Test
    public void aDownloadPromptLeftWithTheBackKeyLetsTheNextDownloadAskAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("", "http://127.0.0.1/event");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        // Only the URL is given; user agent, content disposition and MIME type are empty and the
        // length is 0.
        downloads.onDownloadStart("http://127.0.0.1/game.apk", "", "", "", 0);
        Dialog first = ShadowDialog.getLatestDialog();
        // Back leaves the prompt, and idling the main looper runs the dismiss callbacks queued by
        // it before the second download arrives.
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        downloads.onDownloadStart("http://127.0.0.1/game.apk", "", "", "", 0);
        // If the second download were ignored, the latest dialog would still be the first one, so
        // assertNotSame shows a new prompt was shown.
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("", "https://127.0.0.1/event");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }
}
