package com.vivo.ad.ui.container;

import android.view.View;

/** An ad's container that a float layer is put over. */
public interface AdContainer {
    View getView();

    void onFloatLayerAdded();
}
