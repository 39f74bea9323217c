package app.http;

import okhttp3.Response;

/** Posts bytes and waits for the answer; a request that fails gets code -1 and no body. */
public final class HttpClientManager {
    private static final HttpClientManager instance = new HttpClientManager();

    public static HttpClientManager getInstance() {
        return instance;
    }

    public HttpResult postBytesSync(String url, byte[] body) {
        try (Response response = app.executor.HttpClient.getInstance().postRequest(url, body)) {
            return new HttpResult(response.code(), response.body() == null ? "" : response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return new HttpResult(-1, "");
        }
    }
}
