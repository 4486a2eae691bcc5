/*
 * Static guard that throws ClassCastException for any non-null argument, otherwise returning.
 */
package com.wellevia.activity.net;

public abstract class ObjectCheck {

    public static void rejectNonNull(Object object) {
        if (object != null) {
            throw new ClassCastException();
        }
    }
}
