package com.wellevia.framework.base.log;

/**
 * Formats values for the log.
 */
public class LogFormatter {

    /**
     * Keeps the first and last four characters of an id and hides the rest; short values are
     * hidden whole.
     */
    public static String mask(String value) {
        if (value == null) {
            return "null";
        }
        if (value.length() <= 8) {
            return "****";
        }
        return value.substring(0, 4) + "****" + value.substring(value.length() - 4);
    }
}
