/*
 * Event and error codes held as decimal strings, each constant named after its own value, so a
 * code read from a report matches its constant by name. Because they are strings, compare them
 * with equals. Convert an int code with String.valueOf before comparing; for example, 501010
 * becomes "501010", which equals CODE_501010.
 */
package com.brimemex.cloudgame.client_player.common;

public class GameEventCode {

    /**
     * String order differs from numeric order here: "501010" sorts after "2001012" even though it
     * is the smaller number, so parse to int if ordering matters.
     */
    public static final String CODE_501010 = "501010";
    public static final String CODE_505010 = "505010";
    public static final String CODE_501021 = "501021";
    public static final String CODE_601030 = "601030";
    public static final String CODE_601040 = "601040";
    public static final String CODE_609010 = "609010";
    public static final String CODE_701010 = "701010";
    public static final String CODE_701098 = "701098";
    public static final String CODE_2001012 = "2001012";
    public static final String CODE_2001011 = "2001011";
    public static final String CODE_2001015 = "2001015";
    public static final String CODE_2201010 = "2201010";
    public static final String CODE_2301010 = "2301010";
    public static final String CODE_2501010 = "2501010";
    public static final String CODE_2701010 = "2701010";
    public static final String CODE_2701011 = "2701011";
    public static final String CODE_2701040 = "2701040";
    public static final String CODE_2702020 = "2702020";
    public static final String CODE_2801010 = "2801010";
    public static final String CODE_2801020 = "2801020";
    public static final String CODE_2801021 = "2801021";
    public static final String CODE_2801022 = "2801022";
    public static final String CODE_2801030 = "2801030";
    public static final String CODE_2801031 = "2801031";
    public static final String CODE_2801032 = "2801032";

    /**
     * Two- and three-digit codes in steps of ten (10 to 70, then 200 to 280), followed by more
     * six-digit ones. Neither block is kept in numeric order (505010 comes before 501021 above),
     * so search the whole class when looking up a code.
     */
    public static final String CODE_10 = "10";
    public static final String CODE_20 = "20";
    public static final String CODE_30 = "30";
    public static final String CODE_40 = "40";
    public static final String CODE_50 = "50";
    public static final String CODE_60 = "60";
    public static final String CODE_70 = "70";
    public static final String CODE_200 = "200";
    public static final String CODE_210 = "210";
    public static final String CODE_220 = "220";
    public static final String CODE_230 = "230";
    public static final String CODE_240 = "240";
    public static final String CODE_250 = "250";
    public static final String CODE_260 = "260";
    public static final String CODE_270 = "270";
    public static final String CODE_280 = "280";
    public static final String CODE_103010 = "103010";
    public static final String CODE_103030 = "103030";
    public static final String CODE_201010 = "201010";
    public static final String CODE_201020 = "201020";
    public static final String CODE_301010 = "301010";
    public static final String CODE_301030 = "301030";
    public static final String CODE_401020 = "401020";
    public static final String CODE_402010 = "402010";
    public static final String CODE_402020 = "402020";
    public static final String CODE_403010 = "403010";
}
