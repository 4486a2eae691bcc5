/*
 * Shows long-duration toasts in a rounded, translucent black bubble. The channel and OneSDK
 * variants appear only while LogUtil reports debug and prefix the message with a labelled header.
 * makeToast follows the debug flag by default but shows the toast unconditionally when shouldShow
 * is false.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.onesdk.onesdkcore.IProguard;

public class ToastUtil implements IProguard {
    public static void makeToast(Context context, String msg) {
        makeToast(context, msg, true);
    }

    /**
     * shouldShow true means debug-only and false means always shown. For example, makeToast(ctx,
     * msg) passes true and so shows nothing outside debug.
     */
    public static void makeToast(Context context, String msg, boolean shouldShow) {
        if (shouldShow && !LogUtil.isDebug()) {
            return;
        }
        RoundedToast.create(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void makeToastChannelSDK(Context context, String channelName, String msg) {
        if (LogUtil.isDebug()) {
            RoundedToast.create(context, "ChannelSDK：\n"
                    + "\tChannelName：" + channelName
                    + "\n\tText：" + msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void makeToastOneSDK(Context context, String msg) {
        if (LogUtil.isDebug()) {
            RoundedToast.create(context, "OneSDK：\n"
                    + "\tText：" + msg, Toast.LENGTH_LONG).show();
        }
    }

    public static class RoundedToast extends Toast {
        public final TextView messageView;

        public RoundedToast(Context context) {
            super(context);
            float dp = DensityUtil.dpToPx(context, 6.6666665f);
            // Eight radii, an x and y pair for each of the four corners. A null inset means the
            // shape is filled.
            float[] outerR = new float[]{dp, dp, dp, dp, dp, dp, dp, dp};
            RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
            // 形状
            ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
            Paint paint = drawable.getPaint();
            paint.setAntiAlias(true);
            paint.setColor(0xff000000);
            // 204 of 255 makes the black about 80% opaque.
            paint.setAlpha(204);
            int padding = DensityUtil.dpToPx(context, 11.666667f);
            int line = DensityUtil.dpToPx(context, 17.0f);
            messageView = new TextView(context);
            messageView.setPadding(padding, padding, padding, padding);
            messageView.setBackground(drawable);
            messageView.setTextColor(0xffffffff);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
            // A multiplier of 0 with 17dp of extra spacing makes every line exactly 17dp tall,
            // whatever the font height.
            messageView.setLineSpacing(line, 0.0f);
            setView(messageView);
            setMargin(0f, 0f);
        }

        @Override
        public void setText(CharSequence s) {
            messageView.setText(s);
        }

        public static RoundedToast create(Context context, CharSequence text, int duration) {

            RoundedToast toast = new RoundedToast(context);
            toast.setText(text);
            toast.setDuration(duration);

            return toast;
        }
    }
}
