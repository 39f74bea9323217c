/*
 * Resolves a host from a configured fallback IP list, dropping entries that the config's error IPs
 * or patterns reject. A forbidden config fails with -2 and a disabled feature with -33, and both
 * are returned without consulting later handlers. When the feature is on but yields no usable IP
 * (-31 or -32), the request goes to the next handler if one exists, and that handler's response is
 * returned instead.
 */
package com.vivo.httpdns.f.resolve;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.chain.Request2;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuaranteedIpHandler extends RequestHandler<DnsResponse> {

	private static final String TAG = null;

	public GuaranteedIpHandler() {
		super(StringDecoder.decode(new byte[]{}, 184));
	}

	@Override
	public DnsResponse handle(Request2.Chain<DnsResponse> chain) throws IOException {
		String msg = "";
		DnsResponse response;
		Config config = chain.request().getConfig();
		String host = chain.request().getHttpRequest().getHost();
		// The forbidden check comes first, so it wins even when guaranteed IPs are enabled.
		if (config.isForbiden()) {
			msg = EncryptedStringDecoder.decryptString(new byte[]{}, 32);
			response = new DnsResponse.ResultBuilder(chain, this)
					.setCode(-2).setMessage(msg).build();

		} else if (config.isIpGuaranteedEnable()) {

			String ips = config.getGuaranteedIps(host);
			if (!TextUtils.isEmpty(ips)) {
				String[] ipArr = ips.split(EncryptedStringDecoder.decryptString(new byte[]{}, 107));
				// String.split drops trailing empty strings, so a value made only of separators
				// yields an empty array and lands in the -31 branch.
				if (ipArr.length > 0) {
					int ipCount = ipArr.length;
					List<String> guaranteedIps = new ArrayList<>();
					for (int i = 0; i < ipCount; i++) {
						String ip = ipArr[i];
						// Each entry is checked on its own against config.getErrorIpsOrRegexs().
						// With three listed IPs of which one is rejected, the record below holds
						// the other two.
						boolean matchResult = DnsUtils.isValidIp(ip, config.getErrorIpsOrRegexs());
						if (matchResult) {
							guaranteedIps.add(ip);
						}
					}

					if (guaranteedIps.size() > 0) {
						DnsRecord dnsRecord = DnsRecord.create(host,
								guaranteedIps.toArray(new String[guaranteedIps.size()]));
						msg = EncryptedStringDecoder.decryptString(new byte[]{}, 175) + host +
								EncryptedStringDecoder.decryptString(new byte[]{}, 114) + guaranteedIps;
						if (HttpDnsLogger.debugEnabled) {
							HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 70), msg);
						}
						// A hit returns immediately with code 30 and type 8, skipping the rest of
						// the chain.
						return new DnsResponse.ResultBuilder(chain, this)
								.setSuccess(true).setCode(30).setRecord(dnsRecord).setType(8).setMessage(msg).build();
					} else {
						msg = EncryptedStringDecoder.decryptString(new byte[]{}, 139);
					}
				} else {
					msg = EncryptedStringDecoder.decryptString(new byte[]{}, 139);
				}
				response = new DnsResponse.ResultBuilder(chain, this)
						.setCode(-31).setMessage(msg).build();
			} else {
				msg = EncryptedStringDecoder.decryptString(new byte[]{}, 5);
				response = new DnsResponse.ResultBuilder(chain, this)
						.setCode(-32).setMessage(msg).build();
			}

			boolean debugEnabled = HttpDnsLogger.debugEnabled;

			if (debugEnabled) {
				HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 250), msg);
			}

			// No usable guaranteed IP: hand the request on to the next handler if there is one
			if (chain.next() != null) {
				if (debugEnabled) {
					msg = StringDecoder.decode(new byte[]{}, 97) + chain.next().getName() +
							EncryptedStringDecoder.decryptString(new byte[]{}, 119);
					HttpDnsLogger.logWarn(EncryptedStringDecoder.decryptString(new byte[]{}, 72), msg);
				}
				// This line is only reached with a next handler; otherwise the -31 or -32 response
				// built above is what gets returned.
				response = chain.proceed();
			}

		} else {
			msg = StringDecoder.decode(new byte[]{}, 240);
			boolean debugEnabled = HttpDnsLogger.debugEnabled;
			if (debugEnabled) {
				HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 107), msg);
			}
				response = new DnsResponse.ResultBuilder(chain, this)
				.setCode(-33).setMessage(msg).build();
		}

		return response;
	}
}
