/*
 * Runs one HTTP request as a SafetyTask. It signs the params through UrlHelpers, writes them as a
 * form-encoded or JSON body, and reports through a DataLoadListener. A 200 response with a parser
 * is read into a JSONObject and turned into a LoadResult. Otherwise a StreamLoadListener receives
 * the raw stream, and any other listener gets error 2. Exceptions report error 0 and parse
 * failures error 1. The stream and connection are closed once handling ends.
 */
package com.vivo.unionsdk.q;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.account.InitManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataLoadTask extends SafetyTask {
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    private String url;
    /**
     * A value of 1 selects one decoded request method; any other value selects the other.
     */
    private int method = 0;
    private HashMap<String, String> params;
    private DataLoadListener listener;
    private DataParser parser;
    private boolean json = false;
    
    /**
     * The params map is kept, not copied, and doTask puts the sign entry into it, so the caller's
     * map gains that entry.
     */
    public DataLoadTask(HashMap<String, String> hashMap, int method, String url, DataLoadListener dataLoadListener, DataParser dataParser) {
        this.params = hashMap;
        this.url = url;
        this.listener = dataLoadListener;
        this.parser = dataParser;
        this.method = method;
    }
    
    /**
     * Each pair is written as key=value followed by '&', so a non-empty result ends in '&'. For
     * example, {a:"x y"} gives "a=x+y&". A null value becomes an empty value, an empty map gives
     * "", and an encoding failure also gives "".
     */
    private String encodeParams(Map<String, String> map) {
        StringBuilder sb2 = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb2.append(URLEncoder.encode(entry.getKey(), CHARSET.name()));
                sb2.append('=');
                String value = entry.getValue();
                sb2.append(value == null ? "" : URLEncoder.encode(value, CHARSET.name()));
                sb2.append('&');
            }
            return sb2.toString();
        } catch (UnsupportedEncodingException unused) {
            return "";
        }
    }
    
    @Override
    public void doTask() {
        // When InitManager reports disabled, the task returns without any listener callback.
        if (!InitManager.getInstance().isEnabled()) {
            return;
        }
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        
        try {
            httpURLConnection = (HttpURLConnection)new URL(this.url).openConnection();
            if (this.method == 1) {
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 230));
            } else {
                httpURLConnection.setRequestMethod(EncryptedStringDecoder.decode(new byte[]{}, 80));
            }
            // The connect timeout is 5000 ms; no read timeout is set, so reads use the
            // connection's default.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setInstanceFollowRedirects(true);
            
            if (this.json) {
                httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 32));
            }
            
            String signValue = null;
            String signKey = null;
            if (this.params != null) {
                // Index 0 is the key and index 1 the value. An array shorter than two leaves both
                // null, and then nothing is added.
                String[] signParamForPostRequest = UrlHelpers.getSignParamForPostRequest(this.params);
                if (signParamForPostRequest.length > 1) {
                    signKey = signParamForPostRequest[0];
                    signValue = signParamForPostRequest[1];
                }
                // A null or empty key or value skips the put, and the body is sent unsigned.
                if (!(TextUtils.isEmpty(signKey) || TextUtils.isEmpty(signValue))) {
                    this.params.put(signKey, signValue);
                }
                
                // A body is written whenever params is non-null, even if the map is empty.
                PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
                if (this.json) {
                    printWriter.write(new JSONObject(this.params).toString());
                } else {
                    printWriter.write(encodeParams(this.params));
                }
                printWriter.flush();
                printWriter.close();
            }
            
            // A 200 response without a parser does not parse; it falls through to the stream or
            // error branch below.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK && this.parser != null) {
                StringBuilder sb2 = new StringBuilder();
                inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb2.append(readLine);
                    // readLine strips line ends, so a decoded separator is appended after each
                    // line, including the last.
                    sb2.append(StringDecoder.decode(new byte[]{}, 84));
                }
                
                try {
                    // Malformed JSON or a parser exception is caught here and reported as error 1;
                    // it never reaches the outer catch.
                    LoadResult parseData = this.parser.parseData(new JSONObject(sb2.toString()));
                    if (this.listener != null) {
                        this.listener.onDataLoadSucceeded(parseData);
                    }
                } catch (Exception e) {
                    if (this.listener != null) {
                        this.listener.onDataLoadFailed(new DataLoadError(1));
                    }
                    LOG.e(StringDecoder.decode(new byte[]{}, 189), EncryptedStringDecoder.decode(new byte[]{}, 251), e);
                }
            } else if (this.listener instanceof StreamLoadListener) {
                inputStream = httpURLConnection.getInputStream();
                if (inputStream == null) {
                    this.listener.onDataLoadFailed(new DataLoadError(2));
                } else {
                    ((StreamLoadListener) this.listener).onDataLoaded(inputStream);
                }
            } else {
                // A listener that is neither parsed-for nor stream-based gets error 2.
                if (this.listener != null) {
                    this.listener.onDataLoadFailed(new DataLoadError(2));
                }
            }
        } catch (Exception e) {
            try {
                if (this.listener != null) {
                    this.listener.onDataLoadFailed(new DataLoadError(0));
                }
                LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 90), EncryptedStringDecoder.decode(new byte[]{}, 180), e);
            } catch (Throwable t) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 73), EncryptedStringDecoder.decode(new byte[]{}, 38), e2);
                        // A failed close reports a null error, so listeners must accept null.
                        if (this.listener != null) {
                            this.listener.onDataLoadFailed(null);
                        }
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                throw t;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 34), e2);
                    if (this.listener != null) {
                        this.listener.onDataLoadFailed(null);
                    }
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return;
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 73), EncryptedStringDecoder.decode(new byte[]{}, 38), e2);
                    if (this.listener != null) {
                        this.listener.onDataLoadFailed(null);
                    }
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw t;
        }
        // Cleanup after normal completion, covering the parse, stream and error-2 branches.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e2) {
                LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 88), EncryptedStringDecoder.decode(new byte[]{}, 71), e2);
                if (this.listener != null) {
                    this.listener.onDataLoadFailed(null);
                }
            }
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }
}
