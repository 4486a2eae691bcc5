/*
 * Holds Gson-mapped activity entries. The outer class has no fields of its own, and each
 * ActivityByTypeBean exposes its activity id, URL and numeric type through getters only.
 */
package com.wellevia.activity.bean;

import com.google.gson.annotations.SerializedName;

/** Activities by type and scene. */
public class ActivityListMainBean {
    public static class ActivityByTypeBean {
        @SerializedName("actId")
        private String actId;
        @SerializedName("url")
        private String url;
        @SerializedName("type")
        private int type;

        public String getActId() {
            return actId;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }
    }
}
