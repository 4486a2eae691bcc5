/*
 * Final class that declares no fields or methods.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

public final class TracerConstants {
}
