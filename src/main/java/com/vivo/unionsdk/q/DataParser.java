package com.vivo.unionsdk.q;

import org.json.JSONException;
import org.json.JSONObject;

// Turns a server answer into a LoadResult.
public abstract class DataParser {

    public abstract LoadResult parseData(JSONObject json) throws JSONException;

    public boolean ignorResultCodeCheck() {
        return false;
    }
}
