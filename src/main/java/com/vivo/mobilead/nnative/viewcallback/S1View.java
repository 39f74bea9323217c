package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 1: a click on it is reported from area 1. */
public interface S1View {
}
