package com.evdavan.sdk;

/**
 * Marker for classes whose names and members must survive shrinking (JS bridges, beans read by
 * reflection, the public facades).
 */
public interface Proguard {
}
