/*
 * Whitespace-only text counts as not empty.
 */
package com.obrevo.utils;

/** String checks. */
public class WLCGStringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
