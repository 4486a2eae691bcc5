/*
 * Builds and splits packed ARGB color ints, placing an alpha byte in the top 8 bits above a 24-bit
 * RGB value. Alpha can be given as 0–255 or as a 0–1 float. Hex parsing accepts an optional
 * leading '#'.
 */
package com.taptap.sdk.common.utils

object ColorUtils {
    fun parseColor(hexColor: String, alpha: Int = 255): Int {
        // toInt(16) throws NumberFormatException when the remaining text is not valid hex.
        return rgbToArgb(hexColor.removePrefix("#").toInt(16), alpha)
    }

    fun parseColor(hexColor: String, alpha: Float): Int {
        return rgbToArgb(hexColor.removePrefix("#").toInt(16), alpha)
    }
    
    fun rgbToArgb(rgbColor: Int, alpha: Int = 255): Int {
        val rgb = rgbColor and 0xFFFFFF
        return (alpha shl 24) or rgb
    }

    fun rgbToArgb(rgbColor: Int, alpha: Float): Int {
        // For example, 0.5f gives 127.5, which truncates to 127. Values below 0 or above 1 clamp
        // to 0 or 255.
        val alphaInt = (alpha * 255).toInt().coerceIn(0, 255)
        return rgbToArgb(rgbColor, alphaInt)
    }

    fun getAlpha(color: Int): Int = (color shr 24) and 0xFF

    fun getAlphaFloat(color: Int): Float = getAlpha(color) / 255f

    fun getRgb(color: Int): Int = color and 0xFFFFFF
}
