package com.wellevia.framework.base.reflect;

/**
 * Wraps any failure of a reflective call; the original exception is the cause.
 */
public class ReflectException extends RuntimeException {
    public ReflectException(Throwable cause) {
        super(cause);
    }
}
