/*
 * Response body whose "result" object Gson parses into CdkeyQueryBean, which holds a prompt string
 * and an openActCode integer. getResult returns null when "result" is absent.
 */
package com.brimemex.fatigue.cdkey.net.bean;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryCdkey extends BaseResponseCommon {

    @Expose
    @SerializedName("result")
    private CdkeyQueryBean result;

    public CdkeyQueryBean getResult() {
        return result;
    }

    /**
     * When Gson finds no matching key, actCodePrompt stays null and openActCode stays 0. The
     * setters allow the values to be changed after parsing.
     */
    public static class CdkeyQueryBean {
        @Expose
        @SerializedName("actCodePrompt")
        private String actCodePrompt;
        @Expose
        @SerializedName("openActCode")
        private int openActCode;

        public String getActCodePrompt() {
            return actCodePrompt;
        }

        public int getOpenActCode() {
            return openActCode;
        }

        public void setActCodePrompt(String actCodePrompt) {
            this.actCodePrompt = actCodePrompt;
        }

        public void setOpenActCode(int openActCode) {
            this.openActCode = openActCode;
        }
    }

}
