/*
 * Feeds consumption billing records, loaded page by page, into a RecyclerView. PagingDataAdapter
 * supplies the items and uses the diff callback below to decide which rows changed between page
 * updates. Each row shows the total consumed duration and a date taken from the record's start
 * time. It then shows one of two breakdowns: a monthly card label when no free or recharge time
 * was used, or otherwise the free and recharge amounts, each shown only when it is positive.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.ConsumeBillingInfo
import com.brimemex.cloudgame.common.util.TimeFormatter

class ExpensesConsumeAdapter :
    PagingDataAdapter<ConsumeBillingInfo.ConsumeBillingDataBean, ExpensesConsumeAdapter.ViewHolder>(
        DIFF_CALLBACK
    ) {
    companion object {
        /**
         * Records are matched by startTime alone, so two records with equal start times count as
         * the same item. Contents also compare the three duration fields, and any difference
         * rebinds the row.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<ConsumeBillingInfo.ConsumeBillingDataBean>() {
                override fun areItemsTheSame(
                    old: ConsumeBillingInfo.ConsumeBillingDataBean,
                    new: ConsumeBillingInfo.ConsumeBillingDataBean
                ): Boolean {
                    return old.startTime == new.startTime
                }

                override fun areContentsTheSame(
                    old: ConsumeBillingInfo.ConsumeBillingDataBean,
                    new: ConsumeBillingInfo.ConsumeBillingDataBean
                ): Boolean {
                    return old.startTime == new.startTime &&
                            old.consumeDuration == new.consumeDuration &&
                            old.consumeFreeDuration == new.consumeFreeDuration &&
                            old.consumeRechargeDuration == new.consumeRechargeDuration
                }
            }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every branch sets visibility both ways because holders are recycled: a view hidden for
         * one record must be shown again for the next.
         */
        fun bind(consumeBillingInfo: ConsumeBillingInfo.ConsumeBillingDataBean) {
            val titleView =
                view.findViewById<TextView>(R.id.tv_expenses_title)!!
            val freeIconView =
                view.findViewById<ImageView>(R.id.iv_expenses_free_duration)!!
            val freeDurationView =
                view.findViewById<TextView>(R.id.tv_expenses_free_duration)!!
            val rechargeIconView =
                view.findViewById<ImageView>(R.id.iv_expenses_recharge_duration)!!
            val rechargeDurationView =
                view.findViewById<TextView>(R.id.tv_expenses_recharge_duration)!!
            val dateView =
                view.findViewById<TextView>(R.id.tv_expenses_date_content)!!
            titleView.text = view.resources.getString(
                R.string.cg_expenses_game_duration,
                consumeBillingInfo.consumeDuration
            )
            // Neither free nor recharge time consumed: shown as monthly card usage
            if (consumeBillingInfo.consumeFreeDuration == 0 && consumeBillingInfo.consumeRechargeDuration == 0) {
                // The monthly card case reuses the free-duration text and icon slots and hides the
                // recharge pair.
                rechargeIconView.visibility = View.GONE
                rechargeDurationView.visibility = View.GONE
                freeDurationView.visibility = View.VISIBLE
                freeIconView.visibility = View.VISIBLE
                freeDurationView.text =
                    view.resources.getString(R.string.cg_expenses_monthly_card_text)
                freeIconView.setImageResource(R.drawable.cg_ic_expenses_monthly_card)
            } else {
                // Example: free 0 and recharge 30 fail the check above, so this branch hides the
                // free pair and the next check shows recharge 30.
                if (consumeBillingInfo.consumeFreeDuration > 0) {
                    freeDurationView.visibility = View.VISIBLE
                    freeIconView.visibility = View.VISIBLE
                    freeDurationView.text = view.resources.getString(
                        R.string.cg_expenses_game_free_duration,
                        consumeBillingInfo.consumeFreeDuration
                    )
                    // The icon is set again here because a recycled view may still show the
                    // monthly card icon.
                    freeIconView.setImageResource(R.drawable.cg_ic_expenses_free_duration)
                } else {
                    freeDurationView.visibility = View.GONE
                    freeIconView.visibility = View.GONE
                }
                if (consumeBillingInfo.consumeRechargeDuration > 0) {
                    rechargeIconView.visibility = View.VISIBLE
                    rechargeDurationView.visibility = View.VISIBLE
                    rechargeDurationView.text = view.resources.getString(
                        R.string.cg_expenses_game_recharge_duration,
                        consumeBillingInfo.consumeRechargeDuration
                    )
                } else {
                    rechargeDurationView.visibility = View.GONE
                    rechargeIconView.visibility = View.GONE
                }
            }
            // The date comes from startTime whichever breakdown was shown.
            dateView.text = TimeFormatter.formatDate(consumeBillingInfo.startTime)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem can return null for a row whose data is not loaded yet, and such a row is not
        // bound.
        val item = getItem(position)
        if (item != null) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView adds it to the parent
        // itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cg_item_expenses_consume_record, parent, false)
        return ViewHolder(view)
    }
}
