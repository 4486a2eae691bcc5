/*
 * Every helper fetches the input method service from a view's context, and a null view makes them
 * do nothing. The height listener hooks the decor view's global layout pass.
 */
package com.brimemex.cloudgame.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers: hide the keyboard from a view's window, show it for the focused view,
 * report its height.
 */
public class KeyboardUtils {

  public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height);
  }

  public static void hideSoftInput(View view) {
    InputMethodManager imm = imm(view);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void showSoftInputForFocused(View view) {
    View focused = view.findFocus();
    // Falls back to the given view when nothing inside it has focus.
    showSoftInput(focused != null ? focused : view);
  }

  public static void showSoftInput(View view) {
    InputMethodManager imm = imm(view);
    if (imm != null) {
      // Focus comes first because the input method shows only for a focused view.
      view.requestFocus();
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  /**
   * Reports the keyboard height (0 when hidden) each time the visible frame of the window
   * changes height.
   */
  public static void addKeyboardHeightListener(Window window, final KeyboardHeightListener listener) {
    final View decorView = window.getDecorView();
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      // Starts at -1 so the first layout pass always reports, even a height of 0.
      private int last = -1;

      @Override
      public void onGlobalLayout() {
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // Height is what the visible frame leaves below it: a 2400 px root with frame bottom 1500
        // gives 900; clamped so it never goes negative.
        int height = Math.max(0, decorView.getRootView().getHeight() - frame.bottom);
        if (height != last) {
          last = height;
          listener.onKeyboardHeightChanged(height);
        }
      }
    });
  }

  private static InputMethodManager imm(View view) {
    if (view == null) {
      return null;
    }
    return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
