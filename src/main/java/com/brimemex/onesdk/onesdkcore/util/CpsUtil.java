/*
 * Reads the integer subchannel_id from the OneSDK.properties asset and caches it for later calls,
 * returning 1 whenever the value can't be read or parsed.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public abstract class CpsUtil {
    /**
     * -1 means not yet read. Only a parsed value above 0 takes the cached shortcut, so a file
     * value of 0 or a negative number is re-read from the asset on every call.
     */
    private static int cachedCpsId = -1;

    public static int getCpsId(Context context) {
        if (cachedCpsId > 0) {
            return cachedCpsId;
        }

        if (context == null) {
            return 1;
        }

        InputStream in = null;
        int cpsId = 1;
        try {
            in = context.getAssets().open("OneSDK.properties");
            Properties properties = new Properties();
            properties.load(in);

            // A missing key makes getProperty return null, and trim then throws; that is caught
            // below and 1 is returned. For example, " 42 " trims to "42" and is cached as 42.
            String cpsIdTmp = properties.getProperty("subchannel_id").trim();
            cpsId = Integer.parseInt(cpsIdTmp);
            CpsUtil.cachedCpsId = cpsId;
        } catch (Exception e) {
            LogUtil.e("CPSUtil", "getCPSId: can not get cpsId from AssetFile !");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return cpsId;
    }
}
