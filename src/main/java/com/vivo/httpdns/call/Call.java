/*
 * Runs a request through an ordered list of steps. execute starts a StepChain at index 0, whose
 * proceed runs the step at its index and hands that step a chain for the following index. A step
 * answers by returning, or passes the request on by calling proceed. A listener, when given, hears
 * each step start, succeed and finish. enqueue runs the same chain as a dispatcher task and
 * reports to a ResponseCallback.
 */
package com.vivo.httpdns.call;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.chain.Request2;
import com.vivo.httpdns.chain.RequestListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.source.Dispatcher;
import com.vivo.httpdns.source.NamedTask;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** One request run through a chain of steps, each of which may answer it or hand it on. */
public class Call<T> {
    private final Dispatcher dispatcher;
    private final HttpRequest request;
    private final Config config;
    private final DnsCache cache;
    private final List<Request2<T>> steps;
    private final RequestListener<T> listener;
    /**
     * Taken when the Call is constructed, not when it runs, so time spent waiting on the
     * dispatcher is included.
     */
    private final long startTime = System.currentTimeMillis();

    public Call(Dispatcher dispatcher, HttpRequest request, Config config, DnsCache cache,
                List<Request2<T>> steps, RequestListener<T> listener) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.config = config;
        this.cache = cache;
        this.steps = steps;
        this.listener = listener;
    }

    public HttpRequest getHttpRequest() {
        return request;
    }

    public Config getConfig() {
        return config;
    }

    public DnsCache getCache() {
        return cache;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public long getStartTime() {
        return startTime;
    }

    public T execute() throws IOException {
        return new StepChain(0).proceed();
    }

    /** Runs the call as one of the dispatcher's tasks. */
    public void enqueue(final ResponseCallback<T> callback) {
        dispatcher.enqueueTask(new NamedTask("%s", request.getHost()) {
            @Override
            public void runTask() {
                // An IOException becomes failed with code -1 and the exception's text; any other
                // exception is not caught here, though the finally block still tells the
                // dispatcher the task ended.
                try {
                    callback.succeed(execute());
                } catch (IOException e) {
                    callback.failed(-1, String.valueOf(e));
                } finally {
                    dispatcher.onTaskFinished(this);
                }
            }
        });
    }

    /** The chain from one step on. */
    private class StepChain implements Request2.Chain<T> {
        private final int index;

        StepChain(int index) {
            this.index = index;
        }

        @Override
        public T proceed() throws IOException {
            // Reached when the last step also calls proceed: with steps [A, B], A gets chain 1, B
            // gets chain 2, and B's proceed lands here and throws.
            if (index >= steps.size()) {
                throw new IOException("no step left for " + request.getHost());
            }
            Request2<T> step = steps.get(index);
            StepChain rest = new StepChain(index + 1);
            if (listener != null) {
                // The listener is given the chain of the remaining steps, not the one running this
                // step.
                listener.onRequestStarted(rest, step);
            }
            try {
                T result = step.handle(rest);
                if (listener != null) {
                    listener.onRequestSucceeded(rest, step, result);
                }
                return result;
            } finally {
                // onRequestFinished runs whether the step returned or threw; onRequestSucceeded
                // runs only when it returned.
                if (listener != null) {
                    listener.onRequestFinished(rest, step);
                }
            }
        }

        @Override
        public Call<T> request() {
            return Call.this;
        }

        @Override
        public Request2<T> next() {
            // Each step receives the chain for the index after its own, so for a step this gives
            // the step that follows it.
            return index < steps.size() ? steps.get(index) : null;
        }
    }
}
