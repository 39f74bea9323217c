/*
 * Checks whether a URL answers with an HTTP status from 200 to 399, returning false on any error
 * or when the network is down. When HTTP DNS is enabled by the constructor flag, the config switch
 * and the device check, the host is resolved to an IP. The connection then goes to the first IP
 * with SNI handling and the original host as a header. If resolution yields nothing, the original
 * URL is used, and the event fields given to the constructor are reported on a background thread.
 * Whichever connection results then gets timeouts, method and a header set before its status is
 * read; it is disconnected in finally.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.cache.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyInfoProvider;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlChecker extends BaseTask {

    private String eventType;
    private String eventId;
    private String adToken;
    private String extra;
    /**
     * Only one of three conditions for HTTP DNS; the config switch must also be 1 and the
     * SystemUtils device check must pass.
     */
    private boolean useHttpDns = false;

    public UrlChecker(boolean isUseHttpDns, String eventType, String eventId, String adToken, String extra) {
        useHttpDns = isUseHttpDns;
        this.eventType = eventType;
        this.eventId = eventId;
        this.adToken = adToken;
        this.extra = extra;
    }

    public boolean checkUrl(String destUrl) {
        // 没有网络直接返回
        if (AdManager2.getInstance().getContext() != null && NetworkUtils.isNetworkUnavailable(AdManager2.getInstance().getContext())) {
            return false;
        }

        boolean validate = false;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(destUrl);
            if (useHttpDns && AdConfigManager.getInstance().getHttpDnsSwitch() == 1
                    && SystemUtils.isVivoPhone()) {
                String targetHost = url.getHost();
                // targetIp为解析后的IP地址
                String[] targetIp = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decode(new byte[]{}, 75), targetHost);
                // A null or empty IP list falls through to the plain connection on the original
                // URL.
                if (targetIp != null && targetIp.length > 0) {
                    String targetUrl = destUrl.replaceFirst(targetHost, targetIp[0]);
                    URL newUrl = new URL(targetUrl);
                    conn = openConnectionWithSni(newUrl, true, targetHost);
                    // The connection now targets an IP, so the original host name is set as a
                    // header for the server to route by name.
                    HttpRequest.setHeader(conn, EncryptedStringDecoder.decode(new byte[]{}, 180), targetHost);
                } else {
                    // httpDNS解析失败，使用原URL连接，并异步上报
                    conn = openConnection(url);
                    // Reporting runs off this thread so the failed resolution does not delay the
                    // check itself.
                    ThreadUtils2.executeBackground(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtils.reportEvent(eventType, eventId, adToken, extra);
                        }
                    });
                }
            } else {
                conn = openConnection(url);
            }
            // Connect and read are each capped at 10 000 ms.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            HttpRequest.setMethod(conn, EncryptedStringDecoder.decode(new byte[]{}, 116));
            HttpRequest.setHeader(conn, EncryptedStringDecoder.decode(new byte[]{}, 252), PrivacyInfoProvider.getInstance().getImei());

            int resultCode = conn.getResponseCode();
            LogUtil.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 90),
                    StringDecoder.decode(
                            new byte[]{},
                            20) + resultCode);
            // Any status from 200 to 399 counts as reachable, e.g. 302 gives true and 404 gives
            // false.
            validate = (resultCode >= HttpURLConnection.HTTP_OK && resultCode <= 399);
        } catch (EOFException e) {
            LogUtil.logInfoWithThrowable(
                    EncryptedStringDecoder.decode(new byte[]{}, 49),
                    StringDecoder.decode(
                            new byte[]{},
                            218), e);
        } catch (IOException e) {
            LogUtil.logInfoWithThrowable(
                    EncryptedStringDecoder.decode(new byte[]{}, 80),
                    StringDecoder.decode(
                            new byte[]{},
                            77), e);
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(
                    EncryptedStringDecoder.decode(new byte[]{}, 228),
                    EncryptedStringDecoder.decode(new byte[]{}, 82), e);
        } finally {
            try {
                IoUtils.closeQuietly((Closeable) null);
                IoUtils.closeQuietly((Closeable) null);
                // conn stays null when URL parsing or opening failed, so disconnect is skipped
                // then.
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                LogUtil.logInfo(
                        StringDecoder.decode(
                                new byte[]{},
                                191),
                        StringDecoder.decode(
                                new byte[]{},
                                66) + e);
            }
        }
        return validate;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        // Plain path: no SNI and an empty host name. For HTTPS this goes to
        // HttpUtils.applySslContext instead of the SNI factory.
        return openConnectionWithSni(url, false, "");
    }

    private HttpURLConnection openConnectionWithSni(URL url, boolean useSni, final String targetHost) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // A non-HTTPS connection is returned unchanged, whichever mode was requested.
        if (conn instanceof HttpsURLConnection) {
            if (useSni) {
                // 开启TLS时，需要对Sni进行额外处理
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                // 通过设置TlsSniSocketFactory支持走httpdns情况下的TLS
                httpsConn.setSSLSocketFactory(new TlsSniSocketFactory((HttpsURLConnection) conn));
                // The connection's hostname is the IP, so the certificate is verified against the
                // original targetHost with the default verifier.
                httpsConn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // SNI校验时使用解析前的host，这里必须使用targetHost，hostname为targetIp
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(targetHost, session);
                    }
                });
            } else {
                HttpUtils.applySslContext((HttpsURLConnection) conn);
            }
        }
        return conn;
    }

}
