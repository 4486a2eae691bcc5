/*
 * Carries a server reply whose "data" object holds upload limits, a send interval and a piece
 * size, read through getData(); result and message are inherited from ServerResult and shown in
 * toString.
 */
package com.wellevia.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 日志传输配置信息
 */
public class LogXConfig extends ServerResult {

    @Expose
    @SerializedName("data")
    protected UploadLimits data;

    public UploadLimits getData() {
        return data;
    }

    public void setData(UploadLimits data) {
        this.data = data;
    }

    /**
     * Output starts with "OpsResult{" rather than the class name, and data is shown through the
     * default Object toString because UploadLimits does not override it.
     */
    @Override
    public String toString() {
        return "OpsResult{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing LogXConfig; both values
     * are Integer and stay null when the JSON leaves them out, so unboxing them into int without a
     * check throws NullPointerException.
     */
    public class UploadLimits {
        @Expose
        @SerializedName("sendinterval")
        private Integer sendInterval;

        @Expose
        @SerializedName("piecesize")
        private Integer pieceSize;

        public Integer getSendInterval() {
            return sendInterval;
        }

        public void setSendInterval(Integer sendInterval) {
            this.sendInterval = sendInterval;
        }

        public Integer getPieceSize() {
            return pieceSize;
        }

        public void setPieceSize(Integer pieceSize) {
            this.pieceSize = pieceSize;
        }
    }
}
