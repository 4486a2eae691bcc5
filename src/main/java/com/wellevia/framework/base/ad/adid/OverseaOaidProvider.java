package com.wellevia.framework.base.ad.adid;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.framework.base.ad.AbstractOaidProvider;

import java.lang.reflect.Method;

/**
 * Overseas advertising id, read by reflection from Google Play services' AdvertisingIdClient, so
 * this class runs without that library (the request then fails). Runs on a worker thread
 * (OaidManager), as getAdvertisingIdInfo blocks.
 */
public class OverseaOaidProvider extends AbstractOaidProvider {

    private static final String CLIENT = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    @Override
    public void doFetch() throws Exception {
        Class<?> client;
        try {
            client = Class.forName(CLIENT);
        } catch (ClassNotFoundException e) {
            onFailure("AdvertisingIdClient ClassNotFound");
            return;
        }
        Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
        Object info = getInfo.invoke(null, context);
        String id = info == null ? null : (String) info.getClass().getMethod("getId").invoke(info);
        if (TextUtils.isEmpty(id)) {
            onFailure("empty advertising id");
        } else {
            onSuccess(id);
        }
    }

    @Override
    public String getName() {
        return "GoogleAdId";
    }
}
