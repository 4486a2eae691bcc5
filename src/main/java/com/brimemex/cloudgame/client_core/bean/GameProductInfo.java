/*
 * Gson fills the annotated fields from the JSON keys named in @SerializedName. With only getters,
 * nothing but deserialization sets them. selected has no @Expose, so a Gson set to exclude
 * unexposed fields never reads or writes it, and it holds view state through setSelected.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An in-game product sold through the game store. status 0 means it cannot be bought now.
 */
public class GameProductInfo {
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productName")
    @Expose
    private String productName;
    /**
     * amount is an int, so a JSON value with a fraction fails to parse.
     */
    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("serverId")
    @Expose
    private int serverId;
    @SerializedName("roleId")
    @Expose
    private String roleId;
    @SerializedName("displayMessage")
    @Expose
    private String displayMessage;
    @SerializedName("status")
    @Expose
    private int status;

    private boolean selected;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public int getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
