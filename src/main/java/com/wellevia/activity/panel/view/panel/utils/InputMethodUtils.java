/*
 * Static wrappers around the system InputMethodManager for showing, hiding and checking the soft
 * keyboard. Each wrapper does nothing when the view or the manager is null.
 */
package com.wellevia.activity.panel.view.panel.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {
    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean isKeyboardActive(Context context) {
        InputMethodManager imm = imm(context);
        // The no-argument isActive reports whether any view in the window is served by the input
        // method.
        return imm != null && imm.isActive();
    }

    public static void showKeyboard(Context context, View view) {
        if (view == null) return;
        // showSoftInput acts only on a view that has focus, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = imm(context);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = imm(context);
        // Hiding goes through the view's window token, so the view must be attached to a window.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }
}
