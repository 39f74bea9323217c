/*
 * Answers a DNS request from the cache when a valid record of a matching type exists, and
 * otherwise forwards the request down the chain and caches what comes back. The cache key comes
 * from the HTTP request, so lookup and store use the same key. A miss gets its own code: -12 for
 * an absent or empty record, -11 for an expired one and -14 for a type mismatch. That code is used
 * for logging, and when a next handler exists, that handler's response replaces the result.
 */
package com.vivo.httpdns.f.resolve;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.chain.Request2;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;
import java.util.Arrays;

public class CachedIpHandler extends RequestHandler<DnsResponse> {

	private static final String TAG = null;

	public CachedIpHandler() {
		super(EncryptedStringDecoder.decryptString(new byte[]{}, 98));
	}

	@Override
	public DnsResponse handle(Request2.Chain<DnsResponse> chain) throws IOException {

		HttpRequest2 httpRequest = chain.request().getHttpRequest();

		DnsCache cache = chain.request().getCache();

		DnsRecord dnsRecord = cache.getEntry(httpRequest.getCacheKey());
		Config config = chain.request().getConfig();

		String msg;
		DnsResponse response = null;
		if (dnsRecord == null || dnsRecord.isEmpty()) {
			msg = EncryptedStringDecoder.decryptString(new byte[]{}, 191);
			response = new DnsResponse.ResultBuilder(chain, this)
					.setRecord(dnsRecord).setCode(-12).setMessage(msg).build();

		} else if (dnsRecord.isCacheExpired(config)) {
			msg = EncryptedStringDecoder.decryptString(new byte[]{}, 214);
			response = new DnsResponse.ResultBuilder(chain, this)
					.setRecord(dnsRecord).setCode(-11).setSuccess(false).setMessage(msg).build();

		} else if ((dnsRecord.getType() & httpRequest.getType()) != 0) {
			// Cached record is still valid and matches the requested type
			msg = EncryptedStringDecoder.decryptString(new byte[]{}, 249) + httpRequest.getHost()
					+ StringDecoder.decode(new byte[]{}, 70) + Arrays.toString(dnsRecord.getIps());
			boolean debugEnabled = HttpDnsLogger.debugEnabled;
			if (debugEnabled) {
				HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 153), msg);
			}

			// This branch is reached when the record type and the requested type share a bit. For
			// example, record 3 and request 1 give 3 & 1 = 1, while record 2 and request 1 give 0
			// and fall to the -14 branch. A hit returns at once without calling the chain.
			return new DnsResponse.ResultBuilder(chain, this).setCode(10).
					setSuccess(true).setRecord(dnsRecord).setType(dnsRecord.getType()).setMessage(msg).build();
		} else {
			msg = StringDecoder.decode(new byte[]{}, 182);
			response = new DnsResponse.ResultBuilder(chain, this)
					.setRecord(dnsRecord).setCode(-14).setSuccess(false).setMessage(msg).build();

		}
		boolean debugEnabled = HttpDnsLogger.debugEnabled;
		if (debugEnabled) {
			HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 44), msg);
		}
		// With no handler after this one, the miss becomes a -13 failure, and the classified
		// response built above is discarded.
		if (chain.next() == null) {
			msg = StringDecoder.decode(new byte[]{}, 98);

			if (debugEnabled) {
				HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 96), msg);
			}

			return new DnsResponse.ResultBuilder(chain, this)
					.setCode(-13).setMessage(msg).build();
		} else if (debugEnabled) {
			msg = StringDecoder.decode(new byte[]{}, 52) + chain.next().getName() +
					StringDecoder.decode(new byte[]{}, 1);
			HttpDnsLogger.logWarn(EncryptedStringDecoder.decryptString(new byte[]{}, 186), msg);
		}

		// The downstream response is returned as is, whether or not it succeeded.
		response = chain.proceed();
		DnsRecord dnsRecordNew = response.getRecord();

		// Store a freshly resolved record in the cache
		if (dnsRecordNew != null && !dnsRecordNew.isEmpty() && !dnsRecordNew.isFromCache()) {
			if (debugEnabled) {
				msg = StringDecoder.decode(new byte[]{}, 177) + Arrays.toString(dnsRecordNew.getIps());
				HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 166), msg);
			}
			// Records flagged as coming from a cache are skipped, so a cached answer passed back
			// up the chain is not stored again under this key.
			cache.put(httpRequest.getCacheKey(), dnsRecordNew);
		}

		return response;
	}

}
