package com.brimemex.cloudgame.library.evdavan;

public final class BuildConfig {
    public static final boolean isDebug = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.brimemex.cloudgame.library.evdavan";
    public static final String BUILD_TYPE = "release";
}
