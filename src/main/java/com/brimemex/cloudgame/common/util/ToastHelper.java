/*
 * Builds a toast with Toast.makeText but does not show it; callers call show.
 */
package com.brimemex.cloudgame.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

  public static Toast makeText(Context context, CharSequence text, int duration) {
    return Toast.makeText(context, text, duration);
  }
}
