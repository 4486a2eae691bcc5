/*
 * Shows a fixed list of store products with single selection, where selPosition holds the chosen
 * index. A click on a purchasable row moves the selection and notifies both the old and new rows,
 * so re-binding leaves the check mark only on the new one. A click on a row whose status is 0
 * leaves the selection unchanged and goes to onDisabledItemClick instead. Callers read the current
 * choice through getSelectedItem, and ViewHolder maps each product id to its icon drawables.
 */
package com.brimemex.cloudgame.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.GameProductInfo

class GameStoreAdapter(private val items: List<GameProductInfo>) :
    RecyclerView.Adapter<GameStoreAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first item is selected before any click, whatever its status.
     */
    private var selPosition: Int = 0
    /**
     * Holds the previous selection only long enough to notify that row.
     */
    private var tempPosition: Int = RecyclerView.NO_POSITION
    /**
     * Called instead of selecting when a status 0 product is clicked; while it is null, such
     * clicks do nothing.
     */
    var onDisabledItemClick: ((GameProductInfo) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val productInfo = items[position]
        val isSelected = position == selPosition
        holder.bind(productInfo, isSelected)
        holder.itemView.isSelected = isSelected
        // A new listener is set on every bind and captures the productInfo of that bind.
        holder.itemView.setOnClickListener {
            // products with status 0 cannot be purchased
            if (productInfo.status == 0) {
                onDisabledItemClick?.invoke(productInfo)
                return@setOnClickListener
            }
            // Uses bindingAdapterPosition rather than the captured position, which can go stale;
            // it is NO_POSITION while a layout update is pending. For example, with selPosition 0,
            // a click on row 2 sets tempPosition to 0 and selPosition to 2, and then rows 0 and 2
            // are re-bound.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION && pos != selPosition) {
                // Marks the clicked view at once, before the notified re-bind runs.
                it.isSelected = true
                tempPosition = selPosition
                selPosition = pos
                notifyItemChanged(tempPosition)
                notifyItemChanged(selPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_game_store_product, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size
    fun getSelectedItem(): GameProductInfo? {
        // Guards against the empty list: with 0 items, 0 > 0 is false, so null is returned.
        if (items.size > selPosition) {
            return items[selPosition]
        }
        return null
    }

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(productInfo: GameProductInfo, isSelected: Boolean) {
            val ivProduct = view.findViewById<ImageView>(R.id.iv_product)!!
            val ivGiveDays = view.findViewById<ImageView>(R.id.iv_give_days)!!
            val ivNoPurchase = view.findViewById<ImageView>(R.id.iv_no_purchase)!!
            val ivSelected = view.findViewById<ImageView>(R.id.iv_selected)!!
            ivProduct.setImageResource(getProductIconRes(productInfo.productId))
            // Product ids without a bonus icon hide the badge instead of showing a stale image.
            getGiveDaysIconRes(productInfo.productId).let {
                if (it != null) {
                    ivGiveDays.setImageResource(it)
                    ivGiveDays.visibility = View.VISIBLE
                } else {
                    ivGiveDays.visibility = View.GONE
                }
            }
            // Status 0 shows the overlay that marks the product as not purchasable.
            ivNoPurchase.visibility = if (productInfo.status == 0) View.VISIBLE else View.GONE
            ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
        }

        /**
         * Returns null for null or unmatched ids; the first two ids share the same drawable.
         */
        private fun getGiveDaysIconRes(productId: String?): Int? {
            return when (productId) {
                "com.brimemex.yihuan.pass.60.cloud" -> R.drawable.cg_game_store_give_21
                "com.brimemex.yihuan.pass.68.cloud" -> R.drawable.cg_game_store_give_21
                "com.brimemex.yihuan.pass.128.cloud" -> R.drawable.cg_game_store_give_42
                "com.brimemex.yihuan.monthly.30.cloud" -> R.drawable.cg_game_store_give_7
                else -> null
            }
        }

        /**
         * Any unmatched id, including null, falls back to the last drawable.
         */
        private fun getProductIconRes(productId: String?): Int {
            return when (productId) {
                "com.brimemex.yihuan.pass.68.cloud" -> R.drawable.cg_game_store_pass_68
                "com.brimemex.yihuan.pass.128.cloud" -> R.drawable.cg_game_store_pass_128
                "com.brimemex.yihuan.pass.60.cloud" -> R.drawable.cg_game_store_pass_60
                else -> R.drawable.cg_game_store_monthly_30
            }
        }

    }
}
