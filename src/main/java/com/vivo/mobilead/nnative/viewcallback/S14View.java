package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 14: a click on it is reported from area 14. */
public interface S14View {
}
