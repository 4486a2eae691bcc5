/*
 * Keeps one selected position over a fixed product list, and selectedProduct reads the product at
 * that position for the caller. A click moves the selection and rebinds only the old and new rows,
 * which marks each row's view through View.isSelected.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.client_core.bean.ProductInfo
import com.brimemex.cloudgame.client_core.databinding.ItemPayChargeDurationBinding

/**
 * Single-selection list of duration products: price (amount / 100) and duration. The first product
 * is selected at the start; selectedProduct is null only for an empty list.
 */
class ChargeDurationAdapter(private val products: List<ProductInfo>) :
    RecyclerView.Adapter<ChargeDurationAdapter.ViewHolder>() {

    private var selectedPosition = 0

    val selectedProduct: ProductInfo?
        get() = products.getOrNull(selectedPosition)

    class ViewHolder(val binding: ItemPayChargeDurationBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemPayChargeDurationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = products[position]
        // The division is on Ints, so the remainder is dropped: an amount of 1999 shows as 19.
        holder.binding.tvAmount.text = "${item.amount / 100}"
        // The duration and its unit are joined with no space between them.
        holder.binding.tvTime.text = String.format("%d%s", item.duration, item.durationUnit)
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not when the row was bound, because the
            // row may have moved since. NO_POSITION means the row has no valid place, and the
            // click is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION || pos == selectedPosition) return@setOnClickListener
            val previous = selectedPosition
            selectedPosition = pos
            // Both rows are rebound, so the old one loses isSelected and the new one gains it.
            notifyItemChanged(previous)
            notifyItemChanged(pos)
        }
    }

    override fun getItemCount(): Int = products.size
}
