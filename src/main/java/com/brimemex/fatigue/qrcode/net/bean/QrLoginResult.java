package com.brimemex.fatigue.qrcode.net.bean;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the QR-code check: whether the code is a PC login code, and the device it came from.
 */
public class QrLoginResult extends BaseResponseCommon {
    @Expose
    @SerializedName("result")
    private QrLoginData data;

    public QrLoginData getData() {
        return data;
    }

    public static class QrLoginData {
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("deviceId")
        private String deviceId;
        @Expose
        @SerializedName("cacheDir")
        private String cacheDir;

        /**
         * Status 1: the code is a PC login code waiting for confirmation.
         */
        public boolean isLoginQrCode() {
            return status == 1;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getCacheDir() {
            return cacheDir;
        }
    }
}
