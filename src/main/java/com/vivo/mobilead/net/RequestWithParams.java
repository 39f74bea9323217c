/*
 * Builds an API request whose parameter map doubles as its header map, and parses the reply body
 * as JSON. The constructor sets up the map (empty if none is given) and adds device information.
 * getUrl either substitutes the parameters into the URL and appends a query value, or keeps the
 * URL, merges the map from CipherUtil.encryptParams into params and passes it to
 * HttpUtils.requestAndStore. parse decodes the body with a charset named by a response header and
 * hands the JSON object to the ResponseParser.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.cache.IoUtils;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.CipherUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestWithParams extends ApiRequest {

    /**
     * May be null, in which case parse returns null after a successful decode.
     */
    private ResponseParser responseParser;

    /**
     * Memoized result of getUrl; an empty value counts as not yet computed.
     */
    private String cachedUrl;
    public HashMap<String, String> params;

    public RequestWithParams(int type, String requestUrl, HashMap<String, String> hashMap, Callback2 callback, ResponseParser responseParser) {
        super(type, requestUrl, callback);
        this.params = hashMap;
        this.responseParser = responseParser;
        // Setting the started flag here selects the started branches in getUrl.
        setStarted(true);
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        // Device information is added after the null check, so it is present even when no map is
        // passed.
        RequestParams2.putDeviceInfo(this.params);
    }

    @Override
    public Object parse(NetworkResponse networkResponse) throws AdException {
        try {
            // If reading fails, the error is only printed and the empty array is decoded, so an
            // empty string goes on to the JSON step.
            byte[] bytes = new byte[0];
            try {
                bytes = HttpUtils.readAllBytes(networkResponse.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset name comes from a response header looked up through
            // HttpUtils.getCookieValue; an empty name falls back to the platform default in
            // IoUtils.charset.
            String charset = HttpUtils.getCookieValue(networkResponse.headers, EncryptedStringDecoder.decode(new byte[]{}, 67));
            String body = new String(bytes, IoUtils.charset(charset).name());
            JSONObject jsonObject;
            // A JSONException here maps to code 402120, and every other failure while building the
            // object maps to 402121.
            try {
                String identity = HttpUtils.passThrough(body);
                jsonObject = new JSONObject(identity);
                LogUtil.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 108), EncryptedStringDecoder.decode(new byte[]{}, 57) + identity);
            } catch (JSONException e) {
                LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 45), e);
                throw new AdException(402120, StringDecoder.decode(new byte[]{}, 40));
            } catch (Exception e) {
                LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 219), EncryptedStringDecoder.decode(new byte[]{}, 147), e);
                throw new AdException(402121, StringDecoder.decode(new byte[]{}, 88));
            }
            ResponseParser parser = this.responseParser;
            return parser != null ? parser.parse(jsonObject) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 188), EncryptedStringDecoder.decode(new byte[]{}, 254), e);
        } catch (JSONException e) {
            LogUtil.logInfoWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 134), e);
        }
        throw new AdException(402121, StringDecoder.decode(new byte[]{}, 155));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live params map, so entries that getUrl adds or removes show up here.
        return this.params;
    }

    @Override
    public String getUrl() {
        // The side effects below (changes to params, requestAndStore, setFinished) happen on each
        // computation, so they repeat whenever the cached value is still empty.
        if (TextUtils.isEmpty(this.cachedUrl)) {
            CipherUtil encryptor = CipherUtil.getInstance();
            String url = super.getUrl();
            int type = getType();
            boolean encrypted = true;
            // Type 1 puts the parameters into the URL itself; every other type keeps the URL and
            // sends them through the map.
            if (type == 1) {
                String replacedUrl = RequestParams2.replaceParams(url, this.params);
                String encryptedUrl;
                // Example: with started set and encryption succeeding, the query value is appended
                // to the encrypted URL. If encryption throws, encryptedUrl is empty, encrypted is
                // false, and the value is appended to the plain replaced URL instead.
                if (isStarted()) {
                    try {
                        encryptedUrl = encryptor.encrypt(replacedUrl, encryptor.getKey());
                        encrypted = true;
                    } catch (Throwable th) {
                        String message = StringDecoder.decode(new byte[]{}, 84) + th.getMessage();
                        LogUtil.logWarning(EncryptedStringDecoder.decode(new byte[]{}, 62), message);
                        encryptedUrl = "";
                        encrypted = false;
                    }
                } else {
                    // When not started, nothing is encrypted. Because isStarted() is false, the
                    // plain branch below is taken even though encrypted stays true.
                    encryptedUrl = "";
                    encrypted = true;
                }
                String finalUrl;
                if (isStarted() && encrypted) {
                    String value = HttpUtils.requestWithQuery(replacedUrl, false, encryptedUrl, false);
                    finalUrl = HttpUtils.appendQueryParam(encryptedUrl, EncryptedStringDecoder.decode(new byte[]{}, 175), value);
                } else {
                    String value = HttpUtils.requestWithQuery(replacedUrl, true, "", false);
                    finalUrl = HttpUtils.appendQueryParam(replacedUrl, EncryptedStringDecoder.decode(new byte[]{}, 101), value);
                }
                String logMessage = EncryptedStringDecoder.decode(new byte[]{}, 148) + finalUrl;
                LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 189), logMessage);
                this.cachedUrl = finalUrl;
            } else {
                this.cachedUrl = url;
                if (isStarted()) {
                    try {
                        byte[] key = encryptor.getKey();
                        // Only the parameters selected by filterParams with the names from
                        // getEmptyArray go to encryptParams; the returned entries overwrite keys
                        // of the same name in params.
                        Map<String, String> encryptedParams = encryptor.encryptParams(RequestParams2.filterParams(this.params, RequestParams2.getEmptyArray()), key);
                        if (encryptedParams != null && encryptedParams.size() > 0) {
                            this.params.putAll(encryptedParams);
                        }
                    } catch (Throwable th) {
                        // On failure the error is reported with three values read from params, and
                        // encrypted becomes false so those names are not removed afterwards.
                        HashMap<String, String> hashMap = this.params;
                        ReportManager.getInstance().reportError(th, true,
                                hashMap != null ? hashMap.get(EncryptedStringDecoder.decode(new byte[]{}, 179)) : "",
                                hashMap != null ? this.params.get(StringDecoder.decode(new byte[]{}, 142)) : "",
                                hashMap != null ? this.params.get(EncryptedStringDecoder.decode(new byte[]{}, 4)) : "");
                        LogUtil.logWarning(EncryptedStringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 108) + th.getMessage());
                        encrypted = false;
                    }
                }
                // requestAndStore receives params after the merge, before any names are removed.
                HttpUtils.requestAndStore(this.cachedUrl, this.params);
                if (isStarted() && encrypted) {
                    // After a successful merge, the names from getEmptyArray are removed from
                    // params, so later getHeaders calls no longer carry them.
                    for (String name : RequestParams2.getEmptyArray()) {
                        this.params.remove(name);
                    }
                }
            }
            // The flag passed here is false only when encryption threw; a skipped encryption
            // leaves it true.
            setFinished(encrypted);
        }
        return this.cachedUrl;
    }
}
