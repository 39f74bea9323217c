package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.vivo.ad.view.TouchClickView;

/** An ad view whose click is first told to its target (itself), as a click is to accessibility services. */
public class AdClickLayout extends TouchClickView {
    protected View clickTarget = this;

    public AdClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void prepareClick(View target) {
        target.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
    }
}
