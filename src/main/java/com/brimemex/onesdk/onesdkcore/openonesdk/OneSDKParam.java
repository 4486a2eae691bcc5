/*
 * Wraps a raw HashMap given at construction and an Object array set afterwards; the getters return
 * the same map and array references, and toString prints only the map.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import java.util.HashMap;

public final class OneSDKParam {
    private Object[] mObjects;
    private HashMap mHashMap;

    public OneSDKParam(HashMap hashMap){
        this.mHashMap = hashMap;
    }

    public HashMap getOneSDKParam() {
        return mHashMap;
    }

    public Object[] getmObjects() {
        return mObjects;
    }

    public void setmObjects(Object[] mObjects) {
        this.mObjects = mObjects;
    }
    @Override
    public String toString() {
        return "OneSDKParam{" +
                "mHashMap=" + mHashMap +
                '}';
    }
}
