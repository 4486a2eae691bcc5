/*
 * Gson maps the licence reply into two strings, license and licenseKey. There are no setters, so
 * their values come only from deserialising a reply.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** The crop/video editing licence (/api/license/getLicense). */
public class AlbumLicenseResult {
    @SerializedName("license")
    private String license;
    @SerializedName("licenseKey")
    private String licenseKey;

    public String getLicense() {
        return license;
    }

    public String getLicenseKey() {
        return licenseKey;
    }
}
