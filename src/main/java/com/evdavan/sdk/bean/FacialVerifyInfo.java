/*
 * Gson-mapped pair of realName and idNumber under JSON keys of the same names. Either stays null
 * when the JSON lacks it, and nothing here checks its format.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Name the face check was made for.
 */
public class FacialVerifyInfo implements Serializable {
    @Expose
    @SerializedName("realName")
    private String realName;
    @Expose
    @SerializedName("idNumber")
    private String idNumber;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
