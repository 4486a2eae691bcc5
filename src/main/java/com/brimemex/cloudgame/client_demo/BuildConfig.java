package com.brimemex.cloudgame.client_demo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brimemex.cloud.yh.evdavan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yh";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "1.3.0";
}
