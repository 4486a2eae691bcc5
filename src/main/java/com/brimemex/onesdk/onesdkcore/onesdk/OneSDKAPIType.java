/*
 * Links each API variant to the class whose static GETINSTANCE method OneSDKManagerAPI calls by
 * reflection.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

public enum OneSDKAPIType implements IProguard {

    AdvancedAPI(OneSDKAPIAdvanced.class),

    DefaultAPI(DefaultOneSDKAPI.class);

    private Class mClazz;

    OneSDKAPIType(Class clazz) {
        this.mClazz = clazz;
    }

    public Class getClazz() {
        return mClazz;
    }
}
