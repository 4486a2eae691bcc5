/*
 * Lets the user set streaming options through two on/off switches and three horizontal
 * single-choice lists for resolution, frame rate and network-status display. Each list is built
 * from fixed items, the stored value is marked as checked, and a SettingAdapter tagged 0, 1 or 2
 * renders the list and handles its clicks. A click unchecks every item, checks the clicked one and
 * calls back into a private apply method that writes the id to SettingPrefs. The original-quality
 * resolution depends on the user's VIP flag. On load, a non-VIP user's stored ORIGINAL falls back
 * to SUPER, and on a click a non-VIP user gets the pay dialog instead.
 */
package com.brimemex.cloudgame.client_core.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evdavan.sdk.EvdavanPlatform
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.IdRes
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.bean.SettingItemInfo
import com.brimemex.cloudgame.client_core.constant.SettingType.Resolution
import com.brimemex.cloudgame.client_core.databinding.ActivitySettingBinding
import com.brimemex.cloudgame.client_core.ui.pay.CloudPayFragment
import com.brimemex.cloudgame.client_core.ui.pay.game.CloudGameStoreFragment
import com.brimemex.cloudgame.client_core.util.CloudGameConfig
import com.brimemex.cloudgame.client_core.util.SettingPrefs
import com.brimemex.cloudgame.common.base.BaseActivity
import com.brimemex.cloudgame.common.base.BaseViewBindingVMDialogFragment
import com.brimemex.cloudgame.common.util.ChannelUtils
import com.brimemex.cloudgame.common.util.ClickGuard

/**
 * 设置界面
 */
class SettingActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onCreate; because it is lateinit, reading it any earlier throws.
     */
    lateinit var binding: ActivitySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 开关
        binding.startSwitch.isChecked = SettingPrefs.isStartSwitchOn(this)
        // The listeners are attached only after the stored states are applied, so restoring the
        // switches does not fire onCheckedChanged and rewrite the prefs.
        binding.startSwitch.setOnCheckedChangeListener(this)
        // The initial 720p state is read from CloudGameConfig, while changes are written through
        // SettingPrefs.set720pSwitchOn.
        binding.switch720p.isChecked = CloudGameConfig.is720pStart(this)
        binding.switch720p.setOnCheckedChangeListener(this)

        //分辨率
        val resolutionListView = binding.resolutionListView
        resolutionListView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // This already falls back to SUPER for a non-VIP user whose stored choice is ORIGINAL.
        val curResolutionId = currentResolutionId()

        val resolutionList = buildResolutionItems()
        // Items whose id equals the stored id are checked; if none match, no item starts out
        // selected.
        for (item in resolutionList) {
            if (item.id == curResolutionId) {
                item.isChecked = true
            }
        }
        // Tag 0 makes the adapter show the VIP badge and send clicks down the resolution save
        // path.
        resolutionListView.adapter = SettingAdapter(resolutionList, 0)

        //帧率
        val frameListView = binding.frameListView
        frameListView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        val frameRateList = buildFrameRateItems()
        for (item in frameRateList) {
            // The stored frame rate is compared with item ids 30 and 60, and it is read from the
            // prefs again for each item.
            if (item.id == SettingPrefs.getFrameRate(this)) {
                item.isChecked = true
            }
        }

        frameListView.adapter = SettingAdapter(frameRateList, 1)

        //网络状态
        val netStateListView = binding.netStateListView
        netStateListView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val netStateList = buildNetStateItems()
        for (item in netStateList) {
            if (item.id == SettingPrefs.getNetState(this)) {
                item.isChecked = true
            }
        }

        // Tag 2 selects the net-item layout, which has a description line.
        netStateListView.adapter = SettingAdapter(netStateList, 2)
        // The back icon is looked up by id rather than through binding, and the !! fails at once
        // if the layout lacks it.
        findViewById<View>(IdRes.iv_back)!!.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    inner class SettingItemHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Used for tags 0 and 1; vipIcon visibility is changed only for tag 0, so the frame-rate
         * list shows whatever the layout defines.
         */
        val textView: TextView = itemView.findViewById(IdRes.txShowText)!!
        val vipIcon: ImageView = itemView.findViewById(IdRes.ivShowVip)!!
    }

    inner class SettingNetItemHolder(itemView: View) : ViewHolder(itemView) {
        val showTextView: TextView = itemView.findViewById(IdRes.txShowText)!!
        val descTextView: TextView = itemView.findViewById(IdRes.txDescText)!!
        val netItemLayout: LinearLayout = itemView.findViewById(IdRes.lyNetItem)!!
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Both switches share this listener, the view id picks which pref changes, and any other
        // id is ignored.
        if (buttonView.id == IdRes.startSwitch) {
            // 开关
            AppState.getInstance().setEnabled(isChecked)
            SettingPrefs.setStartSwitchOn(this, isChecked)
        } else if (buttonView.id == IdRes.switch720p) {
            SettingPrefs.set720pSwitchOn(this, isChecked)
        }
    }

    /**
     * viewType is fixed for the whole adapter, not set per row: 0 is resolution, 1 is frame rate
     * and 2 is network state, so every row in one list uses the same holder type.
     */
    inner class SettingAdapter(
        private val itemList: List<SettingItemInfo>,
        private val viewType: Int
    ) :

        RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return itemList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
            // Reads the holder's current adapter position instead of pos, and the click lambdas
            // below capture this value.
            val position = holder.bindingAdapterPosition
            val info = itemList[position]
            // The holder type follows viewType in onCreateViewHolder, so tags 0 and 1 always take
            // this branch and tag 2 always takes the cast below.
            if (holder is SettingItemHolder) {
                holder.textView.text = info.showText
                holder.textView.isSelected = info.isChecked
                if (viewType == 0) {
                    //仅分辨率要设置会员标志
                    if (info.id == Resolution.ORIGINAL.id) {
                        holder.vipIcon.visibility = View.VISIBLE
                    } else {
                        holder.vipIcon.visibility = View.GONE
                    }
                }
                // Every click in lists 0 and 1 goes to onResolutionItemClick, which then branches
                // on viewType.
                holder.textView.setOnClickListener { v: View -> onResolutionItemClick(info, position, this@SettingActivity, v) }
            } else {
                val netHolder = holder as SettingNetItemHolder
                netHolder.showTextView.text = info.showText
                netHolder.netItemLayout.isSelected = info.isChecked
                netHolder.showTextView.isSelected = info.isChecked
                netHolder.descTextView.isSelected = info.isChecked
                netHolder.descTextView.text = info.desc
                netHolder.netItemLayout.setOnClickListener { v: View -> onNetItemClick(position, this@SettingActivity, info, v) }
            }
        }

        /**
         * The type argument is ignored, and the adapter-wide viewType decides the layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
            val itemView: View
            if (viewType != 2) {//分辨率或者帧率
                // Inflating with a null parent means the root's layout params from XML are not
                // applied.
                itemView = View.inflate(
                    parent.context,
                    LayoutIds.adapter_item_resolution_or_frame,
                    null
                )
                return SettingItemHolder(itemView)
            }
            //网络状态
            itemView = View.inflate(parent.context, LayoutIds.adapter_item_net, null)
            return SettingNetItemHolder(itemView)
        }

        private fun onResolutionItemClick(
            info: SettingItemInfo,
            position: Int,
            activity: SettingActivity,
            v: View?
        ) {
            // Tag 0 is resolution and tag 1 is frame rate; any other tag does nothing here.
            if (viewType == 0) {
                //仅分辨率要设置会员标志
                if (info.id == Resolution.ORIGINAL.id) {
                    val userInfo = AppState.getInstance().userInfo
                    // With no user info loaded, a click on ORIGINAL is ignored: the selection does
                    // not change and no pay dialog opens.
                    if (userInfo == null) {
                        return
                    }
                    if (!userInfo.isVip) {
                        // A non-VIP user sees the pay dialog, and the selection stays where it
                        // was.
                        showPayDialog()
                        return
                    }
                }
                selectItem(position)
                // applyNetState stores this id as the resolution and also pushes it to AppState.
                activity.applyNetState(info)
            } else if (viewType == 1) {
                selectItem(position)
                // applyResolution stores this id as the frame rate.
                activity.applyResolution(info)
            }
        }

        @Suppress("unused")
        private fun onNetItemClick(
            pos: Int,
            activity: SettingActivity,
            info: SettingItemInfo,
            v: View?
        ) {
            selectItem(pos)
            // applyFrameRate stores this id as the network-state setting.
            activity.applyFrameRate(info)
        }

        /**
         * Single choice: every item is cleared and then one is checked. For example, clicking 60
         * while 30 is checked leaves only 60 checked, and notifyDataSetChanged rebinds all rows to
         * show it.
         */
        private fun selectItem(selectPosition: Int) {
            for (item in itemList) {
                item.isChecked = false
            }
            itemList[selectPosition].isChecked = true
            notifyDataSetChanged()
        }

        private fun showPayDialog() {
            // Returns early when ClickGuard.isFastClick reports a fast click, so a quick repeated
            // tap opens nothing.
            if (ClickGuard.isFastClick()) {
                return
            }
            val payFragment: BaseViewBindingVMDialogFragment<*, *>

            // The same channel flag chooses both the fragment and the tab argument below: when it
            // is set, CloudGameStoreFragment opens with tab 1; when it is not, CloudPayFragment
            // opens with tab 0.
            payFragment = if (ChannelUtils.getBoolean(
                    this@SettingActivity.getContext(),
                    "user_cloud_game_store"
                )
            ) {
                CloudGameStoreFragment()
            } else {
                CloudPayFragment()
            }
            val args = Bundle()
            args.putInt("tab", if (ChannelUtils.getBoolean(this@SettingActivity.getContext(), "user_cloud_game_store")) 1 else 0)
            payFragment.arguments = args
            payFragment.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                StyleRes.CloudGame_Full_DialogFragment_Dimen_Style
            )

            // The dialog is shown in the host's support fragment manager under the tag pay_dialog.
            payFragment.show((this@SettingActivity.getContext() as FragmentActivity) .supportFragmentManager, "pay_dialog")
        }
    }

    private fun buildFrameRateItems(): List<SettingItemInfo> {
        val frameRateList: MutableList<SettingItemInfo> = ArrayList<SettingItemInfo>()
        // The ids are the frame rates themselves, and they are the values that saveFrameRate
        // stores.
        frameRateList.add(SettingItemInfo(30, "30帧", false))
        frameRateList.add(SettingItemInfo(60, "60帧", false))

        return frameRateList
    }

    private fun buildNetStateItems(): List<SettingItemInfo> {
        val netStateList: MutableList<SettingItemInfo> = ArrayList<SettingItemInfo>()
        // Ids 10 to 12 are the stored network-state values, and each item also carries a
        // description shown in the net-item layout.
        netStateList.add(SettingItemInfo(10, "不显示", "隐藏当前网络综合状态", false))
        netStateList.add(SettingItemInfo(11, "显示", "显示当前网络综合状态", false))
        netStateList.add(SettingItemInfo(12, "详细", "显示当前网络延迟、丢包率、带宽、帧率", false))
        return netStateList
    }

    private fun buildResolutionItems(): List<SettingItemInfo> {
        val resolutionList: MutableList<SettingItemInfo> = ArrayList<SettingItemInfo>()
        // Adds one item per Resolution constant in declaration order, labelled with the enum name
        // and using the enum id as the stored value.
        for (resolution in Resolution.values()) {
            resolutionList.add(
                SettingItemInfo(
                    resolution.id,
                    resolution.name,
                    false
                )
            )
        }
        return resolutionList
    }

    private fun applyResolution(info: SettingItemInfo) {
        SettingPrefs.saveFrameRate(this, info.id)
    }

    private fun applyFrameRate(info: SettingItemInfo) {
        SettingPrefs.saveNetState(getContext(), info.id)
    }

    private fun applyNetState(info: SettingItemInfo) {
        SettingPrefs.saveResolution(this, info.id)
        // Besides saving it, this updates the current resolution id in AppState.
        AppState.getInstance().setResolutionId(info.id)
    }

    private fun currentResolutionId(): Int {
        val accountInfo = EvdavanPlatform.getInstance().getCurrentAccount(this)
        // With no current account, 0 is used as the user id for the lookup.
        val master: Long = accountInfo?.userId ?: 0
        val id = SettingPrefs.getResolution(this, master)
        //如果有原画的id，要验证下是否为vip
        val userInfo = AppState.getInstance().userInfo
        // For example, a stored ORIGINAL for a non-VIP user returns SUPER, while with userInfo
        // still null ORIGINAL is returned unchanged; the prefs are not rewritten in either case.
        if (id == Resolution.ORIGINAL.id && userInfo != null && !userInfo.isVip) {
            //非会员只能选择超清
            return Resolution.SUPER.id
        }
        return id
    }
}
