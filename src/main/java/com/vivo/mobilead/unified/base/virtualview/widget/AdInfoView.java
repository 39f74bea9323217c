/*
 * Wraps a TextView for a template and fills it with the developer line that AdDisplayUtils builds
 * from the ad.
 */
package com.vivo.mobilead.unified.base.virtualview.widget;

import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.util.AdDisplayUtils;

/** A template's line about the ad's app: its developer. */
public class AdInfoView extends NativeViewBase {

    public AdInfoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The native view is a plain TextView; setAdData replaces its text on each call.
        __mNative = new TextView(context.forViewConstruction());
    }

    /**
     * Passing another ad simply overwrites the shown line.
     */
    public void setAdData(AdData adData) {
        ((TextView) __mNative).setText(AdDisplayUtils.getDeveloperInfo(adData));
    }
}
