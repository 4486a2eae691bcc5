/*
 * Compile-time constants describing a release build with debug mode and logging both switched off.
 */
package com.brimemex.cloudgame.client_core;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brimemex.cloudgame.client_core";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_ENABLED = false;
  public static final String VERSION_NAME = "1.35.0";
}
