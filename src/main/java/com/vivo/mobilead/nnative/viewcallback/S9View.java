package com.vivo.mobilead.nnative.viewcallback;

/** A view that shows an ad page and takes its clicks. */
public interface S9View {
}
