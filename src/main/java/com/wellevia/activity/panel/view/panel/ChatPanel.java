/*
 * The hosting code shows root(), forwards show, stop and detach events, activity results and page
 * events, and reads layout sizes back.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.ViewGroup;

import com.wellevia.activity.models.ColorConfig;

/** The customer-service chat page: the page with the chat input under it. */
public interface ChatPanel {
    ViewGroup root();

    void onShowCloseIcon();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    int getEmotionViewHeight();

    int getLeftPicWidth();

    void onPageComplete(ColorConfig colorConfig);

    void onViewShow(DialogFragment dialog);

    void doAfterGetJsPicWidth(int picWidth);

    void onDetach();

    void onStop();
}
