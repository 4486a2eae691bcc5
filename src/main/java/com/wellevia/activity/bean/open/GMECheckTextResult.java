package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** The audit of recognised speech or text: result 0 passes, content is the checked text. */
public class GMECheckTextResult {
    @SerializedName("result")
    private int result = -1;
    @SerializedName("content")
    private String content;

    public int getResult() {
        return result;
    }

    public String getContent() {
        return content;
    }
}
