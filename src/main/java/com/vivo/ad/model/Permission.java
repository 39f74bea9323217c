package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A permission the advertised app asks for; nothing reads its fields yet. */
public class Permission implements Serializable {

    public Permission(JSONObject json) {
    }
}
