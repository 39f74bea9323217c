package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.data.PluginInfo;

import org.json.JSONObject;

// Gives the game-centre app the signed-in account again after its service came back.
public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(PluginInfo account) {
        account.fillParams(params);
    }

    public void addParentParam(PluginInfo parent) {
        params.put("parent", new JSONObject(parent.toMap()).toString());
    }
}
