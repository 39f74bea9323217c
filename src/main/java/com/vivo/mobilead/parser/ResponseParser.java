/*
 * Parsers are built on this template: parse rejects a null response with AdException 402123 and
 * otherwise hands it to the subclass's parseBody.
 */
package com.vivo.mobilead.parser;

import app.crypto.strings.EncryptedStringDecoder;

import com.vivo.mobilead.net.AdException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {

    public Object parse(JSONObject response) throws AdException, JSONException {
        if (response == null) {
            throw new AdException(402123, EncryptedStringDecoder.decode(new byte[]{}, 209));
        }
        return parseBody(response);
    }

    public abstract Object parseBody(JSONObject body) throws AdException, JSONException;


}
