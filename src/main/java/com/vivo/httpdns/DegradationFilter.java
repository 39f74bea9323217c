package com.vivo.httpdns;

/** Tells which hosts must not be resolved through HTTP DNS. */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
