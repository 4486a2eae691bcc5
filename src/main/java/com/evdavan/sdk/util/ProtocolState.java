package com.evdavan.sdk.util;

/**
 * Whether the user ticked the agreement box on the login page, for the pages that follow.
 */
public final class ProtocolState {
    private static volatile boolean agreed;

    private ProtocolState() {
    }

    public static void setAgreed(boolean isAgreed) {
        agreed = isAgreed;
    }

    public static boolean isAgreed() {
        return agreed;
    }
}
