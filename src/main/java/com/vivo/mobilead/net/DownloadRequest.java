/*
 * Measures a download response and stores its body in the default file cache under the request
 * URL, returning both results in a ResponseInfo. The length is read from the stream's available
 * byte count first and from a response header only when that count is zero. The cache write comes
 * last, so the length is read before the stream is consumed.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.cache.FileCache;

import java.io.IOException;
import java.util.Map;

public class DownloadRequest extends ApiRequest<DownloadRequest.ResponseInfo> {
    /**
     * A static lock shared by every DownloadRequest instance, so only one response at a time is
     * measured and cached, whichever request owns it.
     */
    private static byte[] lock = new byte[0];
    private String url2;

    public DownloadRequest(String url, Callback2 listener) {
        super(1, url, listener);
        this.url2 = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public DownloadRequest.ResponseInfo parse(NetworkResponse response) {
        synchronized (lock) {
            DownloadRequest.ResponseInfo info = new DownloadRequest.ResponseInfo();


            try {
                if (response != null) {
                    if (response.inputStream != null) {
                        // available() only estimates the bytes readable without blocking, not the
                        // full body. An IOException leaves length at 0, which lets the header
                        // fallback below run.
                        info.length = response.inputStream.available();
                    }
                }
            } catch (IOException e) {

            }


            try {
                // The header is consulted only while length is still 0. A non-numeric header value
                // throws NumberFormatException, which is swallowed, so length stays 0.
                if (info.length == 0 && null != response && null != response.headers) {
                    if (response.headers.containsKey(EncryptedStringDecoder.decode(new byte[]{}, 163))) {
                        String contentLength = response.headers.get(StringDecoder.decode(new byte[]{}, 61));
                        if (!TextUtils.isEmpty(contentLength)) {
                            info.length = Long.parseLong(contentLength);
                        }
                    }
                }
            } catch (Exception e) {

            }

            if (null != response && null != response.inputStream) {
                // success stays false when the response or its stream is null, because the cache
                // is never called.
                info.success = FileCache.getInstance().putDefault(this.url2, response.inputStream);
            }

            return info;
        }
    }

    public static class ResponseInfo {
        public long length;
        public boolean success;
    }
}
