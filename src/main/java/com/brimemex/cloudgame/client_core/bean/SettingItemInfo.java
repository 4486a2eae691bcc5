/*
 * Plain holder for one settings row: id, display text, optional description and checked state, all
 * public and mutable.
 */
package com.brimemex.cloudgame.client_core.bean;

/**
 * 系统设置 信息
 */
public class SettingItemInfo {

    public String showText;
    public boolean isChecked;
    public int id;
    public String desc;

    public SettingItemInfo(int id, String showText, String desc, boolean isChecked) {
        this.desc = desc;
        this.showText = showText;
        this.isChecked = isChecked;
        this.id = id;
    }

    /**
     * Leaves desc null.
     */
    public SettingItemInfo(int id, String showText, boolean isChecked) {
        this.showText = showText;
        this.isChecked = isChecked;
        this.id = id;
    }
}
