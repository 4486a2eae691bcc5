/*
 * Puts a one-color linear gradient over an ImageView. The color runs from one alpha to another in
 * one of four directions, and can have rounded top corners. addGradientOverlay builds a private
 * Drawable. When the view has an image, it stacks that Drawable above the image in a
 * LayerDrawable; otherwise it sets the Drawable as the view background. removeGradientOverlay
 * undoes either case. It unwraps the first layer of a multi-layer image, or else clears the
 * background.
 */
package com.taptap.sdk.common.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView

object GradientOverlayUtils {

    enum class GradientDirection {
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP,
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
    }

    /**
     * Draws the gradient across its full bounds each time draw runs, so it follows any size
     * change. The color's own alpha byte is ignored, and startAlpha and endAlpha replace it.
     */
    private class GradientOverlayDrawable(
        private val color: Int,
        private val startAlpha: Float,
        private val endAlpha: Float,
        private val direction: GradientDirection,
        private val cornerRadius: Int,
    ) : Drawable() {

        private val paint =
            Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
            }

        private val path = Path()
        private val rectF = RectF()

        /**
         * Keeps the RGB bits and swaps in a clamped alpha byte. For example, alpha 0.4f gives 102,
         * so 0xFF112233 becomes 0x66112233.
         */
        private fun adjustAlpha(color: Int, alpha: Float): Int {
            val alphaInt = (alpha * 255).toInt().coerceIn(0, 255)
            return (color and 0x00FFFFFF) or (alphaInt shl 24)
        }

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            // Nothing is drawn before layout gives the drawable a nonzero area.
            if (bounds.isEmpty) {
                return
            }

            val startColor = adjustAlpha(color, startAlpha)
            val endColor = adjustAlpha(color, endAlpha)

            // Each direction only swaps the start and end points along one edge of the bounds.
            // CLAMP holds the end colors past the ends of the line.
            val gradient =
                when (direction) {
                    GradientDirection.TOP_TO_BOTTOM ->
                        LinearGradient(
                            bounds.left.toFloat(),
                            bounds.top.toFloat(),
                            bounds.left.toFloat(),
                            bounds.bottom.toFloat(),
                            startColor,
                            endColor,
                            Shader.TileMode.CLAMP,
                        )
                    GradientDirection.BOTTOM_TO_TOP ->
                        LinearGradient(
                            bounds.left.toFloat(),
                            bounds.bottom.toFloat(),
                            bounds.left.toFloat(),
                            bounds.top.toFloat(),
                            startColor,
                            endColor,
                            Shader.TileMode.CLAMP,
                        )
                    GradientDirection.LEFT_TO_RIGHT ->
                        LinearGradient(
                            bounds.left.toFloat(),
                            bounds.top.toFloat(),
                            bounds.right.toFloat(),
                            bounds.top.toFloat(),
                            startColor,
                            endColor,
                            Shader.TileMode.CLAMP,
                        )
                    GradientDirection.RIGHT_TO_LEFT ->
                        LinearGradient(
                            bounds.right.toFloat(),
                            bounds.top.toFloat(),
                            bounds.left.toFloat(),
                            bounds.top.toFloat(),
                            startColor,
                            endColor,
                            Shader.TileMode.CLAMP,
                        )
                }

            paint.shader = gradient

            if (cornerRadius > 0) {
                rectF.set(bounds)
                path.reset()
                // Only the top corners are rounded
                val radii =
                    floatArrayOf(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        0f,
                        0f,
                        0f,
                        0f,
                    )
                path.addRoundRect(rectF, radii, Path.Direction.CW)
                path.close()
                canvas.drawPath(path, paint)
            } else {
                // A radius of zero or less fills a plain rectangle.
                canvas.drawRect(bounds, paint)
            }
        }

        override fun setAlpha(alpha: Int) {
            // The paint alpha scales the shader colors, so it multiplies with the per-end alphas.
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }
    }

    private fun createGradientDrawable(
        color: Int,
        startAlpha: Float,
        endAlpha: Float,
        direction: GradientDirection,
        cornerRadius: Int,
    ): GradientOverlayDrawable {
        return GradientOverlayDrawable(color, startAlpha, endAlpha, direction, cornerRadius)
    }

    /**
     * Each call wraps the current image again. Calling it twice without removing stacks a new
     * overlay over the old layer pair.
     */
    fun addGradientOverlay(
        imageView: ImageView,
        color: Int,
        startAlpha: Float = 0.4f,
        endAlpha: Float = 1.0f,
        direction: GradientDirection = GradientDirection.TOP_TO_BOTTOM,
        cornerRadius: Int = 0,
    ) {
        val gradientDrawable = createGradientDrawable(color, startAlpha, endAlpha, direction, cornerRadius)
        val currentDrawable = imageView.drawable

        if (currentDrawable != null) {
            // Layer 0 is the original image and layer 1 is the overlay. removeGradientOverlay
            // relies on this order.
            val layerDrawable = LayerDrawable(arrayOf<Drawable>(currentDrawable, gradientDrawable))
            // Zero insets make the overlay cover the same bounds as the image.
            layerDrawable.setLayerInset(1, 0, 0, 0, 0)
            imageView.setImageDrawable(layerDrawable)
        } else {
            // The background is drawn behind the image content. With no image, nothing covers it.
            imageView.background = gradientDrawable
        }
        imageView.invalidate()
    }

    fun removeGradientOverlay(imageView: ImageView) {
        val currentDrawable = imageView.drawable
        // Any LayerDrawable with two or more layers is replaced by its first layer, whatever added
        // it.
        if (currentDrawable is LayerDrawable && currentDrawable.numberOfLayers > 1) {
            imageView.setImageDrawable(currentDrawable.getDrawable(0))
        } else {
            // This also clears a background that did not come from an overlay.
            imageView.background = null
        }
        imageView.invalidate()
    }
}
