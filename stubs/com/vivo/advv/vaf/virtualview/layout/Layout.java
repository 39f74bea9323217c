// Stand-in for the VirtualView template engine bundled in the ad SDK: a template element holding others, in an
// Android view group. A click on a child with an action is a click event (type 0) for the context's processors.
package com.vivo.advv.vaf.virtualview.layout;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;

import java.util.ArrayList;
import java.util.List;

/**
 * Each child is kept in a list and its native view is added to the wrapped ViewGroup. A clickable
 * child's touch listener stores the last raw and local touch points in a shared array. Its click
 * listener then emits event 0 with those points and the nearest IContainer ancestor. A name lookup
 * tries this element first, then each child in order.
 */
public class Layout extends NativeViewBase {
    private final List<ViewBase> children = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache, ViewGroup group) {
        super(context, viewCache);
        __mNative = group;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addView(final ViewBase child, ViewGroup.LayoutParams params) {
        children.add(child);
        final View view = child.getNativeView();
        ((ViewGroup) __mNative).addView(view, params);
        if (child.isClickable()) {
            final int[] touch = new int[4];
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touch[0] = (int) event.getRawX();
                    touch[1] = (int) event.getRawY();
                    touch[2] = (int) event.getX();
                    touch[3] = (int) event.getY();
                    return false;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.getEventManager().emitEvent(0,
                            new EventData(child, containerOf(v), v, touch[0], touch[1], touch[2], touch[3]));
                }
            });
        }
    }

    private static IContainer containerOf(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof IContainer)) {
            parent = parent.getParent();
        }
        return (IContainer) parent;
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = children.get(i).findViewBaseByName(name);
        }
        return found;
    }
}
