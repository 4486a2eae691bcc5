/*
 * Wraps an int bit mask; has tests for overlap, e.g. flags 5 gives has(4) true and has(2) false.
 */
package com.wellevia.android.library.crashsdk.net;

public class FlagSet {

    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;

    public int flags;

    public FlagSet(int initialFlags) {
        this.flags = initialFlags;
    }

    public boolean has(int flag) {
        return (flag & flags) > 0;
    }

}
