/*
 * Build constants for the client UI module: a release build with debugging off.
 */
package com.brimemex.cloudgame.client.ui;

public final class AppBuildInfo {
  public static final String APPLICATION_ID = "com.brimemex.cloudgame.client.ui";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
