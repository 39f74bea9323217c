/*
 * Shows a dialog-style activity, full width and centred, that closes only when the view with id
 * xql is clicked. Screen orientation and fullscreen mode come from AppConfig before the layout is
 * set.
 */
package com.dialog;

import app.ads.config.AppConfig;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jh.qhdzz.vivo.R;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.xql) {
			this.finish();
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle bundle) {
		// The orientation request is skipped on API 26 only; every other version uses the
		// orientation that AppConfig returns.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(AppConfig.getInstance().getScreenOrientation());
		}
		AppConfig.getInstance().applyFullscreen(this);
		super.onCreate(bundle);
		setContentView(R.layout.activity_hw_auth_dialog);
		findViewById(R.id.xql).setOnClickListener(this);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and is
		// as tall as its content.
		getWindow().setLayout(-1, -2);
		getWindow().setGravity(Gravity.CENTER);
	}

	// Back press is ignored; the dialog closes only through its button.
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false reports every touch that reaches the activity as unhandled.
		return false;
	}
}
