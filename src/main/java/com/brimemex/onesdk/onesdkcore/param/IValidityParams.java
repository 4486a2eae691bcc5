package com.brimemex.onesdk.onesdkcore.param;

/**
 * Parameters that check themselves; validate throws when a value is unusable.
 */
public interface IValidityParams {
    void validate();
}
