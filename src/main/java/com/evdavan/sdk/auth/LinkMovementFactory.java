package com.evdavan.sdk.auth;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Movement method that makes the links of the agreement text clickable.
 */
public class LinkMovementFactory {

    public static MovementMethod getMovementMethod() {
        return LinkMovementMethod.getInstance();
    }
}
