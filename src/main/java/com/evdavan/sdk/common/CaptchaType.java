package com.evdavan.sdk.common;

/**
 * How a verification code is sent: by SMS or by a voice call.
 */
public enum CaptchaType {
    SMS,
    VOICE
}
