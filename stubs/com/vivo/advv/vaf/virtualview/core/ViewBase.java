// Stand-in for the VirtualView template engine bundled in the ad SDK: a template element, found by its name;
// its visibility is 0 invisible, 1 visible, 2 gone. The engine's own attributes are none: a subclass takes its own.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public abstract class ViewBase {
    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected boolean mClickable;
    protected int mVisibility = 1;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public void setName(String name) {
        mName = name;
    }

    /** An action makes the element clickable: a click is an event for the action's processors. */
    public void setAction(String action, String actionParam) {
        mAction = action;
        mActionParam = actionParam;
        mClickable = action != null;
    }

    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public View getNativeView() {
        return null;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    public int decideFinalVisibility() {
        return mVisibility;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return false;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public boolean isClick2() {
        return false;
    }

    public void setShaderPaint(Paint paint) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.getPaint().set(paint);
        if (getNativeView() != null) {
            getNativeView().setBackground(drawable);
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        if (getNativeView() != null) {
            getNativeView().setBackground(new BitmapDrawable(getNativeView().getResources(), bitmap));
        }
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    /** The template is read: its scale is known. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public int rp2px(int value) {
        return mContext.getViewManager().rp2px(value);
    }

    public float rp2px(float value) {
        return mContext.getViewManager().rp2px(value);
    }

    public int getComMeasuredWidth() {
        return getNativeView() == null ? 0 : getNativeView().getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        return getNativeView() == null ? 0 : getNativeView().getMeasuredHeight();
    }

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }
}
