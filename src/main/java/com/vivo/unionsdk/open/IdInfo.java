package com.vivo.unionsdk.open;

// Device identifiers given by the system's id service.
public interface IdInfo {
    String getVaid();
}
