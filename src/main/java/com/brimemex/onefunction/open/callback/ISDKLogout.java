/*
 * Declares sdkLogout, a no-argument hook for an implementer to supply.
 */
package com.brimemex.onefunction.open.callback;

public interface ISDKLogout {
    void sdkLogout();
}
