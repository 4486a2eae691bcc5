/*
 * Decodes an image file at reduced size. A bounds-only pass reads its dimensions,
 * calculateInSampleSize picks a power-of-two sample size against a 300 by 300 target, and a second
 * decode loads the pixels at that scale.
 */
package com.brimemex.fatigue.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCompressUtil {

    /**
     * 计算图片的缩放值
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles inSampleSize while both halved dimensions, divided by it, still reach the
        // target. For 4000x3000 the halves 2000 and 1500 take it from 1 to 2, 4 and 8; then 1500/8
        // = 187 is below 300, so 8 is returned. An image already within the target keeps 1.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高一定都会大于等于目标的宽和高。
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 加载图片并进行压缩
     */
    public static Bitmap loadCompressedBitmap(String imgPath) {
        // 加载图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        // The KB figures assume four bytes per pixel.
        FatigueLogger.log("FatiguePlatform", "before compress width=" + options.outWidth + ", height=" + options.outHeight + ", size=" + options.outWidth * options.outHeight * 4 / 1024 + "KB");
        // 计算图片的实际缩放值
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        FatigueLogger.log("FatiguePlatform", " inSampleSize:" + options.inSampleSize);
        FatigueLogger.log("FatiguePlatform", " imgPath:" + imgPath);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap != null) {
            FatigueLogger.log("FatiguePlatform", "after compress w=" + bitmap.getWidth() + ", h=" + bitmap.getHeight() + ", size=" + bitmap.getWidth()*bitmap.getHeight()*4/1024 + "KB");
        }
        return bitmap;
    }
}
