package com.vivo.httpdns;

/** The answer of an asynchronous resolve as a result object; its failures come as a Callback's. */
public interface DnsCallback<T> extends Callback {
    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
