package com.evdavan.pay.bean;

/**
 * The order the order page started last, kept so that choosing the same pay type again continues
 * it: its pay type code, the pay type's name and the order object that type answered.
 */
public class OrderState {

    public int type;

    public String payTypeName;

    public Object order;
}
