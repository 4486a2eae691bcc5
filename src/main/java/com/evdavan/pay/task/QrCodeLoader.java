package com.evdavan.pay.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.evdavan.sdk.util.LogUtil2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a pay QR code from its content (ZXing) into an image view.
 */
public final class QrCodeLoader {
    private static final String TAG = "QrCodeLoader";
    private static final int DEFAULT_SIZE = 400;
    private static final QrCodeLoader INSTANCE = new QrCodeLoader();

    private Context context;

    public interface LoadCallback {
        void onLoadSuccess();
    }

    private QrCodeLoader() {
    }

    public static QrCodeLoader getInstance() {
        return INSTANCE;
    }

    public QrCodeLoader with(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Draws the code at the view's measured size (400 px before layout). The checkout passes false
     * for the third argument; nothing here reads it. The callback hears only success.
     */
    public void load(ImageView view, String content, boolean unused, LoadCallback callback) {
        if (content == null || content.isEmpty()) {
            LogUtil2.error(TAG, "no QR code content");
            return;
        }
        int width = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : DEFAULT_SIZE;
        int height = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : DEFAULT_SIZE;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            view.setImageBitmap(bitmap);
            if (callback != null) {
                callback.onLoadSuccess();
            }
        } catch (WriterException e) {
            LogUtil2.error(TAG, "QR code not drawn", e);
        }
    }
}
