// Stand-in for a helper class of the CMCC one-click login SDK (com.cmic.gen.sdk.view.f), which no
// Maven registry serves. Own code: the one call made, f.a(params, mode), sets the window's
// display-cutout mode.
package com.cmic.gen.sdk.view;

import android.os.Build;
import android.view.WindowManager;

public final class f {

    private f() {
    }

    public static void a(WindowManager.LayoutParams params, int cutoutMode) {
        if (params != null && Build.VERSION.SDK_INT >= 28) {
            params.layoutInDisplayCutoutMode = cutoutMode;
        }
    }
}
