package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdModel;

import org.json.JSONObject;

/** The ad-source config the server last sent (the ad model). */
public class AdModelManager {
    private static final AdModelManager instance = new AdModelManager();

    private volatile AdModel adModel;
    private volatile String modelInfo = "";

    public static AdModelManager getInstance() {
        return instance;
    }

    public AdModel parseModel(JSONObject data) {
        if (data == null) {
            return null;
        }
        adModel = new AdModel(data);
        modelInfo = data.toString();
        return adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /** The model as the server sent it, for reports. */
    public String getModelInfo() {
        return modelInfo;
    }
}
