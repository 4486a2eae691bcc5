/*
 * Shows a paged list of billing records in a RecyclerView, one row per record with its product
 * name, formatted creation time and duration. The PagingDataAdapter uses DIFF_CALLBACK to match
 * items between data updates, so only changed rows are re-bound. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder passes the item at a position to ViewHolder.bind, which fills
 * the three text views.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.EarnBillingInfo
import com.brimemex.cloudgame.common.util.TimeFormatter

class ExpensesObtainAdapter : PagingDataAdapter<EarnBillingInfo.EarnBillingDataBean, ExpensesObtainAdapter.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EarnBillingInfo.EarnBillingDataBean>() {
            override fun areItemsTheSame(
                old: EarnBillingInfo.EarnBillingDataBean,
                new: EarnBillingInfo.EarnBillingDataBean,
            ): Boolean {
                // Identity is createTime plus productName, so two records sharing both values
                // count as the same item.
                return old.createTime == new.createTime && old.productName == new.productName
            }

            override fun areContentsTheSame(
                old: EarnBillingInfo.EarnBillingDataBean,
                new: EarnBillingInfo.EarnBillingDataBean,
            ): Boolean {
                // Only these three fields are compared; a change in any other field does not
                // re-bind the row.
                return old.createTime == new.createTime && old.productName == new.productName && old.duration == new.duration
            }
        }
    }

    override fun onBindViewHolder(holder: ExpensesObtainAdapter.ViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet, and such a row keeps
        // whatever was bound to it before.
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpensesObtainAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cg_item_expenses_record, parent, false)
        val viewHolder = ExpensesObtainAdapter.ViewHolder(view)

        return viewHolder
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(earnBillingData: EarnBillingInfo.EarnBillingDataBean) {
            // The views are looked up again on every bind; the !! throws if the layout lacks one
            // of these ids.
            val tvTitle = view.findViewById<TextView>(R.id.tv_expenses_title)!!
            val tvDate = view.findViewById<TextView>(R.id.tv_expenses_date)!!
            val tvDesc = view.findViewById<TextView>(R.id.tv_expenses_desc)!!
            tvTitle.text = earnBillingData.productName
            tvDate.text = String.format("获取时间：%s", TimeFormatter.formatDate(earnBillingData.createTime))
            // %d needs an integral duration, otherwise String.format throws
            // IllegalFormatConversionException.
            tvDesc.text = String.format("%d分钟", earnBillingData.duration)
        }
    }
}
