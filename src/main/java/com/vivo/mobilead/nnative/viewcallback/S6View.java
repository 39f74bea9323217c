package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 6: a click on it is reported from area 6. */
public interface S6View {
}
