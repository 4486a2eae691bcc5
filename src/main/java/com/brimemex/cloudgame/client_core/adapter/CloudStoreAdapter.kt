/*
 * Shows a fixed list of products as image tiles in a RecyclerView and keeps exactly one tile
 * marked as selected. The selection is a single index into the list, starting at the first item. A
 * tap on a different tile moves that index and redraws both the old and new rows. Each row's image
 * is chosen from the product id together with whether the row is selected. getSelectedItem reads
 * the same index to hand the chosen product to the caller.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.ProductInfo

class CloudStoreAdapter(private val items: List<ProductInfo>) :
    RecyclerView.Adapter<CloudStoreAdapter.ViewHolder>() {
    /**
     * Index of the selected row; because it starts at 0, the first product counts as selected
     * before any tap.
     */
    private var selPosition = 0
    /**
     * Set only inside onItemClick to remember the row losing its selection; stays -1 until the
     * first change.
     */
    private var tempPosition = -1

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(productInfo: ProductInfo, isSelected: Boolean) {
            val productImageView: ImageView = view.findViewById(R.id.iv_product)!!
            productImageView.setImageResource(
                getProductImageRes(
                    productInfo.productId,
                    isSelected
                )
            )
        }

        /**
         * Picks a selected or unselected drawable per known product id; a null or unrecognised id
         * falls back to the yh1 images.
         */
        private fun getProductImageRes(productId: String?, isSelected: Boolean): Int {
            return when (productId) {
                "com.brimemex.cloud.yh1" -> {
                    if (isSelected) {
                        R.drawable.cg_cloud_store_yh1_selected
                    } else {
                        R.drawable.cg_cloud_store_yh1
                    }
                }

                "com.brimemex.cloud.yh2" -> {
                    if (isSelected) {
                        R.drawable.cg_cloud_store_yh2_selected
                    } else {
                        R.drawable.cg_cloud_store_yh2
                    }
                }

                "com.brimemex.cloud.yh3" -> {
                    if (isSelected) {
                        R.drawable.cg_cloud_store_yh3_selected
                    } else {
                        R.drawable.cg_cloud_store_yh3
                    }
                }

                "com.brimemex.cloud.yh.buy.30day" -> {
                    if (isSelected) {
                        R.drawable.cg_cloud_store_30day_selected
                    } else {
                        R.drawable.cg_cloud_store_30day
                    }
                }

                "com.brimemex.cloud.yh.buy.15day" -> {
                    if (isSelected) {
                        R.drawable.cg_cloud_store_15day_selected
                    } else {
                        R.drawable.cg_cloud_store_15day
                    }
                }

                else -> {
                    if (isSelected) {
                        R.drawable.cg_cloud_store_yh1_selected
                    } else {
                        R.drawable.cg_cloud_store_yh1
                    }
                }
            }
        }
    }

    /**
     * NO_POSITION is skipped because such a holder has no current adapter row, and a tap on the
     * already selected row is ignored. The old index must be saved before selPosition is
     * overwritten, so that both rows are notified and the old one is rebound as unselected.
     */
    private fun onItemClick(view: ViewHolder, adapter: CloudStoreAdapter, v: View) {
        val adapterPosition = view.bindingAdapterPosition
        // 防止重复点击
        if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition != adapter.selPosition) {
            view.itemView.isSelected = true
            adapter.tempPosition = adapter.selPosition
            adapter.selPosition = view.bindingAdapterPosition
            adapter.notifyItemChanged(adapter.tempPosition)
            adapter.notifyItemChanged(adapter.selPosition)
        }
    }

    /**
     * With an empty list, selPosition 0 is not less than size 0, so this returns null instead of
     * throwing.
     */
    fun getSelectedItem(): ProductInfo? {
        if (items.size > selPosition) {
            return items[selPosition]
        }
        return null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // One flag drives both the drawable choice and the view's selected state.
        val isSelected = selPosition == position
        holder.bind(items[position], isSelected)
        holder.itemView.isSelected = isSelected
        // The listener reads bindingAdapterPosition at tap time rather than the bound position, so
        // it still finds the right row after items move.
        holder.itemView.setOnClickListener { v -> onItemClick(holder, this, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cloud_store_product, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
