/*
 * Fetches one ad model from the ad request URL. The constructor builds the request parameters
 * once, from the ad tag and the current screen orientation. Because of this, the orientation is
 * fixed when the task is created, not when it runs. call sends the request, has SingleAdParser
 * turn the response into an AdModel, and passes either the model or the error to the optional
 * callback.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.UrlConfig;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.DeviceScreenInfo;
import com.vivo.mobilead.util.SdkUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Description: ad material fetch task.
 */

public class ModelFetchTask implements Callable<AdModel> {

    private RequestWithParams request;
    private ModelFetchCallback callback;

    public ModelFetchTask(String adTag, ModelFetchCallback callback) {
        this.callback = callback;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 104), adTag);
        String value = String.valueOf(SdkUtils.getOrientation());
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 124), value);
        // The parser chosen here decides the object type that execute returns, and call casts it
        // to AdModel.
        request = new RequestWithParams(2, UrlConfig.AD_REQUEST_URL, params, null, new SingleAdParser());
    }

    @Override
    public AdModel call() throws Exception {
        // A new HttpRequest is built on each call, carrying the package name from
        // DeviceScreenInfo.
        HttpRequest httpRequest = new HttpRequest(request, true,
                "", DeviceScreenInfo.getPackageName(), "", "");
        AdModel adModel;
        try {
            adModel = (AdModel) httpRequest.execute();
            if (callback != null) {
                callback.onSuccess(adModel);
            }
            return adModel;
        } catch (AdException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getErrorMsg());
            }
            return null;
        }
    }
}
