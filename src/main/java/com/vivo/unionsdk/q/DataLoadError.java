/*
 * Carries a failure code, -1 by default, and a decoded message only for code 0. DataLoadTask uses
 * 0 for exceptions, 1 for parse errors and 2 for unusable responses.
 */
package com.vivo.unionsdk.q;

import app.crypto.strings.StringDecoder;

public class DataLoadError {
    private String message;
    private int code = -1;
    
    public DataLoadError(int i) {
        this.code = i;
        if (i == 0) {
            this.message = StringDecoder.decode(new byte[]{}, 58);
        }
    }
    
    public int getCode() {
        return code;
    }
    
    public String getMessage() {
        return message;
    }
}
