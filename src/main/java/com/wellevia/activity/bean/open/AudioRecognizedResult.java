/*
 * Gson fills the recognition reply. The result field starts at -1, so a reply without a "result"
 * field keeps -1 rather than 0.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** Speech recognition with audit (/api/asr/checkAndSpam). */
public class AudioRecognizedResult {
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
