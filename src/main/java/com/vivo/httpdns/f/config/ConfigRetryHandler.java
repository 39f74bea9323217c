/*
 * Fetches the config through the rest of the handler chain, and while the returned config asks for
 * a server shift, moves the request to its next server and fetches again. The request's own config
 * is the fallback result, so a failed first attempt still yields a config whose shift flag drives
 * the retry loop. Failures are caught and only logged, never rethrown.
 */
package com.vivo.httpdns.f.config;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.RequestHandler;
import com.vivo.httpdns.http.ConfigHttpRequest;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.chain.Request2;

import java.io.IOException;

public class ConfigRetryHandler extends RequestHandler<Config> {
	private static final String TAG = null;

	public ConfigRetryHandler() {
		super(StringDecoder.decode(new byte[]{}, 28));
	}

	@Override
	public Config handle(Request2.Chain<Config> chain) {

		Config config = chain.request().getConfig();
		// The request is cast to ConfigHttpRequest, so this handler expects a config request here;
		// any other request type fails with ClassCastException.
		HttpRequest2 httpRequest = (ConfigHttpRequest) chain.request().getHttpRequest();
		if (HttpDnsLogger.debugEnabled) {
			StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 105));
			sb.append(httpRequest.getServer());

			HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 173), sb.toString());
		}

		try {
			config = chain.proceed();
		} catch (IOException e) {
			if (HttpDnsLogger.debugEnabled) {
				StringBuilder errorMsg = new StringBuilder(EncryptedStringDecoder.decryptString(new byte[]{}, 243));

				errorMsg.append(httpRequest.getUrl());

				HttpDnsLogger.logError(StringDecoder.decode(new byte[]{}, 188), errorMsg.toString(), e);
			}
		}

		// Retry against the next server as long as the config asks for it and one is left
		while (config.shouldShiftServer() && httpRequest.switchToNextServer()) {
			// The shift flag is tested first, so switchToNextServer only advances the server when
			// a shift is wanted. The loop ends once a fetched config stops asking or no server is
			// left, and a failed retry keeps the previous config.
			try {
				if (HttpDnsLogger.debugEnabled) {
					StringBuilder processIndicator = new StringBuilder(StringDecoder.decode(new byte[]{}, 206));

					processIndicator.append(httpRequest.getServer());

					HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 167),
							processIndicator.toString());
				}

				config = chain.proceed();

			} catch (Exception e) {
				if (HttpDnsLogger.debugEnabled) {
					StringBuilder errorDetails = new StringBuilder(StringDecoder.decode(new byte[]{}, 3));

					errorDetails.append(httpRequest.getUrl());

					HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 194),
							errorDetails.toString(), e);
				}
			}
		}
		return config;
	}
}
