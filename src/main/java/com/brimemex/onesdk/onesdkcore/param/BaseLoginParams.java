/*
 * Exposes a login's channel uid and token by delegating each getter to the subclass init methods,
 * and validate rejects the pair when either one is null.
 */
package com.brimemex.onesdk.onesdkcore.param;

import com.brimemex.onesdk.onesdkcore.util.exception.NetworkException;

public abstract class BaseLoginParams extends BaseParams implements ILoginNecessaryParams, IValidityParams {
    public String getChannelToken() {
        return initChannelToken();
    }

    public String getChannelUid() {
        return initChannelUid();
    }

    @Override
    public void validate() {
        if (getChannelUid() == null || getChannelToken() == null) {
            // Only null fails this check, so empty strings pass. Each getter call runs its init
            // method again.
            throw new NetworkException("getChannelUid() is null or getChannelToken() is null");
        }
    }
}
