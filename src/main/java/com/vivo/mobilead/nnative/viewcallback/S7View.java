package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 7: a click on it is reported from area 7. */
public interface S7View {
}
