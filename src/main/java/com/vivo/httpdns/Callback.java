package com.vivo.httpdns;

/** The answer of an asynchronous resolve. */
public interface Callback {
    void succeed(String[] ips);

    void failed(int code, String msg);
}
