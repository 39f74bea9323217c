package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/** Gets the one location asked for, or null. */
public interface LocationCallback {
    void onLocationResult(VLocation location);
}
