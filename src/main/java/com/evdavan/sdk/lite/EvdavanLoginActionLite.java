/*
 * Holds the settings of a lite login request: the Builder collects login params, a loading flag
 * and a state listener, and the constructor copies them once, after which they are only read
 * through getters.
 */
package com.evdavan.sdk.lite;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.lite.params.LoginParams;

public class EvdavanLoginActionLite implements Proguard{

    public static final class Builder implements Proguard{
        private LoginParams loginParams;

        /**
         * Defaults to false; loginParams and the listener stay null unless set.
         */
        private boolean isShowLoading=false;

        private OnLiteLoginStateListener onLiteLoginStateListener;

        public Builder(){
        }


        public EvdavanLoginActionLite build(){
            return new EvdavanLoginActionLite(this);
        }

        public Builder setLoginParams(LoginParams loginParams) {
            this.loginParams = loginParams;
            return this;
        }

        public Builder setOnLiteLoginStateListener(OnLiteLoginStateListener onLiteLoginStateListener) {
            this.onLiteLoginStateListener = onLiteLoginStateListener;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            isShowLoading = showLoading;
            return this;
        }
    }



    private LoginParams loginParams;

    private boolean isShowLoading;

    private OnLiteLoginStateListener onLiteLoginStateListener;

    /**
     * Public, so a Builder can also be passed in directly; later setter calls on that Builder do
     * not change this instance because the fields are copied here.
     */
    public EvdavanLoginActionLite(Builder builder){
        this.loginParams=builder.loginParams;
        this.isShowLoading=builder.isShowLoading;
        this.onLiteLoginStateListener=builder.onLiteLoginStateListener;
    }


    public LoginParams getLoginParams() {
        return loginParams;
    }

    public OnLiteLoginStateListener getOnLiteLoginStateListener() {
        return onLiteLoginStateListener;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }


}
