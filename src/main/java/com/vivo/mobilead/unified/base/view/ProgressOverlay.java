package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * The overlay that asks before the user leaves, with how much of its time (seconds from the ad's show) is gone;
 * when the time is up it goes by itself (504).
 */
public class ProgressOverlay extends DefaultOverlay {
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long showTime = System.currentTimeMillis();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - showTime;
            progressBar.setProgress((int) Math.min(elapsed, progressBar.getMax()));
            if (elapsed >= progressBar.getMax()) {
                dismiss();
                act(504, null);
            } else if (isShowing()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ProgressOverlay(Context context, int duration) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(duration * 1000);
        panel.addView(progressBar, 1);
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public void show() {
        super.show();
        handler.post(tick);
    }
}
