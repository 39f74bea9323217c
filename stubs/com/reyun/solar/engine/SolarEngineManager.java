// Stand-in for the SolarEngine attribution SDK's entry (SolarEngineManager), which no registry
// serves. It sends nothing: it keeps the channel and each tracked event (`tracked`), and
// answers initialization at once. No attribution server is behind it, so attribution never comes.
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SolarEngineManager {
    private static SolarEngineManager instance;

    public final List<String> tracked = new CopyOnWriteArrayList<>();
    public String channel;
    private String distinctId;

    public static synchronized SolarEngineManager getInstance() {
        if (instance == null) {
            instance = new SolarEngineManager();
        }
        return instance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void preInit(Context context, String appKey) {
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        distinctId = UUID.randomUUID().toString();
        callback.onInitializationCompleted(0);
    }

    public JSONObject getAttribution() {
        return null;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void trackAppRegister(SERegisterEventModel model) {
        tracked.add("register " + model.registerType);
    }

    public void trackPurchase(SEPurchaseEventModel model) {
        tracked.add("purchase " + model.payAmount + " " + model.currencyType);
    }

    public void track(SECustomEventModel model) {
        tracked.add("custom " + model.eventName);
    }
}
