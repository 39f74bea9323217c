package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 4: a click on it is reported from area 4. */
public interface S4View {
}
