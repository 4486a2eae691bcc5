package com.brimemex.cloudgame.common.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogUtils {

    /**
     * Adds the dialog unless it or another fragment under the tag is already added. The commit is
     * allowed after the state is saved.
     */
    public static void show(DialogFragment dialog, FragmentManager manager, String tag) {
        if (dialog.isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }
}
