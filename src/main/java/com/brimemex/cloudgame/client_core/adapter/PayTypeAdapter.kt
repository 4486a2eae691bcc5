/*
 * Keeps its own mutable copy of the pay options and tracks the selected one by position.
 * selectedPayType returns the option at that position, or null while the list is empty. Rows show
 * the option name and an icon that Glide loads from optionIcon.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brimemex.cloudgame.client_core.bean.PayTypeInfo
import com.brimemex.cloudgame.client_core.databinding.CgItemPayTypeBinding

/**
 * The pay options of the pay-type dialog (icon and name); one is selected, the first by default.
 */
class PayTypeAdapter : RecyclerView.Adapter<PayTypeAdapter.ViewHolder>() {

    private val items = mutableListOf<PayTypeInfo>()
    private var selectedPosition = 0

    val selectedPayType: PayTypeInfo?
        get() = items.getOrNull(selectedPosition)

    fun setData(list: List<PayTypeInfo>) {
        // The list is copied rather than kept, so later changes to the caller's list do not reach
        // the adapter until setData runs again.
        items.clear()
        items.addAll(list)
        // Every new list resets the selection to its first option, so a position from the old list
        // can never point past the end of the new one.
        selectedPosition = 0
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: CgItemPayTypeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(CgItemPayTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvTypeName.text = item.optionName
        /**
         * Glide.with(view) ties the load to the view's host, and a new into() on a recycled view
         * replaces the earlier request.
         */
        Glide.with(holder.binding.ivIcon).load(item.optionIcon).into(holder.binding.ivIcon)
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION || pos == selectedPosition) return@setOnClickListener
            val previous = selectedPosition
            selectedPosition = pos
            notifyItemChanged(previous)
            notifyItemChanged(pos)
        }
    }

    override fun getItemCount(): Int = items.size
}
