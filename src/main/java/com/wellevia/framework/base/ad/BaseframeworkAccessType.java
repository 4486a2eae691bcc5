package com.wellevia.framework.base.ad;

/**
 * How the host app is distributed: as an app with manufacturer ids, on the mainland, or overseas.
 */
public enum BaseframeworkAccessType {
    APP, MAIN_LAND, OVERSEA
}
