/*
 * Shows a message from the launching intent in a small window pinned to the top of the screen, and
 * closes it on the close button or on a touch outside the window. onCreate reads the orientation
 * value from AppConfig. It sets window flags and attributes before super.onCreate and
 * setContentView, then fills the message view and stores a true preference. Orientation 0, which
 * setRequestedOrientation treats as landscape, gets a full-width window and compact left-aligned
 * text. Any other value moves the window down by the height from getStatusBarHeight.
 */
package com.milelia;

import app.ads.config.AppConfig;
import app.assets.loader.Logger;
import app.assets.loader.PreferenceStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.ui.DensityUtils;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jh.qhdzz.vivo.R;

public class PopupTextActivity extends Activity {

    public TextView messageView;
    public String message;

    /**
     * Resolves a dimension resource from decoded name, type and package strings. A positive id
     * gives its pixel size, a zero id (not found) leaves 0, and any exception falls back to 30dp
     * in pixels, for example 90px at density 3.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(
                    EncryptedStringDecoder.decryptString(new byte[]{}, 232),
                    StringDecoder.decode(new byte[]{}, 122),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 62));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityUtils.dpToPx(this, 30.0f);
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int nowScreenOrientation = AppConfig.getInstance().getScreenOrientation();
        if (getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            // Android 8.x with targetSdk 28+: the orientation is not requested, only logged
            Logger.logDebug(EncryptedStringDecoder.decryptString(new byte[]{}, 142), EncryptedStringDecoder.decryptString(new byte[]{}, 80));
        } else {
            this.setRequestedOrientation(nowScreenOrientation);
        }
        // Not-touch-modal lets touches outside the window reach the windows behind it.
        // Watch-outside-touch makes the system report those touches here as ACTION_OUTSIDE, which
        // onTouchEvent needs to close the popup.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );

        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);

        // With TOP gravity, lp.y is an offset down from the top edge, so a 72px result from
        // getStatusBarHeight places the window's top 72px down.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.horizontalMargin = 0;

        int yOffset = 0;
        if (nowScreenOrientation == 0) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.verticalMargin = 0;
        } else {
            yOffset = getStatusBarHeight();
        }
        lp.y = yOffset;

        win.setAttributes(lp);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_text_activity);

        findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra yields null, which TextView shows as empty text.
        message = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 82));
        messageView = findViewById(R.id.popup_message);
        if (nowScreenOrientation == 0) {
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 10));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            // Replaces the layout params from the inflated XML with full width, wrap height, 10dp
            // side margins and a 2dp top margin.
            RelativeLayout.LayoutParams messageViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageViewLayoutParams.leftMargin = DensityUtils.dpToPx(this, 10);
            messageViewLayoutParams.rightMargin = DensityUtils.dpToPx(this, 10);
            messageViewLayoutParams.topMargin = DensityUtils.dpToPx(this, 2);
            messageView.setLayoutParams(messageViewLayoutParams);
        }
        messageView.setText(message);
        // Written as true on every run of onCreate, including when the activity is recreated.
        PreferenceStore.putBooleanPref(StringDecoder.decode(new byte[]{}, 39), EncryptedStringDecoder.decryptString(new byte[]{}, 178), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only reported because of FLAG_WATCH_OUTSIDE_TOUCH. It is consumed after finishing, while
        // other events get the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
