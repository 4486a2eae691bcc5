/*
 * Build constants for the bridge module: a release build with debugging off.
 */
package com.brimemex.cloudgame.client_bridge;

public final class BridgeBuildInfo {
    public static final String APPLICATION_ID = "com.brimemex.cloudgame.client_bridge";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
