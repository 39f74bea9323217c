/*
 * Holds one touch point, x and y in the touched view's px, fixed once built.
 */
package com.vivo.mobilead.unified.base.view.overlay.event;

/** Where an overlay was clicked. */
public class OverlayEvent {
    private final int x;
    private final int y;

    public OverlayEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
