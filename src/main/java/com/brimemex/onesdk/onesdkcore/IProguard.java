package com.brimemex.onesdk.onesdkcore;

/**
 * Marker for the SDK's public classes: types that carry it keep their names in a shrunk build.
 */
public interface IProguard {
}
