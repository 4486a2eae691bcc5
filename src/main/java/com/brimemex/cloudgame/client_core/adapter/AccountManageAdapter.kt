/*
 * Binds a fixed list of items to inflated rows. Each row shows the item's drawable and title. The
 * constructor's list is never changed here, so the row count always follows its size.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.client_core.bean.AccountManageItem
import com.brimemex.cloudgame.client_core.databinding.ItemAccountManageBinding

/**
 * Rows of the account screen; a tap runs the item's action.
 */
class AccountManageAdapter(private val items: List<AccountManageItem>) :
    RecyclerView.Adapter<AccountManageAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemAccountManageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemAccountManageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.ivItemIcon.setImageResource(item.drawableRes)
        holder.binding.tvItemTitle.text = item.title
        /**
         * The listener is set again on every bind and replaces the one from the holder's previous
         * item, so a recycled row never runs another item's action.
         */
        holder.binding.root.setOnClickListener { item.action() }
    }

    override fun getItemCount(): Int = items.size
}
