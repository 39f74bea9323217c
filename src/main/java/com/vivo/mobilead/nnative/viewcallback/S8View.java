package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 8: a click on it is reported from area 8. */
public interface S8View {
}
