/*
 * Turns a response body into a list of AdData. It reads a status code and message and logs them,
 * and on code 1 it builds one AdData per element of an array field. Any other code raises an
 * AdException mapped through StringTable. A null body, or code 1 with no array present, falls
 * through to the fixed 402121 error at the end.
 */
package com.vivo.mobilead.parser;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ad.model.AdData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.unified.base.errors.StringTable;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends ResponseParser {

    /**
     * major and minor are used only in the failure branch, where they are compared against 5 and
     * 43 to decide whether the exit float is turned off.
     */
    private int major;
    private int minor;
    
    public AdListParser(int major,int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public Object parseBody(JSONObject body) throws AdException, JSONException {
        if (body != null) {
            int code = JsonParserUtil.getInt(EncryptedStringDecoder.decode(new byte[]{}, 32), body);
            String message = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 251), body);
            String data = EncryptedStringDecoder.decode(new byte[]{}, 130) + code + StringDecoder.decode(new byte[]{}, 180) + message;
            LogUtil.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 22), data);
            // Only code 1 counts as success; every other value, including 0, takes the error
            // branch.
            if (code == 1) {
                JSONArray jsonArray = JsonParserUtil.getJSONArray(EncryptedStringDecoder.decode(new byte[]{}, 52), body);
                List<AdData> adList = new ArrayList<>();
                // An empty array returns an empty list, but a missing array does not return here
                // and ends at the 402121 throw below.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws JSONException if any element is not an object,
                        // which aborts the whole list instead of skipping that element.
                        AdData adModel = new AdData(jsonArray.getJSONObject(i));
                        adList.add(adModel);
                    }
                    return adList;
                }
            } else {
                // This error code for this ad type turns the exit float off
                if (code == 20240401 && major == 5 && minor == 43) {
                    ExitFloatManager.getInstance().setEnabled(false);
                }
                // The code is mapped through parseCodeD, and the text falls back to the server's
                // message when StringTable has no entry for the code.
                throw new AdException(StringTable.parseCodeD(code), StringTable.getStringOrDefault(code, message));
            }
        }
        throw new AdException(402121, StringDecoder.decode(new byte[]{}, 106));
    }
}
