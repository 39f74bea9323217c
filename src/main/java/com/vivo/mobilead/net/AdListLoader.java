/*
 * Builds the query parameters for one ad list request in the constructor and sends them when
 * call() runs; as a Callable it can be submitted to an executor. The constructor gathers position,
 * creative, device, screen and privacy values into a map. It wraps that map in a RequestWithParams
 * aimed at UrlConfig.AD_REQUEST_URL, with an AdListParser for the response. call() executes the
 * request through HttpRequest and passes the parsed list to the listener's onSuccess. On
 * AdException it reports the error code and message through onFailure and returns null. The
 * request is built once, so every call() sends the same parameters.
 */
package com.vivo.mobilead.net;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.ScreenSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ScreenSizeManager;
import com.vivo.mobilead.model.UrlConfig;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.DeviceScreenInfo;
import com.vivo.mobilead.util.PrivacyInfoProvider;
import com.vivo.mobilead.util.ProviderQuery;
import com.vivo.mobilead.util.SdkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListLoader implements Callable<List<AdData>> {

    private AdListListener listener;
    private String pageToken;
    private String requestId;
    /**
     * Label derived from positionAdType by SdkUtils; it is handed to HttpRequest in call() and is
     * not part of the parameter map.
     */
    private String adTypeStatusText;

    private RequestWithParams request;

    public AdListLoader(String appId, String positionId, int positionAdType, int createType, int subCreateType, int action, int mInteractionType, String token, Map<String, String> extraParams
            , HashMap<String, String> realClk, AdListListener listener, int adMaxNum, int displayPolicy, String gpsInfo, String interactId, int lipStyle, int version) {
        this.listener = listener;
        this.pageToken = token;
        // requestId is filled from appId, not from a separate id, and reaches HttpRequest as its
        // last argument.
        this.requestId = appId;
        adTypeStatusText = SdkUtils.getStatusText(positionAdType);

        HashMap<String, String> params = new HashMap<>();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 33), appId);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 167), gpsInfo);
        // Extra parameters go in after the two fixed entries, so an extra with the same key
        // replaces them. Any later put with a key an extra also uses replaces that extra in turn.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // -1 means no display policy, so the key is left out rather than sent as "-1".
        if (displayPolicy != -1) {
            params.put(StringDecoder.decode(
                    new byte[]{},
                    137), String.valueOf(displayPolicy));
        }
        if (!TextUtils.isEmpty(interactId)) {
            params.put(EncryptedStringDecoder.decode(new byte[]{}, 159), interactId);
        }
        // A lipStyle of 0 is treated as unset and is not sent.
        if (lipStyle != 0) {
            params.put(StringDecoder.decode(
                    new byte[]{},
                    140), "" + lipStyle);
        }
        params.put(StringDecoder.decode(
                new byte[]{},
                249), "" + version);

        // A null or empty positionId is normalised to "", so the later put stores an empty string
        // instead of null.
        positionId = TextUtils.isEmpty(positionId) ? "" : positionId;

        // Each position type adds its own entry. Type 5 sends adMaxNum, type 4 sends createType,
        // and type 2 sends a config int (default 1) plus a fixed value. Any other type, e.g. 3,
        // sends SdkUtils.getOrientation().
        switch (positionAdType) {
            case 5:
                params.put(StringDecoder.decode(
                        new byte[]{},
                        253), "" + adMaxNum);
                break;
            case 4:
                params.put(StringDecoder.decode(
                        new byte[]{},
                        33), "" + createType);
                break;
            case 2:
                params.put(EncryptedStringDecoder.decode(new byte[]{}, 208), AdConfigManager.getInstance()
                        .getInt(StringDecoder.decode(
                                new byte[]{},
                                20), 1) + "");
                params.put(StringDecoder.decode(
                        new byte[]{},
                        135), EncryptedStringDecoder.decode(new byte[]{}, 88));
                break;
            default:
                params.put(StringDecoder.decode(
                        new byte[]{},
                        42), "" + SdkUtils.getOrientation());
                break;
        }


        params.put(EncryptedStringDecoder.decode(new byte[]{}, 217), "" + subCreateType);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 216), positionId);
        // realClk is serialised to JSON and Base64-encoded. When the JSON comes back empty, the
        // entry is skipped entirely instead of being sent blank.
        String realClksJson = HttpUtils.mapToJson(realClk);
        if (!TextUtils.isEmpty(realClksJson)) {
            String realClksEncrypt = HttpUtils.base64Encode(realClksJson);
            params.put(EncryptedStringDecoder.decode(new byte[]{}, 148), realClksEncrypt);
        }

        String imei = PrivacyInfoProvider.getInstance().getImei();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 96), imei);
        // This value is added only when both the SystemUtils device check and the privacy
        // provider's permission pass; otherwise the key is absent from the request.
        if (SystemUtils.isVivoPhone() && PrivacyInfoProvider.getInstance().isInfo10Allowed()) {
            String oaid = ProviderQuery.getInstance().getValue(positionAdType);
            params.put(EncryptedStringDecoder.decode(new byte[]{}, 67), oaid);
        }
        // Screen width/height and the getInfo11 value both depend on AdManager2 having a context;
        // with none, neither is sent. A null ScreenSize drops only the two size entries.
        Context context = AdManager2.getInstance().getContext();
        if (context != null) {
            ScreenSize screenSize = ScreenSizeManager.getInstance().getScreenSize(context);
            if (screenSize != null) {
                int screenWidth = screenSize.getWidth();
                int screenHeight = screenSize.getHeight();
                params.put(StringDecoder.decode(
                        new byte[]{},
                        43), String.valueOf(screenWidth));
                params.put(StringDecoder.decode(
                        new byte[]{},
                        9), String.valueOf(screenHeight));
            }

            if (SystemUtils.isVivoPhone()) {
                String vaid = PrivacyInfoProvider.getInstance().getInfo11();
                params.put(EncryptedStringDecoder.decode(new byte[]{}, 98), vaid);
            }
        }

        // action is sent only for the combination subCreateType 2 with positionAdType 5.
        if (2 == subCreateType && 5 == positionAdType) {
            params.put(EncryptedStringDecoder.decode(new byte[]{},
                    240), "" + action);
        }
        params.put(StringDecoder.decode(
                new byte[]{},
                87), "" + mInteractionType);
        // The parser receives positionAdType and adMaxNum, so the same response can be parsed
        // differently per position type and capped count.
        request = new RequestWithParams(2, UrlConfig.AD_REQUEST_URL, params, null, new AdListParser(positionAdType, adMaxNum));
    }

    @Override
    public List<AdData> call() throws Exception {
        // A fresh HttpRequest is made on each call, around the request built once in the
        // constructor.
        HttpRequest httpRequest = new HttpRequest(request, true, adTypeStatusText, DeviceScreenInfo.getPackageName(), pageToken, requestId);

        try {
            // Unchecked cast: the result is whatever AdListParser produced for the response.
            List<AdData> response = (List<AdData>) httpRequest.execute();
            if (listener != null) {
                listener.onSuccess(response);
            }
            return response;
        } catch (AdException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorCode(), e.getErrorMsg());
            }
        }
        // Reached only after a failure, so a caller reading the result must treat null apart from
        // an empty list.
        return null;
    }
}
