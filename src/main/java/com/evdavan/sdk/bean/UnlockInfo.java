package com.evdavan.sdk.bean;

/** SKELETON (lite-base): helper lite-lock fills it. */
public class UnlockInfo {
}
