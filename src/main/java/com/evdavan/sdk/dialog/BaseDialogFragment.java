/*
 * Base dialog fragment that applies DisplayUtil's dialog setup when its view is created and its
 * window setup on both start and resume. It keeps a context from attach, and offers a show variant
 * that commits even after the host state is saved.
 */
package com.evdavan.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evdavan.sdk.util.DisplayUtil;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set by onAttach(Activity) for activity hosts and by onAttach(Context) only for other
     * contexts.
     */
    protected Context context;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayUtil.setupDialog(getDialog());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof Activity)) {
            this.context = context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onStart window setup, so the settings are applied again each time the dialog
        // resumes.
        DisplayUtil.setupWindow(getDialog().getWindow());
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayUtil.setupWindow(getDialog().getWindow());
    }

    /**
     * Uses commitAllowingStateLoss, so showing after the host saved its state does not throw,
     * though the add may be lost on restore. If the reflection fails, the stack trace is printed
     * and the transaction is still committed.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {

        // Mark the fragment as shown so that later dismiss calls behave like after show()
        try {
            // Sets the platform DialogFragment's private flags to the values show() would set.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
