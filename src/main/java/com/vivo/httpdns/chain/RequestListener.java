/*
 * Called by Call around each step: started before it, succeeded only when it returns, and finished
 * after either outcome.
 */
package com.vivo.httpdns.chain;

/** Follows the steps of a call. */
public interface RequestListener<T> {
    void onRequestStarted(Request2.Chain<T> chain, Request2<T> request);

    void onRequestFinished(Request2.Chain<T> chain, Request2<T> request);

    void onRequestSucceeded(Request2.Chain<T> chain, Request2<T> request, T result);
}
