/*
 * Read-only result filled by Gson from the ip, country, province and city keys; there are no
 * setters, and any key missing from the answer leaves its getter returning null.
 */
package com.brimemex.fatigue.extension.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where an IP address is: the address and its country, province and city.
 */
public class UserIpInfo {
    @Expose
    @SerializedName("ip")
    private String ip;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("province")
    private String province;
    @Expose
    @SerializedName("city")
    private String city;

    public String getIp() {
        return ip;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
