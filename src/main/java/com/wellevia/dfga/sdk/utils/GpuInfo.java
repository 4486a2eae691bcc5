package com.wellevia.dfga.sdk.utils;

import android.opengl.GLES20;

/**
 * GPU strings of the current OpenGL ES context; "NULL" where there is no context (the SDK's own
 * value for an absent field). Callers prefer a value the game passed in (setGpuInfo).
 */
public class GpuInfo {

    private static String gl(int name) {
        try {
            String value = GLES20.glGetString(name);
            return value == null || value.isEmpty() ? "NULL" : value;
        } catch (Throwable t) {
            return "NULL";
        }
    }

    public static String getVendor() {
        return gl(GLES20.GL_VENDOR);
    }

    public static String getRenderer() {
        return gl(GLES20.GL_RENDERER);
    }

    public static String getGraphicsApi() {
        return gl(GLES20.GL_VERSION);
    }
}
