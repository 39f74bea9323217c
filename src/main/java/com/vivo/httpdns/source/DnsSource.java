package com.vivo.httpdns.source;

/** The address family a record answers: PRIMARY for IPv4, SECONDARY for IPv6. */
public enum DnsSource {
    PRIMARY,
    SECONDARY,
    UNSUPPORTED
}
