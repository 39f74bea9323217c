package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 2: a click on it is reported from area 2. */
public interface S2View {
}
