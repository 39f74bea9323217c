/*
 * Turns a swipe on a template element into a slide click: onTouch collects each event's raw screen
 * point, restarting the list on ACTION_DOWN, and on ACTION_UP measures the first-to-last distance.
 * When that reaches the threshold it passes the distance, with the action settings from the
 * setters, to the ClickListener.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.virtualview.ClickListener;

import java.util.ArrayList;
import java.util.List;

/** Follows a swipe over a template's view: one as long as the threshold (px) is a slide click on the element. */
public class GestureHandler implements View.OnTouchListener {
    private final ViewBase element;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String actionParam;
    private int actionType;
    /**
     * Stays 0 unless set, and then any movement at all counts as valid.
     */
    private float slideThreshold;
    private ClickListener clickListener;

    public GestureHandler(ViewBase element, View view, AdData adData) {
        this.element = element;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** From the swipe's first point to its last. */
    public double getSlideDistance() {
        if (points.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = points.get(0), last = points.get(points.size() - 1);
        // Straight-line gap, not the path length: down at (100,200) and up at (400,600) give
        // hypot(300,400) = 500 px, however the finger wandered between.
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    public boolean isSlideValid(double distance) {
        return distance >= slideThreshold;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setSlideThreshold(float slideThreshold) {
        this.slideThreshold = slideThreshold;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            reset();
        }
        addPoint(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double distance = getSlideDistance();
            // A zero distance, such as a tap, never counts, even with a threshold of 0; with no
            // listener set the slide is dropped.
            if (distance > 0 && isSlideValid(distance) && clickListener != null) {
                clickListener.onSlideClick(element, autoDownload, actionParam, actionType, distance,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Consuming every event keeps the view's own onTouchEvent from running, so its ordinary
        // click handling does not fire while this listener is attached.
        return true;
    }
}
