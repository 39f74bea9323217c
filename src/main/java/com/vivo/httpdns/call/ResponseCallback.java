package com.vivo.httpdns.call;

/** The end of an enqueued call. */
public interface ResponseCallback<T> {
    void succeed(T response);

    void failed(int code, String message);
}
