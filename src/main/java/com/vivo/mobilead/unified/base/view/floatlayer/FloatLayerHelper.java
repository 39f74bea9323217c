/*
 * Builds one float's image view from the policy's image size spec and the loader's bitmap, placed
 * by margins in its own RelativeLayout that the caller adds over the ad. The image's touch
 * listener records the press and measures the drag on release, and its click listener then reports
 * the click to the DownloadListener2. The getters expose the last drag's measures, and release
 * detaches the layout.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdPolicy;
import com.vivo.ad.model.SizeSpec;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.unified.base.callback.DownloadListener2;
import com.vivo.mobilead.unified.base.view.material.MaterialLoader;
import com.vivo.mobilead.util.DensityUtils;

/**
 * One float of a float layer: the float's image (its material URL, at its place and size in dp) in a layout over
 * the ad. A click on it goes to the listener; a drag's distance (px), angle (degrees) and speed (px/ms) are kept.
 */
public class FloatLayerHelper {
    private RelativeLayout layout;
    private double distance, angle, speed;
    private float downX, downY;
    private long downTime;

    @SuppressLint("ClickableViewAccessibility")
    public FloatLayerHelper(Context context, AdData adData, int orientation, final DownloadListener2 listener,
                            AdPolicy policy, MaterialLoader materialLoader) {
        SizeSpec spec = policy.getImageMaterial();
        // Without an image spec nothing is built: getLayout then returns null, and release does
        // nothing.
        if (spec == null) {
            return;
        }
        layout = new RelativeLayout(context);
        ImageView image = new ImageView(context);
        // The bitmap is looked up by the policy's title; with no loader the image stays empty.
        image.setImageBitmap(materialLoader == null ? null : materialLoader.load(policy.getTitle()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, spec.scaledWidth()),
                DensityUtils.dp2px(context, spec.scaledHeight()));
        params.leftMargin = DensityUtils.dp2px(context, spec.scaledX());
        params.topMargin = DensityUtils.dp2px(context, spec.scaledY());
        layout.addView(image, params);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = event.getEventTime();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    distance = Math.hypot(dx, dy);
                    angle = Math.toDegrees(Math.atan2(dy, dx));
                    // Example: down at (100,100) at 1000 ms and up at (130,140) at 1020 ms give
                    // distance 50 px, angle about 53.1 degrees (y grows downward, so a positive
                    // angle points down) and speed 2.5 px/ms; the Math.max keeps a
                    // same-millisecond release from dividing by zero.
                    speed = distance / Math.max(1, event.getEventTime() - downTime);
                }
                // Returning false lets the view's own handling still turn the press into the click
                // below.
                return false;
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both coordinate pairs are the press point, not the release point.
                    listener.onClick(v, AdInfo.create((int) downX, (int) downY, (int) downX, (int) downY, false,
                            AdRequestListener.CLICK).setView(v));
                }
            }
        });
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public void release() {
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }

    public double getDistance() {
        return distance;
    }

    public double getAngle() {
        return angle;
    }

    public double getSpeed() {
        return speed;
    }
}
