package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

// Asks the game-centre app to sign the account in for the game.
public class ParamsRequest extends BaseCommand {

    public void setParams(Map<String, String> values) {
        params.putAll(values);
    }
}
