/*
 * Sends a byte body as an application/octet-stream POST through one shared OkHttp client with
 * 15-second connect and read timeouts, and blocks until the response arrives.
 */
package app.executor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts bytes over HTTP (OkHttp) and hands back the server's response. */
public final class HttpClient {
    private static final HttpClient instance = new HttpClient();
    private static final MediaType BYTES = MediaType.get("application/octet-stream");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        return instance;
    }

    public Response postRequest(String url, byte[] body) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(body, BYTES)).build();
        // Runs on the caller's thread and throws IOException when the network fails; the caller
        // owns the returned Response and has to close it, as HttpClientManager does with
        // try-with-resources.
        return client.newCall(request).execute();
    }
}
