/*
 * Glide bitmap transformation that redraws each loaded image with rounded corners. The radius is
 * fixed once at construction by converting dp to pixels with the system display density. transform
 * hands each bitmap to drawRoundedBitmap, which takes a same-size ARGB_8888 bitmap from Glide's
 * pool or creates one. It then paints the source into it through a BitmapShader as an anti-aliased
 * rounded rectangle.
 */
package com.brimemex.cloudgame.client_core.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide圆角图片处理类
 */
class GlideRoundTransform @JvmOverloads constructor(context: Context?, dp: Int) :
    BitmapTransformation() {

        /**
         * Corner radius in px, kept per instance.
         */
        private var cornerRadius = 0f

        /**
         * 图片处理
         */
        private fun drawRoundedBitmap(pool: BitmapPool, source: Bitmap?): Bitmap? {
            if (null == source) return null

            // The output is always the source's size, so the rounded rectangle covers the whole
            // image.
            var result = pool[source.width, source.height, Bitmap.Config.ARGB_8888]
            if (null == result) {
                result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            }

            val canvas = Canvas(result!!)
            val paint = Paint()
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
            // Only pixels inside the rounded rectangle are painted, so the corners outside it get
            // no source pixels.
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
            return result
        }

    init {
        // Uses the system density, e.g. dp 8 at density 3.0 gives a 24f px radius.
        cornerRadius = dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * Cannot be null here because toTransform is non-null, so the early null return never applies.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        drawRoundedBitmap(pool, toTransform)!!

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is a fixed string plus this instance's corner radius.
        messageDigest.update(("com.brimemex.cloudgame.client_core.widget.GlideRoundTransform" + cornerRadius).toByteArray(Key.CHARSET))
    }
}
