package com.vivo.httpdns.http;

/** A request that could not be sent. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
