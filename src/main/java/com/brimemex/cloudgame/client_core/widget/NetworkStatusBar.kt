/*
 * Frame layout that shows streaming network statistics, inflated from ViewNetworkStatusBarBinding
 * when constructed. setNetModel stores the mode and shows the simple block, the detailed block or
 * neither. setNetworkInfo then routes each latency value to the renderer for the stored mode,
 * which defaults to SIMPLE. Latency is clamped at zero and colored green up to 60 ms, yellow up to
 * 200 ms and red above that. Bandwidth, FPS and packet loss write straight to their own text views
 * whatever the mode.
 */
package com.brimemex.cloudgame.client_core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brimemex.cloudgame.client_core.ColorRes
import com.brimemex.cloudgame.client_core.DrawableRes
import com.brimemex.cloudgame.client_core.databinding.ViewNetworkStatusBarBinding
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class NetworkStatusBar @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null
) : FrameLayout(mContext, attrs) {

    enum class NetModel {
        DETAIL,
        SIMPLE,
        NONE
    }

    /**
     * Property initializers run in declaration order, so this runs before netModel is assigned. It
     * works because binding is lateinit with no initializer that could overwrite the inflated
     * value.
     */
    init {
        inflateBinding()
    }

    private lateinit var binding: ViewNetworkStatusBarBinding
    private var netModel: NetModel = NetModel.SIMPLE

    private fun inflateBinding() {
        // Passing this with attachToParent true makes the inflated layout a child of this
        // FrameLayout.
        binding = ViewNetworkStatusBarBinding.inflate(LayoutInflater.from(mContext), this, true)
    }

    private fun setNetworkInfoDetailed(delay: Int) {
        var realDelay = delay
        // Negative delays are shown as 0, e.g. -1 becomes "延迟: 0ms" in green.
        if (delay < 0) {
            realDelay = 0
        }
        binding.floatSettingNetwork.text = String.format(Locale.getDefault(), "延迟: %dms", realDelay)
        // Thresholds are inclusive: 60 is green, 61 to 200 is yellow, and 201 and above is red.
        val iconRes = if (realDelay <= 60) {
            binding.floatSettingNetwork.setTextColor(resources.getColor(ColorRes.cg_net_delay_green_color))
            DrawableRes.cg_ic_net_delay_green
        } else if (realDelay <= 200) {
            binding.floatSettingNetwork.setTextColor(resources.getColor(ColorRes.cg_net_delay_yellow_color))
            DrawableRes.cg_ic_net_delay_yellow
        } else {
            binding.floatSettingNetwork.setTextColor(resources.getColor(ColorRes.cg_net_delay_red_color))
            DrawableRes.cg_ic_net_delay_red
        }
        // The icon goes at the start (left) of the text, and the other three sides are cleared.
        binding.floatSettingNetwork.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(iconRes),
            null,
            null,
            null
        )
    }

    private fun setNetworkInfoSimple(delay: Int) {
        var realDelay = delay
        if (delay < 0) {
            realDelay = 0
        }
        binding.tvNetworkSimple.text = String.format(Locale.getDefault(), "%dms", realDelay)
        val iconRes: Int
        // Same thresholds as the detailed view, but the icon goes into a separate ImageView
        // instead of a compound drawable.
        if (realDelay <= 60) {
            binding.tvNetworkSimple.setTextColor(resources.getColor(ColorRes.cg_net_delay_green_color))
            iconRes = DrawableRes.cg_ic_net_delay_green
            binding.ivNetworkSimple.setImageResource(iconRes)
        } else if (realDelay <= 200) {
            binding.tvNetworkSimple.setTextColor(resources.getColor(ColorRes.cg_net_delay_yellow_color))
            iconRes = DrawableRes.cg_ic_net_delay_yellow
            binding.ivNetworkSimple.setImageResource(iconRes)
        } else {
            binding.tvNetworkSimple.setTextColor(resources.getColor(ColorRes.cg_net_delay_red_color))
            iconRes = DrawableRes.cg_ic_net_delay_red
            binding.ivNetworkSimple.setImageResource(iconRes)
        }
    }

    fun setBandWidth(bandWidth: Int) {
        val df: NumberFormat = DecimalFormat("0.00")
        // The first division is integer, then the second is float. For example, 3145727 becomes
        // 3071, then 2.999, which is shown as "3.00". Values below 1024 show "0.00".
        val bandDouble = bandWidth / 1024 / 1024.toFloat()
        binding.floatSettingBandwidth.text =
            String.format(Locale.getDefault(), "带宽: %sMB/s", df.format(bandDouble))
    }

    fun setBitrate(bitrate: Int) {
    }

    fun setFps(fps: String?) {
        binding.floatSettingFps.text = String.format(Locale.getDefault(), "FPS:%s", fps)
    }

    /**
     * Only toggles visibility; the existing text is kept, so switching mode shows whatever the
     * newly visible block last held.
     */
    fun setNetModel(netModel: NetModel) {
        this.netModel = netModel
        when (netModel) {
            NetModel.DETAIL -> {
                binding.floatSettingLayoutSample.visibility = GONE
                binding.floatSettingLayoutDetailed.visibility = VISIBLE
            }
            NetModel.SIMPLE -> {
                binding.floatSettingLayoutSample.visibility = VISIBLE
                binding.floatSettingLayoutDetailed.visibility = GONE
            }
            else -> {
                binding.floatSettingLayoutSample.visibility = GONE
                binding.floatSettingLayoutDetailed.visibility = GONE
            }
        }
    }

    fun setNetworkInfo(delay: Int) {
        // In NONE mode the value is dropped without touching any view.
        when (netModel) {
            NetModel.DETAIL -> setNetworkInfoDetailed(delay)
            NetModel.SIMPLE -> setNetworkInfoSimple(delay)
            else -> return
        }
    }

    fun setPacketLoss(packetLossRate: Float) {
        val df: NumberFormat = DecimalFormat("0.00")
        // The rate is printed as given, not scaled, e.g. 1.5f shows "丢包率: 1.50%"; "%%" yields a
        // literal percent sign.
        binding.floatSettingPacketLoss.text =
            String.format(Locale.getDefault(), "丢包率: %s%%", df.format(packetLossRate))
    }
}
