/*
 * Shows short toasts through the application context, creating them at once on the main thread and
 * otherwise posting the same call to a shared main-looper handler; the three named variants pass
 * straight to show.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread; an empty text shows nothing.
 */
public class ToastUtil2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected ToastUtil2() {
    }

    public static void show(final Context context, final String text) {
        // A null context also returns silently instead of throwing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, the toast is deferred until the main queue runs this.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showInfo(Context context, String text) {
        show(context, text);
    }

    public static void showError(Context context, String text) {
        show(context, text);
    }
}
