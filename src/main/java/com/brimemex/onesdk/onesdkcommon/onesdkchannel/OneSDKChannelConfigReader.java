/*
 * Reads this channel's JSON config into the inherited init, login and pay maps and also returns
 * all values in one flat map. Each section is read by the same helper, in the order init, login,
 * pay.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads this channel's config: objects "init", "login" and "pay", each a set of named values
 * (for example init.evdavan_appId, init.floatLocation, login.loginType).
 */
public class OneSDKChannelConfigReader extends ConfigReader {

    public OneSDKChannelConfigReader(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, Param> readParams(JSONObject jsonObject) throws JSONException {
        HashMap<String, Param> all = new HashMap<>();
        // A key present in two sections keeps the later section's Param in the combined map, so
        // pay overrides login and login overrides init.
        readSection(jsonObject.optJSONObject("init"), initConfig, all);
        readSection(jsonObject.optJSONObject("login"), loginConfig, all);
        readSection(jsonObject.optJSONObject("pay"), payConfig, all);
        return all;
    }

    private static void readSection(JSONObject section, HashMap<String, Param> target,
                                    HashMap<String, Param> all) {
        // Cleared first so that a section missing from the JSON leaves an empty map instead of
        // values from an earlier read.
        target.clear();
        if (section == null) {
            return;
        }
        Iterator<String> keys = section.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is stored as text: a nested object becomes its JSON string and a JSON
            // null becomes "null".
            Param param = new Param(key, String.valueOf(section.opt(key)), true);
            target.put(key, param);
            all.put(key, param);
        }
    }
}
