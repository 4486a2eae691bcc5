package com.evdavan.sdk.lite.params;

/** SKELETON (lite-base): helper lite-login fills it. */
public class LoginParams {
}
