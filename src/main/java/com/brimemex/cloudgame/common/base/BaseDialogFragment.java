/*
 * Base dialog fragment that sets up an immersive window and then runs two subclass hooks once its
 * view exists. It also offers a show variant that commits at once even after state is saved, and
 * skips the call when the fragment is already added or its tag is taken.
 */
package com.brimemex.cloudgame.common.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brimemex.cloudgame.common.util.DialogFragmentFields;
import com.brimemex.cloudgame.common.util.DisplayUtil;

public abstract class BaseDialogFragment extends DialogFragment {

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The window is set up first, then onViewReady for view wiring, then onInitData, so data
    // loading can rely on views being bound.
    setupDialogWindow();
    onViewReady(view, savedInstanceState);
    onInitData();
  }

  public void onInitData() {}

  public void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {}

  public void setupDialogWindow() {
    // Returns quietly when there is no dialog, as when the fragment is shown as an embedded view.
    if (getDialog() == null) {
      return;
    }
    Window window = getDialog().getWindow();
    if (window == null) {
      return;
    }
    // The window stays not focusable until it is on screen; the show listener then applies
    // immersive mode and lets it take focus.
    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        DisplayUtil.setImmersiveMode(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      }
    });
  }

  public boolean isViewReady() {
    return isAdded() && getContext() != null && getView() != null;
  }

  public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
    // Stops the same dialog being added twice, whether this instance or another with the same tag.
    if (isAdded() || fragmentManager.findFragmentByTag(tag) != null) {
      return;
    }
    // These two private DialogFragment fields are set by reflection so the fragment counts as
    // shown by this call and not dismissed.
    DialogFragmentFields.instance.setField(this, "mDismissed", Boolean.valueOf(false));
    DialogFragmentFields.instance.setField(this, "mShownByMe", Boolean.valueOf(true));
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.add(this, tag);
    // Commits synchronously and tolerates saved state, so this can be called after
    // onSaveInstanceState without throwing.
    ft.commitNowAllowingStateLoss();
  }
}
