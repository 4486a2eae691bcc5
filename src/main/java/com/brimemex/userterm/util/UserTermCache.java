/*
 * Saves the fact that the user agreed to the terms in the app's private SharedPreferences.
 */
package com.brimemex.userterm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimemex.fatigue.util.FatigueLogger;

public class UserTermCache {

    public static void saveAgree(Context context) {

        if (context == null) {
            FatigueLogger.logError("UserTerm", "saveUserTermCacheAgree context null!");
            return;
        }
        FatigueLogger.log("UserTerm", "saveUserTermCacheAgree");
        String FILE_USER_TERM_CACHE = "sp_fatigue_user_term_cache_file";
        String KEY_USER_TERM_AGREED = "sp_fatigue_user_term_agree_key";
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(FILE_USER_TERM_CACHE, Context.MODE_PRIVATE);
        if (sp != null) {
            boolean isLocalAgree = true;
            // commit writes to disk synchronously on the calling thread and its boolean result is
            // ignored; this class only ever writes true and never clears the key.
            sp.edit().putBoolean(KEY_USER_TERM_AGREED, isLocalAgree).commit();
            FatigueLogger.log("UserTerm", "saveUserTermCacheAgree isLocalAgree=" + isLocalAgree);
        }
    }
}
