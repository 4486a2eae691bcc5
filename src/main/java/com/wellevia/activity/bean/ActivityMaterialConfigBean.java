package com.wellevia.activity.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A material config file fetched from a URL: the activity ids it lists. */
public class ActivityMaterialConfigBean {
    @SerializedName("actIds")
    private List<String> actIds;

    public List<String> getActIds() {
        return actIds;
    }
}
