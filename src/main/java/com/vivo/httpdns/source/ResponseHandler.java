package com.vivo.httpdns.source;

/** Turns an asynchronous call's response into the caller's answer. */
public interface ResponseHandler<T> {
    void onResponse(T response);
}
