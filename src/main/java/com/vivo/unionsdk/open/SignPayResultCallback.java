package com.vivo.unionsdk.open;

// Callback of a signed (contract) payment.
public interface SignPayResultCallback {
}
