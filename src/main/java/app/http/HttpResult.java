package app.http;

/** A server's answer: the HTTP status (-1 when there was none) and the body's text. */
public class HttpResult {
    private final int code;
    private final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
