/*
 * Gson response model that adds a "result" payload of type UserIpInfo to the common response
 * fields; UserIpQuery treats a null result as a failure.
 */
package com.brimemex.fatigue.extension.net.bean;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIpInfoResult extends BaseResponseCommon{

    @Expose
    @SerializedName("result")
    private UserIpInfo result;

    /**
     * @return the result
     */
    public UserIpInfo getResult() {
        return result;
    }
   
}
