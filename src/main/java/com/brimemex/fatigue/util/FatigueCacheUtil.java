/*
 * Keeps two values in the private SharedPreferences file "sp_fatigue_sdk_cache_file": an integer
 * domain index and a JSON array of ids. saveFatiguePass appends an id to the array, skipping
 * duplicates and dropping the oldest entry once ten are held. isFatiguePassCached reports whether
 * an id is in that array. Each method returns early on a null context or a caught exception: the
 * readers then give 0 or false, and the writers store nothing. JSON conversion goes through
 * JsonUtil with a List<String> type.
 */
package com.brimemex.fatigue.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FatigueCacheUtil {

    /**
     * Returns 0 for a null context, an absent key or any exception, so a stored 0 cannot be told
     * apart from no value at all.
     */
    public static int getAssistDomainIndex(Context context) {
        FatigueLogger.log("FatiguePlatform", "isAceAssistDomain");

        if (context == null) {
            FatigueLogger.log("FatiguePlatform", "isAceAssistDomain context null");
            return 0;
        }

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("sp_fatigue_sdk_cache_file", Context.MODE_PRIVATE);
            if (preferences != null) {
                int assistIndexSP = preferences.getInt("sp_fatigue_cache_key_assist_domain_index", 0);
                FatigueLogger.log("FatiguePlatform", "isAceAssistDomain domainIndex=" + assistIndexSP);
                return assistIndexSP;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static void saveAssistDomainIndex(Context context, int domainIndex) {
        FatigueLogger.log("FatiguePlatform", "saveAceAssistDomain");

        if (context == null) {
            FatigueLogger.log("FatiguePlatform", "saveAceDomain context null domainIndex=" + domainIndex);
            return;
        }

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("sp_fatigue_sdk_cache_file", Context.MODE_PRIVATE);
            if (preferences != null) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read made right after this call already sees the new index.
                preferences.edit().putInt("sp_fatigue_cache_key_assist_domain_index", domainIndex).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void saveFatiguePass(Context context, String fatigueId) {
        if (context == null || TextUtils.isEmpty(fatigueId)) {
            FatigueLogger.log("FatiguePlatform", "saveFatiguePass context=" + context + " userId=" + fatigueId);
            return;
        }

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("sp_fatigue_sdk_cache_file", Context.MODE_PRIVATE);
            if (preferences != null) {
                // A null or empty stored string starts a fresh list; otherwise the stored JSON is
                // parsed and checked for the id before anything is written.
                String idListStringCached = preferences.getString("sp_fatigue_cache_key_status", null);
                FatigueLogger.log("FatiguePlatform", "saveFatiguePass fatigueStringCached=" + idListStringCached);
                List<String> idListObject = null;
                if (TextUtils.isEmpty(idListStringCached)) {
                    idListObject = new ArrayList<>();
                } else {
                    idListObject = JsonUtil.fromJson(idListStringCached, new TypeToken<List<String>>() {
                    }.getType());

                    // If the stored list already contains the id, nothing is written and the
                    // order is unchanged.
                    if (idListObject != null && idListObject.contains(fatigueId)) {
                        //已经存过
                        FatigueLogger.log("FatiguePlatform", "saveFatiguePass in cached userId=" + fatigueId);
                        return;
                    }

                    // A parse result that is null or an empty array is replaced with a new list,
                    // so the add below never runs on null.
                    if (idListObject == null || idListObject.isEmpty()) {
                        idListObject = new ArrayList<>();
                    } else {
                        // keep at most 10 entries, dropping the oldest
                        if (idListObject.size() >= 10) {
                            FatigueLogger.log("FatiguePlatform", "saveFatiguePass remove fatigueId=" + idListObject.get(0));
                            idListObject.remove(0);
                        }
                    }
                }

                idListObject.add(fatigueId);

                // The whole list is serialized again and overwrites the stored string, so the
                // array order stays the insertion order that eviction relies on.
                String idListString = JsonUtil.toJson(idListObject);
                FatigueLogger.log("FatiguePlatform", "saveFatiguePass idListString=" + idListString);
                preferences.edit().putString("sp_fatigue_cache_key_status", idListString).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isFatiguePassCached(Context context, String userId) {
        FatigueLogger.log("FatiguePlatform", "icCacheFatiguePass userId=" + userId);

        if (context == null || TextUtils.isEmpty(userId)) {
            FatigueLogger.log("FatiguePlatform", "icCacheFatiguePass userId=" + userId + " context=" + context);
            return false;
        }

        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("sp_fatigue_sdk_cache_file", Context.MODE_PRIVATE);
            if (preferences != null) {
                String idListString = preferences.getString("sp_fatigue_cache_key_status", null);
                FatigueLogger.log("FatiguePlatform", "icCacheFatiguePass fatigueStringCached=" + idListString);

                // An id matches only by exact String.equals. An empty array, a null parse result
                // or any exception all lead to false.
                if (!TextUtils.isEmpty(idListString)) {
                    List<String> idListObject = JsonUtil.fromJson(idListString, new TypeToken<List<String>>() {
                    }.getType());

                    if (idListObject!= null && idListObject.size() > 0) {
                        for (String userIdTemp : idListObject) {
                            if (userId.equals(userIdTemp)) {
                                FatigueLogger.log("FatiguePlatform", "icCacheFatiguePass match=" + userIdTemp);
                                return true;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
