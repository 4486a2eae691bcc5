/*
 * Pairs a bitmap with the millisecond timestamp that the disk cache stored beside it.
 */
package com.evdavan.sdk.cache;

import android.graphics.Bitmap;

public class BitmapWrapper {
    private Bitmap bitmap;
    /**
     * Left at 0 when the disk entry had no timestamp.
     */
    private long lastUpdateTime;

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "BitmapWrapper{" +
                "bitmap=" + bitmap +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }
}
