/*
 * Forces its children's frame to a fixed aspect ratio while measuring, and can round its outline.
 * Each setter stores its value and calls requestLayout, so the next onMeasure uses it.
 * setCornerRadius instead installs a new outline provider. onMeasure rewrites the incoming specs
 * as exact sizes before FrameLayout measures the children.
 */
package com.adwidget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * The frame an ad's picture or media goes into. With an aspect ratio (width / height) one side follows
 * the other, which the scale sizes: in mode 0 the height follows the width, in mode 1 the width follows
 * the height. The corner radius rounds the frame.
 */
public class AdContainerLayout extends FrameLayout {
    public float aspectRatio;
    public int mode;
    public float scale = 1.0f;
    public int cornerRadius;

    public AdContainerLayout(Context context) {
        super(context);
    }

    public AdContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // The provider reads the view's current width and height each time the outline is
        // requested, so the rounding follows later size changes without a new provider.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        // A radius of 0 or less turns clipping off, so the frame keeps square corners.
        setClipToOutline(radius > 0);
    }

    public String getLayoutInfo() {
        return getWidth() + "x" + getHeight() + " ratio " + aspectRatio + " mode " + mode + " scale " + scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or below, the default, leaves the parent's specs untouched, so the frame
        // measures as a plain FrameLayout; any mode other than 0 takes the height-driven branch.
        if (aspectRatio > 0) {
            if (mode == 0) {
                int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * scale);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                // Example: 1080 px offered, scale 0.5 and ratio 1.5 give a width of 540 and a
                // height of 360; the int casts truncate, so fractional pixels are dropped.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
            } else {
                int height = (int) (MeasureSpec.getSize(heightMeasureSpec) * scale);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
