package com.brimemex.onesdk.onesdkcore.locale;

/**
 * Marker of the SDK's text bundles (CoreLocale_<language>_<COUNTRY>).
 */
public interface ICoreLocale {
}
