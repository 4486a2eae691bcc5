package com.wellevia.dfga.sdk;

import com.wellevia.dfga.sdk.utils.IProguard;

/**
 * How the game is distributed: mainland (OAID and MIIT checks) or overseas (advertising id).
 */
public enum AccessType implements IProguard {
    MAIN_LAND, OVERSEA
}
