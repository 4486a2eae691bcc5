package com.wellevia.dfga.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wellevia.dfga.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.46.6";
}
