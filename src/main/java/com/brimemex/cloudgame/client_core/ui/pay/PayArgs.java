/*
 * Holds one string key, "product", used to pass a product argument.
 */
package com.brimemex.cloudgame.client_core.ui.pay;

import org.jetbrains.annotations.NotNull;

public final class PayArgs {
    @NotNull
    public static final String ARG_PRODUCT = "product";
}
