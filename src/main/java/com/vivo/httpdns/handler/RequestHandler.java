/*
 * Stores a fixed name given at construction for getName and leaves handle, the step's actual work,
 * to subclasses.
 */
package com.vivo.httpdns.handler;

import com.vivo.httpdns.chain.Request2;

/** A named step of a chain. */
public abstract class RequestHandler<T> implements Request2<T> {
    private final String name;

    public RequestHandler(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
