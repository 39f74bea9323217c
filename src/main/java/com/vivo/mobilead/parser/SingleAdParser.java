/*
 * Turns a response body into a single AdModel. It logs the whole body, then reads and logs a
 * status code and message. On code 1 it hands a nested object to AdModelManager.parseModel. Any
 * other code raises an AdException mapped through StringTable, while a null body returns null
 * rather than throwing.
 */
package com.vivo.mobilead.parser;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.unified.base.errors.StringTable;
import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends ResponseParser {

    @Override
    public Object parseBody(JSONObject body) throws AdException, JSONException {
        // Stays null when body is null, so a direct caller of parseBody gets null instead of an
        // exception.
        AdModel model = null;
        if (body != null) {
            String data = StringDecoder.decode(new byte[]{}, 53) + body;
            LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 151), data);
            int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 193), body);
            String message = JsonParserUtil.getString(EncryptedStringDecoder.decode(new byte[]{}, 254), body);
            String data_2 = EncryptedStringDecoder.decode(new byte[]{}, 124) + code + StringDecoder.decode(new byte[]{}, 35) + message;
            LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 77), data_2);
            if (code == 1) {
                JSONObject data2 = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 177), body);
                // A missing nested object is only logged; parseModel is still called with null, so
                // how it treats null decides the result.
                if (data2 == null) {
                    LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 0), EncryptedStringDecoder.decode(new byte[]{}, 154));
                } else {
                    LogUtil.logVerbose(EncryptedStringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 57));
                }
                model = AdModelManager.getInstance().parseModel(data2);
            } else {
                // Uses the same mapping as AdListParser: the code goes through parseCodeD, and the
                // message defaults to the server text.
                throw new AdException(StringTable.parseCodeD(code), StringTable.getStringOrDefault(code, message));
            }
        }
        return model;
    }
}
