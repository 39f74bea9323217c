// Stand-in for the VirtualView template engine bundled in the ad SDK: an event on a template's view.
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class EventData {
    public ViewBase mVB;
    public IContainer mContainer;
    public View mView;
    public int rawX, rawY, x, y;

    public EventData(ViewBase vb, IContainer container, View view, int rawX, int rawY, int x, int y) {
        mVB = vb;
        mContainer = container;
        mView = view;
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
    }
}
