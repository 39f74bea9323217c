package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** An extra item of an ad (a scrolling sub-item): texts, icon, code and its own sub-items. */
public class AdNode implements Serializable {
    private String title;
    private String desc;
    private String icon;
    private String code;
    private ArrayList<AdNode> children;

    public AdNode() {
    }

    // the answer's keys for these items are not in this copy: they are read under their field names
    public AdNode(JSONObject json) {
        this.title = JsonParserUtil.getString("title", json);
        this.desc = JsonParserUtil.getString("desc", json);
        this.icon = JsonParserUtil.getString("icon", json);
        this.code = JsonParserUtil.getString("code", json);
        JSONArray array = JsonParserUtil.getJSONArray("children", json);
        if (array != null) {
            children = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject child = array.optJSONObject(i);
                if (child != null) {
                    children.add(new AdNode(child));
                }
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setChildren(ArrayList<AdNode> children) {
        this.children = children;
    }
}
