package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.container.Container;

/** An ad's template on screen: the engine's context and the view that shows the template. */
public class AdSession {
    private final VafContext vafContext;
    private Container container;

    public AdSession(VafContext vafContext, Container container) {
        this.vafContext = vafContext;
        this.container = container;
    }

    public View getView() {
        return container;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
