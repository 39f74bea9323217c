/*
 * Sends one request through DataLoader with the given api and sign as parameters, and reduces the
 * reply to an integer status for ChannelManager.ChannelStatusCallback. The anonymous parser turns
 * the JSON reply into an AdMapFiller holding a code, content and a visibility flag. The listener
 * reports 1 or 0 for a successful result, depending on visibility. It reports -2 for an
 * unsuccessful result or for a failure with a non-zero error code, and -1 for a null error or code
 * 0.
 */
package com.vivo.unionsdk.channel;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.unionsdk.q.DataLoadError;
import com.vivo.unionsdk.q.DataLoadListener;
import com.vivo.unionsdk.q.DataLoader;
import com.vivo.unionsdk.q.DataParser;
import com.vivo.unionsdk.q.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class DataRequester {

    public static void requestData(String sign, String api, final ChannelManager.ChannelStatusCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 76), api);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 247), sign);

        DataLoadListener listener = new DataLoadListener() {

            @Override
            public void onDataLoadFailed(DataLoadError err) {
                int errorCode;
                // A null error and an error with code 0 are treated alike, giving -1; any other
                // code gives -2.
                if (err == null || err.getCode() == 0) {
                    errorCode = -1;
                } else {
                    errorCode = -2;
                }
                callback.onResult(errorCode, null);
            }

            @Override
            public void onDataLoadSucceeded(LoadResult res) {
                // This cast depends on the parser below always building an AdMapFiller; a
                // different parser would cause a ClassCastException here.
                AdMapFiller result = (AdMapFiller)res;
                if (result.isSuccess()) {
                    callback.onResult(result.isVisible() ? 1 : 0, result.getContent());
                } else {
                    // Content is still passed along when the result is not a success, so the
                    // callback can inspect it.
                    callback.onResult(-2, result.getContent());
                }
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public LoadResult parseData(JSONObject resultJSON) {
                AdMapFiller result = new AdMapFiller();
                result.setCode(JsonParser.getInt(resultJSON, EncryptedStringDecoder.decode(new byte[]{}, 34)));
                result.setContent(JsonParser.getString(resultJSON,
                        EncryptedStringDecoder.decode(new byte[]{}, 172)));
                result.setVisible(JsonParser.getBoolean(resultJSON, StringDecoder.decode(new byte[]{}, 243)));
                return result;
            }
        };

        DataLoader.requestData(EncryptedStringDecoder.decode(new byte[]{}, 33), params, listener, parser);
    }

}
