package com.brimemex.onesdk.onesdkcore.util.exception;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Unchecked base of the SDK's exceptions.
 */
public class BaseException extends RuntimeException implements IProguard {
    public BaseException(String message) {
        super(message);
    }
}
