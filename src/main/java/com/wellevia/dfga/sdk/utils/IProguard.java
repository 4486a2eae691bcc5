package com.wellevia.dfga.sdk.utils;

/**
 * Marks classes whose names and members must stay as written (public API, reflection, JSON beans).
 */
public interface IProguard {
}
