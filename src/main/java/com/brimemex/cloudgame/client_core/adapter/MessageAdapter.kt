/*
 * Shows a paged list of granted-duration messages, each row giving the product name, source,
 * expiry date and a receive button whose look follows giveStatus. Tapping a claimable row shows a
 * loading dialog, sends a receive request through the network service and passes the reply to
 * ReceiveCallback. ReceiveCallback closes the dialog in each of its handlers. On success it sets
 * the item's status to 1 once the user confirms, then redraws that row. The loading dialog calls
 * cast the constructor context to FragmentActivity, so the adapter expects to be built with one.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_core.R2
import com.brimemex.cloudgame.client_core.bean.GiveDurationResult
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiCallback
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.RequestParams
import com.brimemex.cloudgame.client_core.ui.LoadingDialog
import com.brimemex.cloudgame.common.util.TimeFormatter
import com.brimemex.cloudgame.common.util.ToastUtil
import com.brimemex.cloudgame.common.widget.CommonDialog

class MessageAdapter(val context: Context?) :
        PagingDataAdapter<GiveDurationResult.GiveDurationInfo, MessageAdapter.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GiveDurationResult.GiveDurationInfo>() {
            // Compares only the fields the row shows. giveStatus is among them, so a status change
            // causes a rebind that redraws the button.
            override fun areContentsTheSame(oldItem: GiveDurationResult.GiveDurationInfo,
                                            newItem: GiveDurationResult.GiveDurationInfo): Boolean {
                return oldItem.productName == newItem.productName &&
                        oldItem.sourceSystemName == newItem.sourceSystemName &&
                        oldItem.expireTime == newItem.expireTime &&
                        oldItem.giveStatus == newItem.giveStatus
            }

            // Two entries count as the same message only when both id and productId match.
            override fun areItemsTheSame(oldItem: GiveDurationResult.GiveDurationInfo,
                                         newItem: GiveDurationResult.GiveDurationInfo): Boolean {
                return oldItem.id == newItem.id &&
                        oldItem.productId == newItem.productId
            }
        }
    }

    private fun dismissLoadingDialog() {
        LoadingDialog.dismiss((context as FragmentActivity).supportFragmentManager)
    }

    private fun showLoadingDialog() {
        LoadingDialog.show((context as FragmentActivity).supportFragmentManager)
    }

    /**
     * Keeps the holder so the row's current position can be looked up after the request finishes,
     * not when it was sent.
     */
    class ReceiveCallback(private val adapter: MessageAdapter,
                          private val context: Context,
                          private val info: GiveDurationResult.GiveDurationInfo,
                          private val holder: ViewHolder) : ApiCallback<Void>() {

        override fun showNetworkError(msg: String?, throwable: Exception?) {
            super.showNetworkError(msg, throwable)
            adapter.dismissLoadingDialog()
        }

        /**
         * A null response counts as an empty message, so no toast is shown for it.
         */
        override fun onResult(responseCommon: ResponseCommon<Void>?) {
            adapter.dismissLoadingDialog()
            if (!responseCommon?.message.isNullOrEmpty()){
                ToastUtil.showShortToast(context, responseCommon?.message)
            }
        }

        override fun onSuccess(responseCommon: ResponseCommon<Void>) {
            adapter.dismissLoadingDialog()
            // The item only changes inside the positive button handler. Until the user presses it,
            // the row keeps its claimable state.
            CommonDialog.Builder(context)
                    .setMessage(responseCommon.message)
                    .setNegativeButton(null,null)
                    .setPositiveButton(context.getString(R2.StringRes.cg_complete)
                    ) {
                        //领取成功
                        info.giveStatus = 1
                        with(adapter) {
                            with(holder) {
                                // The position is read at confirm time because list updates during
                                // the request can move the row. NO_POSITION means the holder no
                                // longer maps to an item, so no refresh is sent.
                                val position = bindingAdapterPosition
                                if(position != RecyclerView.NO_POSITION) {
                                    notifyItemChanged(position)
                                }
                            }
                        }
                    }.create().show()
        }

    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertions make inflation fail at once if cg_item_message lacks any of
         * these ids.
         */
        var tvContent: TextView = view.findViewById(R2.Id.tv_content)!!
        var tvSource: TextView = view.findViewById(R2.Id.tv_source)!!
        var tvDate: TextView = view.findViewById(R2.Id.tv_date)!!
        var btnReceive: Button = view.findViewById(R2.Id.btnReceive)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R2.Layout.cg_item_message, parent, false))
    }

    override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
    ) {
        // Paging returns null for placeholders that are not loaded yet. Such a row is left
        // unbound.
        val info = getItem(position) ?: return
        val context = holder.itemView.context
        holder.tvContent.setText(info.productName)
        holder.tvSource.setText(info.sourceSystemName)
        holder.tvDate.setText(
            String.format(
                    "邮件有效期至 %s",
                        TimeFormatter.instance.formatDate(
                    info.expireTime
                )
            )
        )

        // 1 is received (selected, enabled, no action), -1 is expired (disabled) and 0 is
        // claimable. Any other value matches no branch, so the button keeps the state its previous
        // binding set.
        when (info.giveStatus) {
            1 -> {
                holder.btnReceive.isSelected = true
                holder.btnReceive.isEnabled = true
                holder.btnReceive.setText(context.getString(R2.StringRes.cg_received))
                // Holders are recycled, so the listener must be cleared or a claimed row could
                // keep a claimable row's click action.
                holder.btnReceive.setOnClickListener(null)
            }
            -1 -> {
                holder.btnReceive.isSelected = false
                holder.btnReceive.isEnabled = false
                holder.btnReceive.setText(context.getString(R2.StringRes.cg_expired))
                holder.btnReceive.setOnClickListener(null)
            }
            0 -> {
                holder.btnReceive.isSelected = false
                holder.btnReceive.isEnabled = true
                holder.btnReceive.setText(context.getText(R2.StringRes.cg_receive))
                // The listener captures this bound info object, so the success handler changes the
                // same instance the adapter holds and the rebind reads the new status.
                holder.btnReceive.setOnClickListener { v ->
                    showLoadingDialog()
                    ApiServiceManager.getInstance()
                            .obtainService(ApiService::class.java)
                            .receiveGiveDuration(
                                    ApiUrls.receiveGiveUrl,
                                    RequestParams.buildReceiveParams(holder.tvDate.context, info.id, info.productId)
                            )
                            .enqueue(ReceiveCallback(this, context, info, holder))

                }
            }
        }
    }
}
