/*
 * Kinds of system action: dialing, texting and two email forms.
 */
package com.eldanex.bridge.entity;

public enum CallSystemActionEnum {
    dial_phone, send_sms, send_email, send_email2
}
