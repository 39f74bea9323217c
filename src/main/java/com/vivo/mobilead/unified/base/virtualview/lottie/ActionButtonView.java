/*
 * Wraps a TextView for a template and fills it with the action text that AdDisplayUtils derives
 * from the ad.
 */
package com.vivo.mobilead.unified.base.virtualview.lottie;

import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.util.AdDisplayUtils;

/** A template's action button: its text says what a click on the ad does. */
public class ActionButtonView extends NativeViewBase {

    public ActionButtonView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The native TextView is created once here; bindAd only changes its text, so it can be
        // called again for another ad.
        __mNative = new TextView(context.forViewConstruction());
    }

    /**
     * The text is looked up with the view's own context, so it follows that context's resources.
     */
    public void bindAd(AdData adData) {
        ((TextView) __mNative).setText(AdDisplayUtils.getActionText(__mNative.getContext(), adData));
    }
}
