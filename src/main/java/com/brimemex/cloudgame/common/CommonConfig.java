/*
 * Build constants for this module's release configuration, with debugging off.
 */
package com.brimemex.cloudgame.common;

public final class CommonConfig {
  public static final String PACKAGE_NAME = "com.brimemex.cloudgame.common";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
