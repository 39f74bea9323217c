package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of kind 3: a click on it is reported from area 3. */
public interface S3View {
}
