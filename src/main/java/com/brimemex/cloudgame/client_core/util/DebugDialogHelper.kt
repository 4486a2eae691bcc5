/*
 * Builds debug and notice dialogs for the cloud game client, plus fake grant-duration data for
 * testing. The environment picker puts a serverId text field above a list of EnvManager's
 * environment names. Tapping a row passes the row index, the typed serverId and the chosen name to
 * onEnvItemClicked. The two tip dialogs are PromptDialogs with one confirm button and fixed string
 * resources. The mock builder returns one page of three grant records whose expiry times are set
 * relative to the current clock.
 */
package com.brimemex.cloudgame.client_core.util

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.GiveDurationResult
import com.brimemex.cloudgame.client_core.biz.EnvManager
import com.brimemex.cloudgame.common.widget.PromptDialog

class DebugDialogHelper {
    companion object {

        fun showEnvSelectDialog(context: Context, onEnvSelected: (String) -> Unit) {

            val envItems = EnvManager.getEnvNames()
            val serverIdInput = EditText(context).apply {
                hint = "输入serverId"
                isSingleLine = true
            }

            // The dialog is not cancelable, so back or an outside touch leaves it open. Tapping a
            // list row dismisses an AlertDialog, so choosing an environment is the only way to
            // close it.
            AlertDialog.Builder(context)
                .setTitle("选择云端环境")
                .setView(serverIdInput)
                .setItems(envItems) { dialog, which ->
                    onEnvItemClicked(serverIdInput, onEnvSelected, envItems, dialog, which)
                }
                .setCancelable(false)
                .create()
                .show()
        }

        private fun onEnvItemClicked(
            serverIdInput: EditText,
            onEnvSelected: (String) -> Unit,
            envItems: Array<String>,
            dialog: DialogInterface?,
            which: Int
        ) {
            // The row position is stored as the environment type, so the order of getEnvNames
            // decides which type each row sets. The serverId is saved as typed and may be empty.
            // onEnvSelected runs only after both EnvManager writes, so it sees the updated state.
            EnvManager.setEnvType(which)
            EnvManager.setUserServerId(serverIdInput.text?.toString())
            onEnvSelected(envItems[which])
        }

        fun showNotActivatedTips(context: Context) {
            PromptDialog.Builder(context)
                .setTitle(context.getString(R.string.cg_dialog_prompt_title))
                .setContent(context.getString(R.string.cg_tips_not_activated))
                .setPositiveButton(context.getString(R.string.cloud_game_confirm), null)
                .create()
                .show()
        }

        /**
         * JvmStatic lets Java call this as DebugDialogHelper.showPrivateRechargeTips(context).
         * showNotActivatedTips lacks it, so Java reaches that one through Companion.
         */
        @JvmStatic
        fun showPrivateRechargeTips(context: Context) {
            PromptDialog.Builder(context)
                .setTitle(context.getString(R.string.cg_dialog_prompt_title))
                .setContent(context.getString(R.string.cg_tips_private_recharge))
                .setPositiveButton(context.getString(R.string.cloud_game_confirm), null)
                .create()
                .show()
        }

        /** 调试用：构造一份包含多状态的发放时长数据 */
        fun createMockGiveDurationResult(): GiveDurationResult {
            // The clock is read once so all three expiry times share the same base.
            val now = System.currentTimeMillis()
            return GiveDurationResult().apply {
                pageNo = 1
                next = false
                data = arrayOf(
                    GiveDurationResult.GiveDurationInfo().apply {
                        id = "debug_receive_1"
                        productId = "debug_product_1"
                        productName = "新手登录赠送 30 分钟"
                        // This is 3 days ahead: 3*24*60*60 = 259,200 in Int, and the final 1000L
                        // widens the product to Long, giving 259,200,000 ms.
                        expireTime = now + 3 * 24 * 60 * 60 * 1000L
                        giveStatus = 0
                        sourceSystemName = "系统赠送"
                    },
                    GiveDurationResult.GiveDurationInfo().apply {
                        id = "debug_receive_2"
                        productId = "debug_product_2"
                        productName = "活动补偿 60 分钟"
                        expireTime = now + 2 * 24 * 60 * 60 * 1000L
                        giveStatus = 1
                        sourceSystemName = "运营活动"
                    },
                    GiveDurationResult.GiveDurationInfo().apply {
                        id = "debug_receive_3"
                        productId = "debug_product_3"
                        productName = "预约奖励 1 天畅玩卡"
                        // The expiry is one day in the past (now minus 86,400,000 ms), so this
                        // record has already lapsed when the list is built.
                        expireTime = now - 24 * 60 * 60 * 1000L
                        giveStatus = -1
                        sourceSystemName = "预约中心"
                    },
                ).filterNotNull()
            }
        }
    }
}
