package com.evdavan.sdk.lite;

/** SKELETON (lite-base): helper lite-login fills it. */
public interface OnOneKeyInitListener {
}
