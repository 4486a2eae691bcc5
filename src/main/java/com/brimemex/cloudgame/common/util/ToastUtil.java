/*
 * Shows short or long toasts through ToastHelper and returns silently when no context is available
 * or the text is null.
 */
package com.brimemex.cloudgame.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

  public static void showLongToast(Context context, String content) {
    Context safeContext = getSafeContext(context);
    if (safeContext == null) {
      return;
    }

    if (content == null) {
      return;
    }

    ToastHelper.makeText(safeContext, content, Toast.LENGTH_LONG).show();
  }

  public static void showShortToast(Context context, String content) {
    Context safeContext = getSafeContext(context);
    if (safeContext == null) {
      return;
    }

    if (content == null) {
      return;
    }

    ToastHelper.makeText(safeContext, content, Toast.LENGTH_SHORT).show();
  }

  public static Context getSafeContext(Context context) {
    Context safeContext;
    if (context != null) {
      // Always switches to the application context. With a null argument, the context comes from
      // AppContext instead.
      safeContext = context.getApplicationContext();
    } else {
      safeContext = AppContext.getContext();
    }
    return safeContext;
  }

}
