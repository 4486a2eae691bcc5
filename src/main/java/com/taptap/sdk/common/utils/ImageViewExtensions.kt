/*
 * Shorthands on ImageView that forward to GradientOverlayUtils. By default they fade alpha from
 * 0.4 to 1.0 top to bottom, with a corner radius of 20f converted by toPx.
 */
package com.taptap.sdk.common.utils

import android.widget.ImageView
import com.taptap.sdk.kit.internal.extensions.toPx

/**
 * A call with only a color resolves here rather than to the defaulted overload, because Kotlin
 * prefers candidates that need no default arguments.
 */
fun ImageView.addGradientOverlay(color: Int) {
    addGradientOverlay(color, 0.4f, 1.0f, GradientOverlayUtils.GradientDirection.TOP_TO_BOTTOM, 20f.toPx())
}

fun ImageView.addGradientOverlay(
    color: Int,
    startAlpha: Float = 0.4f,
    endAlpha: Float = 1.0f,
    direction: GradientOverlayUtils.GradientDirection = GradientOverlayUtils.GradientDirection.TOP_TO_BOTTOM,
    cornerRadius: Int = 20f.toPx(),
) {
    GradientOverlayUtils.addGradientOverlay(this, color, startAlpha, endAlpha, direction, cornerRadius)
}

fun ImageView.addGradientOverlay(
    color: Int,
    cornerRadius: Int,
) {
    // Changes only the radius and keeps the other defaults.
    addGradientOverlay(color, 0.4f, 1.0f, GradientOverlayUtils.GradientDirection.TOP_TO_BOTTOM, cornerRadius)
}

fun ImageView.removeGradientOverlay() {
    GradientOverlayUtils.removeGradientOverlay(this)
}
