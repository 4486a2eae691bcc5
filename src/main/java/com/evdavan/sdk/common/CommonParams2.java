package com.evdavan.sdk.common;

/**
 * The SDK's event fields under the second name the account pages use; see CommonParams.
 */
public class CommonParams2 extends CommonParams {

    protected CommonParams2() {
    }
}
