/*
 * Inflates a fixed image-and-text layout into this frame and switches that pair between an
 * empty-data state, a network-error state, a caller's message and a blank loading state. Both
 * views are found once during construction, and every state method depends on that. Visibility is
 * handled apart from content: only show and hide change it.
 */
package com.brimemex.cloudgame.client_core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.brimemex.cloudgame.client_core.R

/**
 * 空数据的布局
 */
class DataEmptyLayout @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned by initViews from the init block, so any access before construction finishes would
     * throw.
     */
    private lateinit var ivDataEmpty: ImageView
    private lateinit var tvDataEmpty: TextView

    init {
        initViews()
    }


    private fun initViews() {
        // Passing true attaches the inflated views as children of this layout, so findViewById
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_list_data_empty, this, true)
        // The !! makes construction fail at once if the layout lacks this id.
        ivDataEmpty = findViewById(R.id.iv_empty_data)!!
        tvDataEmpty = findViewById(R.id.tv_empty_data)!!
    }


    fun showEmptyState() {
        ivDataEmpty.setImageResource(R.drawable.cg_ic_empty_data)
        tvDataEmpty.text = resources.getString(R.string.cg_list_empty_data)
    }

    fun hide() {
        visibility = GONE
    }

    fun showNetworkError() {
        ivDataEmpty.setImageResource(R.drawable.cg_ic_network_error)
        tvDataEmpty.text = resources.getString(R.string.cg_list_network_error)
    }

    fun show() {
        visibility = VISIBLE
    }

    /**
     * While data loads the layout shows neither image nor text.
     */
    fun switchToLoading() {
        ivDataEmpty.setImageDrawable(null)
        tvDataEmpty.text = ""
    }

    /**
     * Lays the layout out again after its state changed.
     */
    fun refresh() {
        requestLayout()
        invalidate()
    }

    /**
     * Uses the empty-data image with the caller's text in place of the string resource.
     */
    fun showEmptyMessage(msg: String) {
        ivDataEmpty.setImageResource(R.drawable.cg_ic_empty_data)
        tvDataEmpty.text = msg
    }


    fun setEmptyTextColorRes(@ColorRes colorResId: Int) {
        // The resource id is resolved to a color int because setTextColor takes a color value.
        tvDataEmpty.setTextColor(ContextCompat.getColor(context, colorResId))
    }

}
