package com.vivo.unionsdk.open;

// Order of a signed (contract) payment.
public class SignPayInfo {
}
