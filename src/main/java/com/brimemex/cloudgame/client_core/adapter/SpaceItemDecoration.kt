package com.brimemex.cloudgame.client_core.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a linear list, in dp: space between neighbouring items, edge before the first and
 * after the last item (the same as space unless given).
 */
class SpaceItemDecoration @JvmOverloads constructor(
    private val space: Int,
    private val edge: Int = space
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val spacePx = (space * density).toInt()
        val edgePx = (edge * density).toInt()
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val before = if (position == 0) edgePx else 0
        val after = if (position == count - 1) edgePx else spacePx
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == LinearLayoutManager.HORIZONTAL
        if (horizontal) {
            outRect.set(before, 0, after, 0)
        } else {
            outRect.set(0, before, 0, after)
        }
    }
}
