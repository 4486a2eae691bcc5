// Stand-in for a class of the mobile-operator one-click login SDK (com.cmic.gen.sdk); only the
// static helper the code calls: set a window's display-cutout mode.
package com.cmic.gen.sdk.view;

import android.os.Build;
import android.view.WindowManager;

public class f {
    public static void a(WindowManager.LayoutParams params, int mode) {
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
