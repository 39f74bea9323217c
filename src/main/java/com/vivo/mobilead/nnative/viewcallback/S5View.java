package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 5: a click on it is reported from area 5. */
public interface S5View {
}
