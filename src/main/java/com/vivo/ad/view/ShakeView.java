/*
 * Passes a detected shake on as a click on one template element through its ClickListener, with
 * the element's isAutoDL value and action parameters. It does not register itself with the
 * ShakeManager, so the caller must hand it over with setShakeView before onShake can be reached.
 */
package com.vivo.ad.view;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.utils.VafLayoutUtils;
import com.vivo.mobilead.unified.base.virtualview.ClickListener;

/** Turns a shake of the phone into a click on the template's interactive element, while its animation shows. */
public class ShakeView {
    private final AdPausableView animationView;
    private final ViewBase element;
    private final ClickListener clickListener;

    public ShakeView(Context context, ShakeManager manager, AdPausableView animationView, Object extra,
                     ViewBase element, ClickListener clickListener, boolean autoStart) {
        this.animationView = animationView;
        this.element = element;
        this.clickListener = clickListener;
        if (autoStart) {
            manager.start();
        }
    }

    public void onShake() {
        // isShown is false unless the animation view and all its ancestors are visible and
        // attached, so shakes are dropped while it is hidden; the last four arguments are each
        // -999.
        if (clickListener != null && animationView.isShown()) {
            clickListener.onViewClick(element, element.isAutoDL(), VafLayoutUtils.getActionParamString(element), -999, -999, -999, -999);
        }
    }
}
