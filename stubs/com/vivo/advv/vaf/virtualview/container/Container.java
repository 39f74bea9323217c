// Stand-in for the VirtualView template engine bundled in the ad SDK: the Android view that shows a template.
package com.vivo.advv.vaf.virtualview.container;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class Container extends FrameLayout implements IContainer {
    private ViewBase virtualView;

    public Container(Context context) {
        super(context);
    }

    public void setVirtualView(ViewBase view) {
        virtualView = view;
        removeAllViews();
        addView(view.getNativeView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ViewBase getVirtualView() {
        return virtualView;
    }
}
