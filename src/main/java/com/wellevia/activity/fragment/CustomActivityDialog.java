/*
 * Dialog that can hand events it does not use to the activity it was created with. When
 * dispatchToActivity is set and the context is an Activity, touches the dialog leaves unconsumed
 * go to that activity's dispatchTouchEvent or onTouchEvent, and the activity's result is returned
 * instead. When canTouchOutside is set, every focus change posts a delayed call telling the
 * activity it has focus.
 */
package com.wellevia.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.Logger;

public class CustomActivityDialog extends Dialog {
    private Context context;
    private boolean dispatchToActivity;
    private boolean canTouchOutside;

    public CustomActivityDialog(Context context, int themeResId, boolean dispatchToActivity, boolean canTouchOutside) {
        super(context, themeResId);
        this.context = context;
        this.dispatchToActivity = dispatchToActivity;
        this.canTouchOutside = canTouchOutside;
        Logger.d("CustomActivityDialog canTouchOutSide = " + this.canTouchOutside);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (!dispatchToActivity) {
            return result;
        }
        // Only the unconsumed case is forwarded, so the activity never gets an event the dialog
        // already handled.
        if (!result && context instanceof Activity) {
            return ((Activity) context).dispatchTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (!dispatchToActivity) {
            return result;
        }
        if (!result && context instanceof Activity) {
            return ((Activity) context).onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs after 100 ms and always passes true, even when the dialog itself lost focus.
        if (canTouchOutside && context instanceof Activity) {
            SdkEnvironment.getInstance().runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("CustomActivityDialog onWindowFocusChanged hasFocus = " + hasFocus);
                    ((Activity) context).onWindowFocusChanged(true);
                }
            }, 100);
        }
    }
}
