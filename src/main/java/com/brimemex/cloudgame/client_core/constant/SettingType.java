/*
 * Integer constants for stream settings: option indices, frame-rate values, level codes and
 * resolution ids, together with the Resolution enum that pairs each resolution id with a display
 * label and two integer fields, definition and adjust.
 */
package com.brimemex.cloudgame.client_core.constant;

public class SettingType {
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;

    /**
     * Resolution ids fall in steps of 1000, from ORIGINAL at 6000 down to BAD at 1000.
     */
    public static final int RESOLUTION_ORIGINAL_ID = 6000;
    public static final int RESOLUTION_SUPER_ID = 5000;
    public static final int RESOLUTION_HIGH_ID = 4000;
    public static final int RESOLUTION_NORMAL_ID = 3000;
    public static final int RESOLUTION_LOW_ID = 2000;
    public static final int RESOLUTION_BAD_ID = 1000;

    /**
     * Constants are declared from highest to lowest id, so ordinal 0 is ORIGINAL (6000) and
     * ordinal 5 is BAD (1000). Along that order, definition falls from 12000 to 1500 and adjust
     * falls from 8000 to 1000. Reordering the constants changes both ordinal() and the order that
     * values() returns.
     */
    public enum Resolution {
        ORIGINAL(RESOLUTION_ORIGINAL_ID, "原画", 12000, 8000),
        SUPER(RESOLUTION_SUPER_ID, "超高清", 9000, 5000),
        HIGH(RESOLUTION_HIGH_ID, "高清", 8000, 3500),
        NORMAL(RESOLUTION_NORMAL_ID, "标清", 6000, 2500),
        LOW(RESOLUTION_LOW_ID, "低清", 3200, 1500),
        BAD(RESOLUTION_BAD_ID, "极低清", 1500, 1000),
        ;

        public final int id;
        /**
         * This field holds the display label and is separate from Enum.name(), which still returns
         * the identifier, for example ORIGINAL.
         */
        public final String name;
        public final int definition;
        public final int adjust;

        Resolution(int id, String name, int definition, int adjust) {
            this.id = id;
            this.name = name;
            this.definition = definition;
            this.adjust = adjust;
        }
    }

    public static final int FPS_30 = 30;
    public static final int FPS_60 = 60;

    public static final int LEVEL_10 = 10;
    public static final int LEVEL_11 = 11;
    public static final int LEVEL_12 = 12;
}
