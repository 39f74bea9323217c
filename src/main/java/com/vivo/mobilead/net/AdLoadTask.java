/*
 * Makes sure the resource at a URL is available locally. It reports the outcome both through an
 * optional callback and as the return value of call, where 0 means success and 1 means failure.
 * The file cache is checked first. Only when the cache has no entry does the task download the
 * resource over HTTP using a retrying request.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

/**
 * Description: ad load task.
 */

public class AdLoadTask implements Callable<Integer> {

    private String url;
    private AdLoadCallback callback;

    public AdLoadTask(String tag, String url, AdLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with code 402122 and touches neither the cache nor the network.
        if (url == null) {
            if (callback != null) {
                callback.onError(new AdError(402122, StringDecoder.decode(new byte[]{}, 93), null, null));
            }
            return 1;
        }
        boolean main = FileCache.getInstance().hasMain(this.url);
        LogUtil.logWarning(EncryptedStringDecoder.decode(new byte[]{}, 191),
                EncryptedStringDecoder.decode(new byte[]{}, 201) + main);
        // A cache hit counts as success without any download.
        if (main) {
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        } else {
            DownloadRequest resourceRequest = new DownloadRequest(this.url, null);
            HttpRequest httpRequest = new HttpRequest(resourceRequest);
            try {
                // An unsuccessful ResponseInfo is turned into AdException 40214, so one catch
                // block handles both thrown request errors and failed responses.
                Object result = httpRequest.retryRequest(3);
                if (result instanceof DownloadRequest.ResponseInfo && !((DownloadRequest.ResponseInfo) result).success) {
                    throw new AdException(40214, "");
                }
            } catch (AdException e) {
                if (callback != null) {
                    callback.onError(new AdError(e.getErrorCode(), e.getErrorMsg(), null, null));
                }
                return 1;
            }
            // Reached when the request did not throw and the result was not a failed ResponseInfo,
            // including results of other types.
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        }
    }
}
