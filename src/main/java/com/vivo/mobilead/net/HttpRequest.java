/*
 * Sends one ad API request over HttpURLConnection and hands the body of a 200 answer to the
 * request object for parsing and delivery. execute first checks connectivity and that the request
 * is not already running. For type 2 it builds a form-encoded body from the request's header map,
 * then opens a connection either directly or, when the HTTP DNS path is on, to a resolved IP,
 * keeping the original host for SNI, the Host header and certificate checks. retryRequest calls
 * execute repeatedly until one call succeeds; any non-AdException failure is logged and ends in
 * AdException 40216, while finally closes every stream and the connection.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.cache.IoUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpRequest extends BaseTask{
    /**
     * Off by default, so the one-argument constructor never takes the HTTP DNS path and leaves the
     * report fields below null.
     */
    private boolean useHttpDns = false;
    private ApiRequest params;
    /**
     * This field and the three after it are used only for the background report sent when HTTP DNS
     * resolution returns no address.
     */
    private String traceId;
    private String placementId;
    private String token;
    private String extra;

    public HttpRequest(ApiRequest params){
        this.params=params;
    }

    /**
     * Each failed attempt's AdException is logged and dropped, so callers only ever see code
     * 40216. For example, retryTime 3 runs attempts 0, 1 and 2 before throwing, and zero or a
     * negative count throws without trying.
     */
    public Object retryRequest(int retryTime) throws AdException {
        for(int i=0;i<retryTime;i++){
            LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 239)+i);
            try{
                return this.execute();
            }catch(AdException e){
                LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 156));
            }
        }
        throw new AdException(40216, EncryptedStringDecoder.decryptString(new byte[]{}, 237));
    }

    public HttpRequest(ApiRequest params, boolean useHttpDns, String traceId, String placementId, String token, String extra) {
        this.params = params;
        this.useHttpDns = useHttpDns;
        this.traceId = traceId;
        this.placementId = placementId;
        this.token = token;
        this.extra = extra;
    }

    public Object execute() throws AdException {
        // With no context the connectivity check is skipped and the request goes ahead.
        if (AdManager2.getInstance().getContext() != null && NetworkUtils.isNetworkUnavailable(AdManager2.getInstance().getContext())) {
            throw new AdException(40216, StringDecoder.decode(new byte[]{}, 127));
        }
        String url = params.getUrl();
        // Refuses a request that has started but not finished, so the same request object is not
        // sent twice at once.
        if(params.isStarted() && !params.isFinished()){
            throw new AdException(402127, EncryptedStringDecoder.decryptString(new byte[]{}, 247));
        }
        LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 32) + url + EncryptedStringDecoder.decryptString(new byte[]{}, 181));
        int reqType = params.getType();
        String paramStr = null;
        // For type 2 every entry of the header map becomes a percent-encoded key=value pair joined
        // by '&', and that string is sent as the POST body rather than as headers.
        if(reqType==2) {
            Uri.Builder builder = new Uri.Builder();
            Map<String,String>param = params.getHeaders();
            if (param == null) {
                param = new HashMap<>();
            }
            for (Map.Entry<String,String> stringStringEntry : param.entrySet()) {
                builder.appendQueryParameter(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
            paramStr = builder.build().getEncodedQuery();
        }
        LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 88), EncryptedStringDecoder.decryptString(new byte[]{}, 141) + url);
        HttpURLConnection httpCon = null;
        InputStream is = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        try {
            URL destUrl = new URL(url);
            // HTTP DNS is used only when the caller asked for it, the remote switch equals 1 and
            // the device passes the vendor check; otherwise a plain connection is opened.
            if (useHttpDns && AdConfigManager.getInstance().getHttpDnsSwitch() == 1
                    && SystemUtils.isVivoPhone()) {
                String host = destUrl.getHost();
                String[] iplist = HttpDnsSDKService.getIpsByHostSync(EncryptedStringDecoder.decryptString(new byte[]{}, 247), host);
                if (iplist != null && iplist.length > 0) {
                    // Only the first IP is used, and replaceFirst treats the host as a regular
                    // expression, swapping its first match in the URL for the address.
                    url = url.replaceFirst(host, iplist[0]);
                    httpCon = openConnection2(url, true, host);
                    // The Host header keeps the original name, so the server can still route the
                    // request, which now goes to a bare IP.
                    setHeader(httpCon, EncryptedStringDecoder.decryptString(new byte[]{}, 156), host);
                } else {
                    // Resolution gave nothing, so the original URL is used and the failure is
                    // reported on a background thread without delaying this request.
                    httpCon = openConnection3(url);
                    ThreadUtils2.executeBackground(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // 如果httpdns的域名替换失败，则发送数据上报
                            AdReportUtils.reportEvent(traceId, placementId, token, extra);
                        }
                    });
                }
            } else {
                httpCon = openConnection3(url);
            }
            //默认超时10s
            httpCon.setConnectTimeout(10 * 1000);
            httpCon.setReadTimeout(10 * 1000);

            if (reqType == 2) {
                httpCon.setDoOutput(true);
                // Fixed-length streaming must be set before getOutputStream; it sends a
                // Content-Length header instead of buffering the whole body.
                httpCon.setFixedLengthStreamingMode(paramStr.getBytes().length);
                setMethod(httpCon, EncryptedStringDecoder.decryptString(new byte[]{}, 87));
                os = httpCon.getOutputStream();
                bos = new BufferedOutputStream(os);
                bos.write(paramStr.getBytes(IoUtils.charset(params.getBodyType())));
                bos.flush();
                bos.close();
                // Nulling each stream after a normal close stops the finally block from closing it
                // a second time.
                bos = null;
                os.close();
                os = null;
            } else if (reqType == 1){
                setMethod(httpCon, StringDecoder.decode(new byte[]{}, 29));
            }
            // Reading the header fields sends the request and waits for the answer, so the method
            // and body must be set before this line.
            Map<String,String> responseHeaders = HttpUtils.flattenHeaders(httpCon.getHeaderFields());
            LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 208), EncryptedStringDecoder.decryptString(new byte[]{}, 27) + httpCon.getResponseCode());

            // Only 200 counts as success; any other code, 204 and redirects included, falls
            // through to the final 40216.
            if (httpCon.getResponseCode() == 200) {
                is = httpCon.getInputStream();
                NetworkResponse response = new NetworkResponse(is, responseHeaders);
                // A null parse result is returned without being delivered.
                Object result = params.parse(response);
                if(result!=null) {
                    params.deliver(result);
                }
                return result;
            }

            LogUtil.logVerbose(EncryptedStringDecoder.decryptString(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 76) + "false");

        } catch (final AdException e) {
            // the answer's own error (the parser's) goes to the caller as it is
            throw e;
        } catch (final EOFException e) {
            // EOFException must be caught before IOException, its superclass, or this handler
            // could never be reached.
            LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 23), EncryptedStringDecoder.decryptString(new byte[]{}, 70), e);
        } catch (final IOException e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 156), e);
        } catch (final Exception e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 16), e);
        } finally {
            // Each close has its own try so one failing close still lets the others and disconnect
            // run.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 205), EncryptedStringDecoder.decryptString(new byte[]{}, 245) + e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 224), EncryptedStringDecoder.decryptString(new byte[]{}, 67) + e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 1), EncryptedStringDecoder.decryptString(new byte[]{}, 182) + e);
                }
            }
            if (httpCon != null) {
                // disconnect releases the socket even when the body was never read.
                httpCon.disconnect();
            }
        }
        // Reached after a non-200 answer or any I/O or runtime error caught above.
        throw new AdException(40216, EncryptedStringDecoder.decryptString(new byte[]{}, 106));
    }

    // an unnamed method (blank here) leaves the connection's own: GET, or POST once it has a body
    static void setMethod(HttpURLConnection connection, String method) throws IOException {
        if (!method.isEmpty()) {
            connection.setRequestMethod(method);
        }
    }

    // a header with no name (blank here) is not sent
    static void setHeader(HttpURLConnection connection, String name, String value) {
        if (!name.isEmpty()) {
            connection.setRequestProperty(name, value);
        }
    }

    /**
     * A plain connection has no SNI override; for HTTPS it only gets the SSL setup from HttpUtils.
     */
    private HttpURLConnection openConnection3(String url) throws IOException {
        return openConnection2(url, false, "");
    }

    /**
     * When useSni is true the URL names an IP, and host is the real server name used during TLS.
     */
    private HttpURLConnection openConnection2(String url, boolean useSni, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (useSni) {
                HttpsURLConnection sniConnection = (HttpsURLConnection) connection;
                // The SNI socket factory receives the connection so it can make the handshake use
                // the original host rather than the IP.
                TlsSniSocketFactory socketFactory = new TlsSniSocketFactory(sniConnection);
                sniConnection.setSSLSocketFactory(socketFactory);
                sniConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // The name passed in is ignored because it would be the IP; the
                        // certificate is checked against the original host with the platform's
                        // default verifier.
                        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hostnameVerifier.verify(host, sslSession);
                    }
                });
            } else {
                HttpURLConnection normalConnection = connection;
                // Non-SNI HTTPS connections get their SSL context from HttpUtils, and plain HTTP
                // connections are returned unchanged.
                HttpUtils.applySslContext((HttpsURLConnection) normalConnection);
            }
        }
        return connection;
    }
}
