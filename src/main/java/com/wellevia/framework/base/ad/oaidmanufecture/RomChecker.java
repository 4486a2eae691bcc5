package com.wellevia.framework.base.ad.oaidmanufecture;

import android.content.Context;

/**
 * Tells which manufacturer id service the ROM offers. None of the manufacturer services is part of
 * this build, so no check matches and OaidProviderFactory takes its fallback provider.
 */
public class RomChecker {

    public static boolean matchesProvider1() { return false; }
    public static boolean matchesProvider2(Context context) { return false; }
    public static boolean matchesProvider3() { return false; }
    public static boolean matchesProvider4() { return false; }
    public static boolean matchesProvider5() { return false; }
    public static boolean matchesProvider5Second() { return false; }
    public static boolean matchesProvider6() { return false; }
    public static boolean matchesProvider6Second() { return false; }
    public static boolean matchesProvider7() { return false; }
    public static boolean matchesProvider9() { return false; }
    public static boolean matchesProvider10() { return false; }
    public static boolean matchesProvider10Second() { return false; }
    public static boolean matchesProvider11() { return false; }
    public static boolean matchesProvider12() { return false; }
    public static boolean matchesProvider13() { return false; }
    public static boolean matchesProvider13Second() { return false; }
    public static boolean matchesProvider13Third() { return false; }
}
