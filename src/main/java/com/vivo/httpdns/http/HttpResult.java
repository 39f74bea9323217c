package com.vivo.httpdns.http;

/** What a server answered, or the failure that kept it from answering. */
public class HttpResult {
    public int code;
    public String body;
    public Throwable exception;
    public String errorMessage;

    public boolean hasException() {
        return exception != null;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean isError() {
        return errorMessage != null;
    }
}
