/*
 * Models the response that says whether the user has agreed to the tips terms, extending
 * TipResponseCommon with a result object that Gson fills from the "result" field. The result
 * carries a status code and, in tipsConfig, the two text parts and the version of the terms to
 * show.
 */
package com.brimemex.userterm.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimemex.userterm.net.TipResponseCommon;

@SuppressWarnings("unused")
public class WhetherAgreeTips extends TipResponseCommon {
    @Expose
    @SerializedName("result")
    private WhetherAgreeTipsBean mResult;

    /**
     * Compared against status; since Gson leaves a missing int field at 0, a response without
     * status reads as DISAGREE.
     */
    public static final int DISAGREE = 0;

    public static class WhetherAgreeTipsBean {
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("tipsConfig")
        private TipsConfigBean tipsConfig;

        public int getStatus() {
            return status;
        }

        public TipsConfigBean getTipsConfig() {
            return tipsConfig;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTipsConfig(TipsConfigBean tipsConfig) {
            this.tipsConfig = tipsConfig;
        }

        /**
         * version also reads 0 when absent, and the two content parts are then null.
         */
        public static class TipsConfigBean {
            @Expose
            @SerializedName("contentPart2")
            private String contentPart2;
            @Expose
            @SerializedName("contentPart1")
            private String contentPart1;
            @Expose
            @SerializedName("version")
            private int version;


            public String getContentPart2() {
                return contentPart2;
            }

            public String getContentPart1() {
                return contentPart1;
            }

            public int getVersion() {
                return version;
            }

            public void setContentPart1(String contentPart1) {
                this.contentPart1 = contentPart1;
            }

            public void setContentPart2(String contentPart2) {
                this.contentPart2 = contentPart2;
            }

            public void setVersion(int version) {
                this.version = version;
            }
        }
    }

    /**
     * Null when the response has no result field.
     */
    public WhetherAgreeTipsBean getResult() {
        return mResult;
    }
}
