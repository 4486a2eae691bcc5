package com.brimemex.cloudgame.common.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Thin adapters that map HTTP request outcomes onto AnalyticsHelper network reports, and do
 * nothing when context or errorKey is null.
 */
public class OkHttpAnalytics {

    public static void reportError(Context context,String errorKey,int stateCode, Map<String,String> data){
        if (context == null || errorKey == null){
            return;
        }
        // The arguments fill url, method, errorCode and errorMessage in that order: the status
        // code text goes in url, method is empty, and two fixed library label strings fill the
        // last two.
        AnalyticsHelper.uploadNetError(context,errorKey,""+stateCode,"","okhttp3","3.12.12",data);
    }

    public static void reportCorrect(Context context, String errorKey, int stateCode, int resultCode, Map<String,String> data){
        if (context == null || errorKey == null){
            return;
        }
        AnalyticsHelper.uploadNetCorrect(context,errorKey,""+stateCode,resultCode,data);
    }

    public static void reportErrorDetail(Context context,String errorKey,String errorCode,String message, Map<String,String> data){
        if (context == null || errorKey == null){
            return;
        }
        // Here errorCode fills the url slot and message the method slot.
        AnalyticsHelper.uploadNetError(context,errorKey, errorCode, message,"okhttp3","3.12.12",data);
    }
}
