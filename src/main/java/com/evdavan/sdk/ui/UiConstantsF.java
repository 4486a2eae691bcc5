/*
 * Declares an empty final class with no fields or methods.
 */
package com.evdavan.sdk.ui;

public final class UiConstantsF {}
