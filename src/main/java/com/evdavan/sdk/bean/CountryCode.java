/*
 * Gson-mapped country entry whose field names differ from its JSON keys: countryId comes from
 * "area", code from "code" and country from "name".
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country the phone pages offer: its id (for example "1", the mainland), dialling code ("86") and name.
 */
public class CountryCode implements Serializable {
    @Expose
    @SerializedName("area")
    private String countryId;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("name")
    private String country;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * code has a getter but no setter, so it is set only when the object is built from JSON.
     */
    public String getCode() {
        return code;
    }
}
