package app.http;

import java.nio.charset.StandardCharsets;

/** Posts a text and waits for the answer. */
public class HttpClient {

    public HttpResult postString(String url, String body) {
        return HttpClientManager.getInstance().postBytesSync(url, body.getBytes(StandardCharsets.UTF_8));
    }
}
