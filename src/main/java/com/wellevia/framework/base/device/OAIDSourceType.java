package com.wellevia.framework.base.device;

/**
 * Where the mainland OAID is read from: the MIIT (MSA) SDK or the manufacturer's own service.
 */
public enum OAIDSourceType {
    MIIT, MANUFACTURER
}
