/*
 * Base for typed network requests: it keeps a request type and URL, and leaves response parsing
 * and headers to subclasses. deliver() passes the parsed result to an optional Callback2. The
 * started and finished flags are volatile, so a thread polling isStarted or isFinished sees what
 * the executing thread set.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.StringDecoder;

import java.util.Map;

public abstract class ApiRequest<T> extends BaseTask {

    private volatile boolean started = false;
    private volatile boolean finished = false;

    private final int type;
    private final String url;

    public Callback2 listener;

    public ApiRequest(int type, String requestUrl, Callback2 listener) {
        this.type = type;
        this.url = requestUrl;
        this.listener = listener;
    }

    /**
     * With no listener set, the parsed result is simply dropped.
     */
    public void deliver(T response) {
        if (listener != null) {
            listener.onResult(response);
        }
    }

    public abstract T parse(NetworkResponse networkResponse) throws AdException;

    public abstract Map<String, String> getHeaders();

    public String getBodyType() {
        return StringDecoder.decode(
                new byte[]{},
                154);
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isStarted() {
        return started;
    }

    public int getType() {
        return type;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
