/*
 * Tests AppConfig's launcher-screen views after a real start of the launcher activity: the
 * banner's splash image, version text and hidden corner-tap menu, the info lines with the notice
 * icon and its dialog, percent placement of the icon, and the fullscreen window flags. Checks read
 * Robolectric shadows for drawable resource ids, started intents and the latest dialog.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.qhdzz.vivo.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ShellTest;
import celb.work.SKUPlayerAcitvity;

import static org.robolectric.Shadows.shadowOf;

public class AppConfigTest extends ShellTest {

    /**
     * ShellTest does not reset RemoteConfig's cacheMode, so the value 2 set by the info-line test
     * is put back to 0 here.
     */
    @After
    public void resetRemoteSettings() {
        app.net.sign.RemoteConfig.obtain().cacheMode = 0;
    }

    /**
     * Sends only an ACTION_DOWN with no matching up event; the tests show downs alone are enough
     * for the banner's tap counting.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void theStartLoadsTheConfigAndTheBannerShowsIt() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        AppConfig config = AppConfig.getInstance();
        assertTrue(config.loaded);

        View banner = config.buildBanner(activity, false);
        ImageView image = banner.findViewById(R.id.splash_image);
        // getCreatedFromResId shows which drawable resource the image was loaded from.
        assertEquals(R.drawable.splash_tall, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("1.0", ((TextView) banner.findViewById(R.id.version_text)).getText().toString());

        // three taps in the top left corner open the hidden menu
        tap(banner, 10, 10);
        // A tap far from the corner does not reset the count. Corner taps at 10,10 and 20,20, plus
        // the one at 30,30, make three, and only the third starts the activity.
        tap(banner, 500, 500);
        tap(banner, 20, 20);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        tap(banner, 30, 30);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.quatetia.devinfo.DeviceInfoActivity", started.getComponent().getClassName());

        // a plain black image instead of the splash
        assertEquals(ImageView.class, config.buildBanner(activity, true).getClass());
        // Once views are disabled the builder returns null instead of a banner.
        config.setViewDisabled(true);
        assertNull(config.buildBanner(activity, false));
    }

    @Test
    public void theInfoLinesAndTheNoticeIcon() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        AppConfig config = AppConfig.getInstance();
        config.setShowInfo(true);
        config.setAppName("Game");
        config.setHint("Hint");
        // With cacheMode 2 the test expects the notice icon to use icon_style_two.
        app.net.sign.RemoteConfig.obtain().cacheMode = 2;

        View banner = config.buildBanner(activity, false);
        LinearLayout info = banner.findViewById(R.id.info_container);
        // icon, header, two info lines, the name line, the hint line
        assertEquals(6, info.getChildCount());
        assertEquals(activity.getString(R.string.info_header), ((TextView) info.getChildAt(1)).getText().toString());
        ImageView icon = (ImageView) info.getChildAt(0);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.icon_style_two, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // the icon opens the notice, with the default text when there is no message
        icon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.notice_title),
                ((TextView) dialog.findViewById(R.id.notice_title)).getText().toString());
        // The content must hold views even with no message, which is the default notice text.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.notice_content)).getChildCount() > 0);
        dialog.findViewById(R.id.notice_close).performClick();
        // Dismissal finishes through the main looper, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theIconIsPlacedByPercentWithinTheScreen() {
        AppConfig config = AppConfig.getInstance();
        config.screenWidth = 1000;
        config.screenHeight = 2000;
        // The margins fit centring the icon on the percent point and clamping it inside the
        // screen. Horizontally, 50% of 1000 is 500, and minus half of 100 that gives 450;
        // vertically, 50% of 2000 minus half of 200 gives 900.
        FrameLayout.LayoutParams middle = config.buildIconParams(50, 50, 100, 200);
        assertEquals(450, middle.leftMargin);
        assertEquals(900, middle.topMargin);
        // Horizontally, 5% of 1000 minus 50 gives 0. Vertically, 99% of 2000 minus 100 is 1880,
        // past the 1800 limit of 2000 minus the 200 height, so the margin is 1800.
        FrameLayout.LayoutParams corner = config.buildIconParams(5, 99, 100, 200);
        assertEquals(0, corner.leftMargin);
        assertEquals(1800, corner.topMargin);
    }

    @Test
    public void fullscreenHidesTheBarsAndUsesTheCutout() {
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        AppConfig.getInstance().applyFullscreen(activity);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Short-edges mode lets the window extend into the display cutout.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        assertNotNull(activity.getWindow().getDecorView());
    }
}
