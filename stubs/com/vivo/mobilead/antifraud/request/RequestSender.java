// Stand-in for the device-fingerprint SDK's transport: POSTs a body to the module's server, and
// sends it again while its callback allows.
package com.vivo.mobilead.antifraud.request;

import com.vivo.mobilead.net.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestSender {
    /** The body was made from a token whose collection failed: a server id for it is not taken. */
    public boolean blocked;
    public int attemptCount;
    public int maxRetry;
    public byte[] body;
    public String channel;
    private RequestBuilder request;
    private ResponseCallback<?> callback;

    public RequestSender init(RequestBuilder request) {
        this.request = request;
        channel = request.channel;
        return this;
    }

    /** Sends the body on the caller's thread; the reply (or failure) goes to the callback. */
    public void send(byte[] body, boolean blocked, Object tag, ResponseCallback<?> callback) {
        this.body = body;
        this.blocked = blocked;
        this.callback = callback;
        maxRetry = callback.maxRetry;
        callback.handler = this;
        post();
    }

    void post() {
        String url = request.url + "?key=" + encode(request.key) + "&channel=" + encode(request.channel)
                + "&appId=" + encode(request.appId);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailure(url, code);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                callback.onResponse(new String(HttpUtils.readAllBytes(in), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // no address, no connection: a network failure
            callback.onFailure(url, 2);
        }
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** What a request's reply goes to; its failure handler sends the request again up to maxRetry times. */
    public static class ResponseCallback<T> {
        public RequestSender handler;
        private final boolean retry;
        final int maxRetry;

        public ResponseCallback(boolean retry, int maxRetry) {
            this.retry = retry;
            this.maxRetry = maxRetry;
        }

        public void onResponse(String response) {
        }

        /** Sends again while attempts remain and returns false; true once the request has failed for good. */
        public boolean onFailure(String url, int code) {
            if (retry && ++handler.attemptCount < handler.maxRetry) {
                handler.post();
                return false;
            }
            return true;
        }
    }
}
