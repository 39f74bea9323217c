/*
 * Builds a LoadResult whose data is a flat map from String to String. It reads a string nested
 * inside an object field of the reply, parses that string as a JSON object of its own, and copies
 * every key of that object with its value as a string.
 */
package com.vivo.unionsdk.config;

import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.q.DataParser;
import com.vivo.unionsdk.q.LoadResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigParser extends DataParser {

    /**
     * The context is accepted but not stored or used.
     */
    public ServerConfigParser(Context ctx) {

    }

    @Override
    public LoadResult parseData(JSONObject resultJSON) throws JSONException {
        // A missing object or string field throws JSONException, which passes to the caller as the
        // method declares.
        String data = resultJSON.getJSONObject(StringDecoder.decode(new byte[]{}, 113)).getString(StringDecoder.decode(new byte[]{}, 19));
        JSONObject json = new JSONObject(data);
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iter = json.keys(); 
        while (iter.hasNext()) {
            String key = iter.next();
            // org.json's getString returns non-string values such as numbers and booleans in their
            // string form, so every value fits the String map.
            map.put(key, json.getString(key));
        }
        LoadResult result = new LoadResult();
        result.setData(map);
        return result;
    }
}
