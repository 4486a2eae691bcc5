/*
 * Paging shows this footer only for states that displayLoadStateAsItem accepts, which by default
 * are Loading and Error. Each bind switches the spinner and the error text by the state's type.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.client_core.databinding.CgItemLoadStateFooterBinding

/**
 * List footer for the next page: a spinner while it loads, the error text when it failed; tapping
 * the error runs retry.
 */
class PagingLoadStateAdapter(private val retry: () -> Unit) :
    LoadStateAdapter<PagingLoadStateAdapter.ViewHolder>() {

    class ViewHolder(val binding: CgItemLoadStateFooterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        val binding = CgItemLoadStateFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * The retry listener does not depend on the bound state, so it is set once when the holder
         * is created instead of on every bind.
         */
        binding.tvError.setOnClickListener { retry() }
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.binding.progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        holder.binding.tvError.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
        if (loadState is LoadState.Error) {
            // The throwable's message may be null, and a null text leaves the error view empty.
            holder.binding.tvError.text = loadState.error.message
        }
    }
}
