// Stand-in for the in-house OneGuard client-guard SDK (com.wellevia.onegameguard), not in the tree
// nor served by any registry: the region values the code passes.
package com.wellevia.onegameguard;

public enum SDKTYPE {
    MAIN_LAND,
    OVERSEA
}
