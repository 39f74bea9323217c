/*
 * Performs one HTTP DNS query. It first checks that the request has a server and passes the
 * validator's HTTPS and parameter rules, then fetches the request URL with its parameters as an
 * encoded query string and reads the whole answer as UTF-8 text. The outcome goes two ways: the
 * returned HttpResult holds the status code, the body or the I/O failure, and the request's error
 * code is set to 0 for a 200, to the HTTP code otherwise, or to -1 when the connection failed. A
 * failed check throws HttpException before any connection is opened.
 */
package com.vivo.httpdns.http;

import android.net.Uri;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.RequestValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Sends a request with its parameters to its current server and reads the answer. */
public class HttpRequestTask {
    /**
     * Applied to both connecting and reading, so each phase waits at most this long on its own.
     */
    private static final int TIMEOUT_MS = 5000;

    private final HttpRequest2 request;
    private final Config config;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpRequestTask(HttpRequest2 request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResult execute() throws HttpException {
        if (request.getServer().isEmpty()) {
            throw new HttpException("no server to ask about " + request.getHost());
        }
        // Both rules must hold; failing either refuses the request with no network traffic.
        if (!RequestValidator.isHttpsRequired(request, config)
                || !RequestValidator.hasRequiredParams(request, request.getParams(), config)) {
            throw new HttpException("request refused by its provider's rules: " + request.getUrl());
        }
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl() + query(request.getParams())).openConnection();
            // Only HTTPS connections take the given socket factory and verifier; a plain http URL
            // uses neither.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            result.code = connection.getResponseCode();
            // Codes of 400 and up have their body in the error stream, which may be null; read
            // turns null into an empty body.
            result.body = read(result.code < 400 ? connection.getInputStream() : connection.getErrorStream());
            // A 2xx other than 200 still counts as a failure here, e.g. a 204 stores error code
            // 204.
            request.setErrorCode(result.isSuccess() ? 0 : result.code);
        } catch (IOException e) {
            result.exception = e;
            result.errorMessage = e.toString();
            // Set also when getResponseCode itself fails, so a failed connection is told apart
            // from any HTTP status.
            request.setErrorCode(-1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Builds the query in the map's iteration order, e.g. {a=1, b=x y} gives "?a=1&b=x%20y"; an
     * empty map gives "" because the encoded query is then null.
     */
    private static String query(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : "?" + query;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // The stream is closed when the read ends or fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All bytes are gathered before decoding, so a multi-byte character split across two
            // 4096-byte reads is decoded whole.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
