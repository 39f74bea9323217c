package com.vivo.httpdns.chain;

import com.vivo.httpdns.call.Call;

import java.io.IOException;

/** One step of a call's chain: answers the call itself or hands it on to the next step. */
public interface Request2<T> {
    String getName();

    T handle(Chain<T> chain) throws IOException;

    /** The rest of the chain, as a step sees it. */
    interface Chain<T> {
        /** Runs the next step. */
        T proceed() throws IOException;

        Call<T> request();

        /** The next step, or null at the end of the chain. */
        Request2<T> next();
    }
}
