/*
 * Plain bean the game fills through setters, with no checks or defaults: unset strings are null
 * and numbers are 0. PayManager.pay turns the whole object into JSON with a default Gson for the
 * app_order extra. With no @Expose marks here, every field goes in, and null fields are left out.
 * It also sends goodId and price as separate extras.
 */
package com.evdavan.pay.bean;

import java.io.Serializable;

/**
 * An order the game hands to the SDK's cashier.
 */
public class EvdavanOrder implements Serializable {
    private String orderNo;
    /**
     * PayManager.pay sends this as order_amount, and PayConfigHelper.getAmount returns it, or 0
     * while no order is set. No setter limits its range.
     */
    private int price;
    private String description;
    private int serverId;
    private String roleId;
    private String roleName;
    private String goodInfo;
    /**
     * PayManager.pay sends this as the product_id extra, and it is null if never set.
     */
    private String goodId;
    private int goodNum;
    private String verifySign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(String goodInfo) {
        this.goodInfo = goodInfo;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public String getVerifySign() {
        return verifySign;
    }

    public void setVerifySign(String verifySign) {
        this.verifySign = verifySign;
    }
}
