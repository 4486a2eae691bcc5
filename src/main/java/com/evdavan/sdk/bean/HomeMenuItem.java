package com.evdavan.sdk.bean;

/**
 * A row of the account centre's menu.
 */
public class HomeMenuItem {
    public int type;
    public int iconId;
    public String title;
    public boolean showRedDot;
}
