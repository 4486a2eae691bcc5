// Stand-in for the CMCC one-click login SDK (com.cmic.gen.sdk), which no Maven registry serves.
// Own code with only the members this project calls. There is no carrier here, so no auth page
// is ever shown and quitting one does nothing.
package com.cmic.gen.sdk.auth;

import android.content.Context;

public final class GenAuthnHelper {
    private static GenAuthnHelper instance;

    private GenAuthnHelper() {
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    public void quitAuthActivity() {
    }
}
