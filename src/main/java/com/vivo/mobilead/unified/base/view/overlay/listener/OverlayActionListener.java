package com.vivo.mobilead.unified.base.view.overlay.listener;

import com.vivo.mobilead.model.base.AdRequestListener;
import com.vivo.mobilead.unified.base.view.overlay.event.OverlayEvent;

/** Told of an overlay's action: 501 close, 502 go on, 503 the ad clicked, 504 dismissed, 505 the app clicked. */
public interface OverlayActionListener {
    void onAction(int action, OverlayEvent event, AdRequestListener trigger);
}
