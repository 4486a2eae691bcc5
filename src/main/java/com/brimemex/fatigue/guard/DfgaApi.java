/*
 * Enum singleton that sends the guard's analytics events through DfgaPlatform, each as event type
 * 12 with its own action name and always from the application context.
 */
package com.brimemex.fatigue.guard;

import android.content.Context;

import com.brimemex.fatigue.util.FatigueLogger;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public enum DfgaApi {

    INSTANCE;

    /**
     * 切换防沉迷域名上报 type:12 action:SwitchGuardDomain
     */
    public void switchGuardDomain(Context context) {
        FatigueLogger.debug("FatiguePlatform", "AceDfgaApi switchGuardDomain");
        HashMap<String, String> event = new HashMap<>(1);
        // The map is empty, so only the action name is reported.
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "SwitchGuardDomain", event);
    }

    /**
     * 上报 腾讯加固上传字段 type:12 action:tencentAce
     */
    public void reportTencentAce(Context context, Map<String, String> tencentAceParams) {
        FatigueLogger.debug("FatiguePlatform", "AceDfgaApi tencentAce");
        // The map is passed on as given; AceManager fills it with the identity fields and the
        // decoded detection info.
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "tencentAce", tencentAceParams);
    }

}
