/*
 * Counts down on a PromptDialog owned by HomeActivity, rewriting its negative-button text once per
 * second.
 */
package com.brimemex.cloudgame.client_core.ui

import android.os.CountDownTimer
import com.brimemex.cloudgame.client_core.R2
import com.brimemex.cloudgame.common.widget.PromptDialog

// Dismisses the dialog after 30 seconds, showing the remaining seconds on every tick
class DialogCountdownTimer(private val dialog: PromptDialog, private val activity: HomeActivity) : CountDownTimer(30000, 1000L) {
    override fun onFinish() {
        // Skips the dismiss call when the dialog is no longer showing.
        if (dialog.isShowing()) {
            dialog.dismiss()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division gives whole seconds, e.g. 29500 ms shows as 29, which is passed into
        // the format string.
        dialog.setNegativeText(activity.getString(R2.StringRes.cg_dialog_before_enter_game_negative, millisUntilFinished / 1000))
    }
}
