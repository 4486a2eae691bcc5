package com.wellevia.framework.base.ad.oaidmanufecture.impl;

import com.wellevia.framework.base.ad.AbstractOaidProvider;

/**
 * OAID from manufacturer id service no. 12 (chosen by RomChecker.matchesProvider12). The
 * manufacturer's service is not part of this build, so the request reports a failure and the
 * caller falls back to its other ids.
 */
public class ManufacturerOaidProvider12 extends AbstractOaidProvider {

    @Override
    public void doFetch() {
        onFailure("manufacturer id service not available");
    }

    @Override
    public String getName() {
        return "Manufacturer12";
    }
}
