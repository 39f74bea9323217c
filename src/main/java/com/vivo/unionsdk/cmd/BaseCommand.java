package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// A command for the game-centre app: its key and its parameters, sent as JSON.
public abstract class BaseCommand {
    protected final Map<String, String> params = new HashMap<>();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public void setParams(Map<String, String> values) {
        params.putAll(values);
    }

    public void setParams(String value) {
        params.put("params", value);
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
