/*
 * Reads page options from a raw parameter map, casting each value to String and turning it into a
 * flag, a number or text. Most flags are true only for the exact value "1". The numeric readers
 * fall back to 0 when the key is missing or does not parse. A null map, or a value that is not a
 * String, throws from the lookup or the cast.
 */
package com.wellevia.activity.biz;

import android.text.TextUtils;

import com.wellevia.activity.utils.Logger;

import java.util.Map;

public class ActivityConfigParser {
    public static boolean isFullscreen(Map params) {
        String fullscreen = (String) params.get("fullscreen");
        // Values such as "true", " 1" or "01" give false; only "1" matches.
        return !TextUtils.isEmpty(fullscreen) && "1".equals(fullscreen);
    }

    public static boolean isChatPage(Map params) {
        String sendMsg = (String) params.get("chatPage");
        return !TextUtils.isEmpty(sendMsg) && "1".equals(sendMsg);
    }

    /**
     * Example: "3" gives 3, while "abc" or " 3" is logged and gives 0, because parseInt does not
     * trim.
     */
    public static int getOfflineCache(Map params) {
        int resultInt = 0;
        String offlineCache = (String) params.get("offlinecache");
        if (!TextUtils.isEmpty(offlineCache)) {
            try {
                resultInt = Integer.parseInt(offlineCache);
            } catch (NumberFormatException e) {
                Logger.d("offScreenType NumberFormatException e = " + e.getMessage());
            }
        }

        return resultInt;
    }

    public static boolean isNotFocusMode(Map params) {
        String fullscreen = (String) params.get("notFocusMode");
        return !TextUtils.isEmpty(fullscreen) && "1".equals(fullscreen);
    }

    public static boolean isMultipleWebview(Map params) {
        String multipleWebview = (String) params.get("multipleWebview");
        // Unlike the other flags, any non-empty value except "0" enables this, so "2" or "yes"
        // gives true.
        return !TextUtils.isEmpty(multipleWebview) && !"0".equals(multipleWebview);
    }

    /**
     * Both mode checks read the same "webViewMode" key, so at most one of them is true for a given
     * map.
     */
    public static boolean isWebViewModeOne(Map params) {
        String webViewModel = (String) params.get("webViewMode");
        return !TextUtils.isEmpty(webViewModel) && "1".equals(webViewModel);
    }

    public static boolean isWebViewModeTwo(Map params) {
        String webViewModel = (String) params.get("webViewMode");
        return !TextUtils.isEmpty(webViewModel) && "2".equals(webViewModel);
    }

    public static boolean isShowCloseButton(Map params) {
        String showCloseButton = (String) params.get("showCloseButton");
        return !TextUtils.isEmpty(showCloseButton) && "1".equals(showCloseButton);
    }

    public static boolean isCutOutAdapt(Map params) {
        String cutOutAdapt = (String) params.get("cutOutAdapt");
        return !TextUtils.isEmpty(cutOutAdapt) && "1".equals(cutOutAdapt);
    }

    public static boolean isHideNavigationBar(Map params) {
        String hideNavigationBar = (String) params.get("hideNavigationBar");
        return !TextUtils.isEmpty(hideNavigationBar) && "1".equals(hideNavigationBar);
    }

    /**
     * Uses the same fallback to 0 as getOfflineCache but parses a long, so values past the int
     * range still fit.
     */
    public static long getTimeout(Map params) {
        long resultTime = 0;
        String timeout = (String) params.get("timeout");
        if (!TextUtils.isEmpty(timeout)) {
            try {
                resultTime = Long.parseLong(timeout);
            } catch (NumberFormatException e) {
                Logger.d("offScreenType NumberFormatException e = " + e.getMessage());
            }
        }
        return resultTime;
    }

    public static String getSetOrientation(Map params) {
        // Starts as "" so callers get an empty string instead of null when the key is absent.
        String result = "";

        String setOrientation = (String) params.get("setOrientation");
        if (!TextUtils.isEmpty(setOrientation)) {
            result = setOrientation;
        }
        return result;
    }

    public static boolean isClosingNotice(Map params) {
        String closingNotice = (String) params.get("closingNotice");
        return !TextUtils.isEmpty(closingNotice) && "1".equals(closingNotice);
    }

    public static String getCloseNum(Map params) {
        // Unlike the other getters, this returns the raw value, or null when the key is missing.
        return (String) params.get("closeNum");
    }
}
