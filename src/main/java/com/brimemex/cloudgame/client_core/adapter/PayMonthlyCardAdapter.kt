/*
 * RecyclerView adapter that shows products as selectable cards and keeps one selected position,
 * which callers read through getSelectedProduct. Binding marks a card selected when its position
 * matches; a click moves the selection and rebinds the old and new cards. Each card shows the
 * amount divided by 100, the duration with its unit, and a rate per duration unit.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.client_core.IdRes
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.bean.ProductInfo
import java.math.RoundingMode
import java.text.DecimalFormat

class PayMonthlyCardAdapter(private val products: List<ProductInfo>) :
    RecyclerView.Adapter<PayMonthlyCardAdapter.ViewHolder>() {

    private var previousPosition = -1
    /**
     * Starts at 0, so the first product is selected until a click; getSelectedProduct returns null
     * only when the list is empty.
     */
    private var selectedPosition: Int = 0

    fun getSelectedProduct(): ProductInfo? {
        if (products.size > selectedPosition) {
            return products[selectedPosition]
        }
        return null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(products[position])
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition

        holder.itemView.setOnClickListener {
            holder.itemView.isSelected = true
            previousPosition = selectedPosition
            selectedPosition = holder.layoutPosition
            // Rebinding the old position runs the check in onBindViewHolder again, which clears
            // that card's selected state.
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(LayoutIds.item_pay_monthly_card, parent, false))
    }

    override fun getItemCount(): Int {
        return products.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view

        fun bind(item: ProductInfo) {
            val tvAmount = rootView.findViewById<TextView>(IdRes.tv_amount)!!
            val tvTime = rootView.findViewById<TextView>(IdRes.tv_time)!!
            val tvAmountDesc = rootView.findViewById<TextView>(IdRes.tv_amount_desc)!!
            tvAmount.text = "${item.amount / 100}"
            tvTime.text = String.format("%d%s", item.duration, item.durationUnit)
            // For example, amount 3000 and duration 7 give 30 / 7 ≈ 4.2857, and the FLOOR format
            // below turns it into "4.2".
            val monthlyRate = item.amount / 100 / item.duration.toFloat()
            val monthlyRateFormat = DecimalFormat("##0.0").apply {
                roundingMode = RoundingMode.FLOOR
            }
            tvAmountDesc.text = String.format("%s元/天", monthlyRateFormat.format(monthlyRate))
        }
    }
}
