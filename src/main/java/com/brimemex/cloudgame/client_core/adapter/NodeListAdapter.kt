/*
 * Shows a list of NodeBean entries as RecyclerView rows with name, ping and queue status, and
 * tracks one selected row. onCreateViewHolder inflates the row layout, and ViewHolder keeps its
 * four text views. onBindViewHolder fills those views and sets a click listener that calls
 * selectItem. selectItem moves selPosition and asks for the old and new rows to be bound again,
 * and each bind sets isSelected from selPosition. selectedNode reads the same selPosition, so
 * callers get the chosen bean.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.NodeBean

class NodeListAdapter(private val nodeBeanList: List<NodeBean>) : RecyclerView.Adapter<NodeListAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first row is selected before any click.
     */
    private var selPosition = 0
    private var tempPosition = -1
    class ViewHolder : RecyclerView.ViewHolder {
        internal val tvRecommend: TextView
        internal val tvNodeName: TextView
        internal val tvNodePing: TextView
        internal val tvQueueStatus: TextView

        constructor(view: View) : super(view) {
            tvRecommend = view.findViewById(R.id.tvRecommend)!!
            tvNodeName = view.findViewById(R.id.tvNodeName)!!
            tvNodePing = view.findViewById(R.id.tvNodePing)!!
            tvQueueStatus = view.findViewById(R.id.tvQueueStatus)!!
        }
    }

    // Moves the selection to the clicked row and refreshes both the old and the new row
    private fun selectItem(holder: ViewHolder, adapter: NodeListAdapter, view: View) {
        holder.itemView.isSelected = true
        // On the first click this holds 0 (the default selection), so row 0 is bound again and
        // loses its highlight.
        adapter.tempPosition = adapter.selPosition
        adapter.selPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.tempPosition)
        adapter.notifyItemChanged(adapter.selPosition)
    }

    /**
     * Gives null when the list is empty, because 0 > 0 is false.
     */
    val selectedNode: NodeBean?
        get() = if (nodeBeanList.size > selPosition) nodeBeanList[selPosition] else null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val resources = holder.itemView.context.resources
        val bean: NodeBean = nodeBeanList[position]
        if (position == 0) {
            holder.tvRecommend.visibility = View.VISIBLE
        } else {
            holder.tvRecommend.visibility = View.GONE
        }
        holder.tvNodeName.text = bean.nodeName
        val pingTime: Int = bean.pingResult.toInt()
        // For example, 45 ms is green, 150 ms is yellow and 250 ms is red.
        if (pingTime <= 60) {
            holder.tvNodePing.setTextColor(resources.getColor(R.color.cg_net_delay_green_color))
        } else if (pingTime <= 200) {
            holder.tvNodePing.setTextColor(resources.getColor(R.color.cg_net_delay_yellow_color))
        } else {
            holder.tvNodePing.setTextColor(resources.getColor(R.color.cg_net_delay_red_color))
        }
        holder.tvNodePing.text = "${pingTime}ms"
        // Recycled views keep their old state, so the selection is set again on every bind.
        holder.itemView.isSelected = holder.layoutPosition == selPosition
        holder.itemView.setOnClickListener(View.OnClickListener { view -> selectItem(holder, this, view) })
        // Any status other than 0 to 3 changes neither the text nor the color of this view.
        when (bean.nodeStatus) {
            0, 1 -> {
                holder.tvQueueStatus.setText(R.string.cg_good)
                holder.tvQueueStatus.setTextColor(resources.getColor(R.color.cg_queuing_status_idle_color))
            }

            2 -> {
                holder.tvQueueStatus.setText(R.string.cg_crowed)
                holder.tvQueueStatus.setTextColor(resources.getColor(R.color.cg_queuing_status_crowed_color))
            }

            3 -> {
                holder.tvQueueStatus.setText(R.string.cg_full)
                holder.tvQueueStatus.setTextColor(resources.getColor(R.color.cg_queuing_status_full_color))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_cloud_game_node, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = nodeBeanList.size
}
