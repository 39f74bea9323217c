package com.vivo.unionsdk.pay;

// The account values the cashier needs, read from the service's cookies.
public class PayOrder {
    public final String userId;
    public final String token;
    public final String sessionId;

    public PayOrder(String userId, String token, String sessionId) {
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
    }
}
