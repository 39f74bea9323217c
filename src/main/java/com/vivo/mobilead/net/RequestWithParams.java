package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ParamsEncryptor;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestWithParams extends ApiRequest {

    private ResponseParser responseParser;

    private String cachedUrl;
    public HashMap<String, String> params;

    public RequestWithParams(int i, String str, HashMap<String, String> hashMap, Callback2 callback, ResponseParser responseParser) {
        super(i, str, callback);
        this.params = hashMap;
        this.responseParser = responseParser;
        setStarted(true);
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        RequestParams2.putDeviceInfo(this.params);
    }

    @Override
    public Object parse(NetworkResponse networkResponse) throws AdException {
        try {
            byte[] bytes = new byte[0];
            try {
                bytes = HttpUtils.readAllBytes(networkResponse.data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String body = new String(bytes, HttpUtils.getCookieValue(networkResponse.headers, EncryptedStringDecoder.decode(new byte[]{}, 67)));
            JSONObject jsonObject;
            try {
                String identity = HttpUtils.identity(body);
                jsonObject = new JSONObject(identity);
                Logger.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 108), EncryptedStringDecoder.decode(new byte[]{}, 57) + identity);
            } catch (JSONException e) {
                Logger.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 45), e);
                throw new AdException(402120, StringDecoder.decode(new byte[]{}, 40));
            } catch (Exception e) {
                Logger.logInfoWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 219), EncryptedStringDecoder.decode(new byte[]{}, 147), e);
                throw new AdException(402121, StringDecoder.decode(new byte[]{}, 88));
            }
            ResponseParser parser = this.responseParser;
            return parser != null ? parser.parse(jsonObject) : null;
        } catch (UnsupportedEncodingException e) {
            Logger.logInfoWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 188), EncryptedStringDecoder.decode(new byte[]{}, 254), e);
        } catch (JSONException e) {
            Logger.logInfoWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 134), e);
        }
        throw new AdException(402121, StringDecoder.decode(new byte[]{}, 155));
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.params;
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(this.cachedUrl)) {
            ParamsEncryptor encryptor = ParamsEncryptor.getInstance();
            String url = super.getUrl();
            int type = getType();
            boolean encrypted = true;
            if (type == 1) {
                String replacedUrl = RequestParams2.replaceParams(url, this.params);
                String encryptedUrl;
                if (isStarted()) {
                    try {
                        encryptedUrl = encryptor.encrypt(replacedUrl, encryptor.getKey());
                        encrypted = true;
                    } catch (Throwable th) {
                        String message = StringDecoder.decode(new byte[]{}, 84) + th.getMessage();
                        VOpenLog.w(EncryptedStringDecoder.decode(new byte[]{}, 62), message);
                        encryptedUrl = "";
                        encrypted = false;
                    }
                } else {
                    encryptedUrl = "";
                    encrypted = true;
                }
                String finalUrl;
                if (isStarted() && encrypted) {
                    String value = HttpUtils.getStringFromServer(replacedUrl, false, encryptedUrl, false);
                    finalUrl = HttpUtils.appendParam(encryptedUrl, EncryptedStringDecoder.decode(new byte[]{}, 175), value);
                } else {
                    String value = HttpUtils.getStringFromServer(replacedUrl, true, "", false);
                    finalUrl = HttpUtils.appendParam(replacedUrl, EncryptedStringDecoder.decode(new byte[]{}, 101), value);
                }
                String logMessage = EncryptedStringDecoder.decode(new byte[]{}, 148) + finalUrl;
                Logger.logVerbose(StringDecoder.decode(new byte[]{}, 189), logMessage);
                this.cachedUrl = finalUrl;
            } else {
                this.cachedUrl = url;
                if (isStarted()) {
                    try {
                        byte[] key = encryptor.getKey();
                        Map<String, String> encryptedParams = encryptor.encryptParams(RequestParams2.filterParams(this.params, RequestParams2.getEmptyArray()), key);
                        if (encryptedParams != null && encryptedParams.size() > 0) {
                            this.params.putAll(encryptedParams);
                        }
                    } catch (Throwable th) {
                        HashMap<String, String> hashMap = this.params;
                        ReportManager.getInstance().reportError(th, true,
                                hashMap != null ? hashMap.get(EncryptedStringDecoder.decode(new byte[]{}, 179)) : "",
                                hashMap != null ? this.params.get(StringDecoder.decode(new byte[]{}, 142)) : "",
                                hashMap != null ? this.params.get(EncryptedStringDecoder.decode(new byte[]{}, 4)) : "");
                        VOpenLog.w(EncryptedStringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 108) + th.getMessage());
                        encrypted = false;
                    }
                }
                HttpUtils.postParams(this.cachedUrl, this.params);
                if (isStarted() && encrypted) {
                    for (String name : RequestParams2.getEmptyArray()) {
                        this.params.remove(name);
                    }
                }
            }
            setFinished(encrypted);
        }
        return this.cachedUrl;
    }
}
