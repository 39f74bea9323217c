package com.vivo.mobilead.net;

/** A failed request or answer, with the SDK's error code. */
public class AdException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public AdException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
