package com.vivo.unionsdk.open;

// Callback of the real-name form, which the service no longer offers.
public interface FillRealNameCallback {
}
