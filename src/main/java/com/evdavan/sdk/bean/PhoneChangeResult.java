/*
 * Carries the phone number of a bind or change answer twice: as cellphone, and under the JSON key
 * showCellphone, stored in the public field showPhone. getShowCellphone and setShowCellphone work
 * on that field, which code can also reach directly.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer to binding or changing the phone.
 */
public class PhoneChangeResult implements Serializable {
    @Expose
    @SerializedName("cellphone")
    private String cellphone;
    @Expose
    @SerializedName("showCellphone")
    public String showPhone;

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getShowCellphone() {
        return showPhone;
    }

    public void setShowCellphone(String showCellphone) {
        this.showPhone = showCellphone;
    }
}
