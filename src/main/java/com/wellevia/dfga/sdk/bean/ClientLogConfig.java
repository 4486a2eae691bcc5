/*
 * Maps a server answer that keeps its settings under a "data" object onto the nested Data class,
 * while the inherited result and message give the status. Gson fills each field through its
 * @Expose and @SerializedName key.
 */
package com.wellevia.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Client-log settings from /initConfig. Every value is an Integer, so a key the server leaves out
 * stays null and the stored or default value is used.
 */
public class ClientLogConfig extends ServerResult {

    /**
     * Null when the answer has no "data" object, so check it for null before calling any Data
     * getter.
     */
    @Expose
    @SerializedName("data")
    protected Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Keys are all lowercase on the wire and camelCase here. Unboxing a missing value throws:
         * int i = getSendInterval() with no "sendinterval" key raises NullPointerException.
         */
        @Expose
        @SerializedName("sendinterval")
        private Integer sendInterval;
        @Expose
        @SerializedName("piecesize")
        private Integer pieceSize;
        @Expose
        @SerializedName("devicesendinterval")
        private Integer deviceSendInterval;
        @Expose
        @SerializedName("collatesdkversion")
        private Integer collateSdkVersion;
        @Expose
        @SerializedName("storagelimit")
        private Integer storageLimit;
        @Expose
        @SerializedName("logswitch")
        private Integer logSwitch;

        public Integer getSendInterval() {
            return sendInterval;
        }

        public Integer getPieceSize() {
            return pieceSize;
        }

        public Integer getDeviceSendInterval() {
            return deviceSendInterval;
        }

        public Integer getCollateSdkVersion() {
            return collateSdkVersion;
        }

        public Integer getStorageLimit() {
            return storageLimit;
        }

        public Integer getLogSwitch() {
            return logSwitch;
        }
    }
}
