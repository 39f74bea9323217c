package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.response.DnsResponse;

/** Reads a DNS service's answer into a record. */
public interface ResponseParser {
    DnsRecord parse(DnsResponse response, HttpRequest2 request, Config config, String result);
}
