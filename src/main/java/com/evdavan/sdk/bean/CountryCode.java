package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A country's dialling code as the country picker lists it.
 */
public class CountryCode implements Serializable {
    @Expose
    @SerializedName("countryId")
    private String countryId;
    @Expose
    @SerializedName("countryName")
    private String countryName;
    @Expose
    @SerializedName("code")
    private String code;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
