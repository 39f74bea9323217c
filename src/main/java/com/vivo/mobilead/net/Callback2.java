package com.vivo.mobilead.net;

/** Gets a request's parsed answer. */
public interface Callback2<T> {
    void onResult(T result);
}
