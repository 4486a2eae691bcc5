/*
 * Builds the in-game settings drawer. It shows account and time balances and network delay, and
 * lets the player pick resolution, frame rate and network-status display and flip two switches.
 * onCreate runs initViews, which restores each choice from SettingPrefs, wires the click handlers
 * and subscribes two forever-observers. E() then requests fresh user info, and the callback posts
 * it into AppState's LiveData so userInfoObserver refreshes the time texts and resolution list.
 * Choices flow from SettingAdapter clicks through the apply functions into WLCGConfig and
 * SettingPrefs. The owner must call unregisterObservers to detach the observers.
 */
package com.brimemex.cloudgame.client_core.widget

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdavan.sdk.EvdavanPlatform
import com.lxj.xpopup.core.DrawerPopupView
import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.ColorRes
import com.brimemex.cloudgame.client_core.DrawableRes
import com.brimemex.cloudgame.client_core.IdRes
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.bean.SettingItemInfo
import com.brimemex.cloudgame.client_core.bean.UserInfo
import com.brimemex.cloudgame.client_core.bean.event.ResolutionChangeEvent
import com.brimemex.cloudgame.client_core.biz.NetworkModelListener
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.constant.SettingType
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.CGCallback
import com.brimemex.cloudgame.client_core.net.RequestParams
import com.brimemex.cloudgame.client_core.ui.DescDialog
import com.brimemex.cloudgame.client_core.ui.pay.CloudPayFragment
import com.brimemex.cloudgame.client_core.ui.pay.game.CloudGameStoreFragment
import com.brimemex.cloudgame.client_core.util.SettingPrefs
import com.brimemex.cloudgame.common.base.BaseViewBindingVMDialogFragment
import com.brimemex.cloudgame.common.util.SystemInfo
import com.brimemex.cloudgame.common.util.ChannelUtils
import com.brimemex.cloudgame.common.util.ClickGuard
import com.brimemex.cloudgame.common.util.Logger
import com.brimemex.cloudgame.common.widget.CommonDialog
import com.eldanex.gamesdk.WLCGConfig

/**
 * Serves as the popup view and as the listener for both switches; onCheckedChanged tells the
 * switches apart by view id.
 */
class SettingDrawerLayout(context: Context) : DrawerPopupView(context),
    CompoundButton.OnCheckedChangeListener {
    private var uidView: TextView? = null
    private var startSwitch: Switch? = null
    private var resolutionListView: RecyclerView? = null
    private var frameListView: RecyclerView? = null
    private var netStateListView: RecyclerView? = null

    private var delayText: TextView? = null
    private var delayIcon: ImageView? = null

    private var currentTimeText: TextView? = null
    private var freeTimeText: TextView? = null
    private var helpIcon: ImageView? = null
    //节点
    private var nodeText: TextView? = null
    //月卡(免费用户/包月)
    private var monthlyCardStatus: TextView? = null

    private var rechargeRemainText: TextView? = null
    private var rechargePayText: TextView? = null
    private var tipsText: TextView? = null
    private var downloadIcon: ImageView? = null
    private var enhancementLayout: RelativeLayout? = null
    private var enhancementSwitch: Switch? = null

    private var onClickBackListener: OnBackClickListener? = null
    private var networkModelListener: NetworkModelListener? = null
    private var onClickPayMonthlyListener: OnPayMonthlyClickListener? = null

    private var resolutionAdapter: SettingAdapter? = null
    private var startTime: Long = 0
    /**
     * Set when updateEnhancementView runs before initViews has bound enhancementLayout; initViews
     * then shows the row and restores the switch.
     */
    private var enhancementPending = false
    private val appContext = context

    private val logTag = "SettingDrawerLayout"
    /**
     * Read only once, in initViews, so setNodeName must run before the popup is created for the
     * node text to appear.
     */
    private var nodeName = ""
    /**
     * Rebuilds the resolution list from fresh items when a ResolutionChangeEvent arrives and marks
     * the event's id. For a loaded non-VIP user, ORIGINAL is marked as SUPER instead, the same
     * rule getDisplayResolutionId applies. With no user info, the event id is marked unchanged. It
     * dereferences resolutionAdapter, which exists because the observer is only registered after
     * initViews builds the adapter.
     */
    private val resolutionObserver =
        Observer<ResolutionChangeEvent?> { event ->
            val resolutionItems = createResolutionItems()
            val resolutionId =
                if (event!!.resolutionId == SettingType.Resolution.ORIGINAL.id && AppState.getInstance().getUserInfo() != null) {
                    if (!AppState.getInstance().getUserInfo()!!.isVip) {
                        SettingType.Resolution.SUPER.id
                    } else {
                        event.resolutionId
                    }
                } else {
                    event.resolutionId
                }
            for (info in resolutionItems) {
                if (info.id == resolutionId) {
                    info.isChecked = true
                }
            }
            resolutionAdapter!!.setItems(resolutionItems)
        }
    /**
     * On each non-null posting, fills the time texts and re-marks the resolution list, since VIP
     * status decides whether ORIGINAL is shown as SUPER. Null postings are ignored.
     */
    private val userInfoObserver = Observer<UserInfo?> { userInfo ->
        if (userInfo != null) {
            // Despite the name, this is elapsed whole minutes since startTime. For example,
            // startTime 1,000,000 ms and now 1,150,000 ms give 150 s, which becomes 2 after
            // integer division.
            val remainTime = (System.currentTimeMillis() - startTime) / 1000 / 60
            setGameRemainTime(remainTime, userInfo)
            refreshResolutionItems()
        }
    }

    override fun onCreate() {
        super.onCreate()
        initViews(context)
    }

    /**
     * Runs the parent hook first, then starts the asynchronous user-info request; its result
     * reaches this view only through userInfoObserver.
     */
    override fun E() {
        super.E()
        requestUserInfo(appContext)
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dp at density
     * 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
     */
    fun dipToPx(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Returns one unchecked item per SettingType.Resolution constant, in enum order, labelled with
     * the constant's name. Each call makes new objects, so callers can flip isChecked without
     * touching the adapter's current list.
     */
    private fun createResolutionItems(): List<SettingItemInfo> {
        val items: MutableList<SettingItemInfo> = ArrayList()
        val resolutions = SettingType.Resolution.values()
        for (type in resolutions) {
            items.add(SettingItemInfo(type.id, type.name, false))
        }
        return items
    }

    /**
     * Item ids are the fps values themselves, passed straight to WLCGConfig.setFps by
     * applyFrameRate.
     */
    private fun createFrameRateItems(): List<SettingItemInfo> {
        val items: MutableList<SettingItemInfo> = ArrayList()
        items.add(SettingItemInfo(30, "30帧", false))
        items.add(SettingItemInfo(60, "60帧", false))
        return items
    }

    /**
     * Ids 10, 11 and 12 are what SettingPrefs.saveNetState stores and what initViews compares
     * against the saved value, so changing them breaks restoring an earlier choice.
     */
    private fun createNetStateItems(): List<SettingItemInfo> {
        val items: MutableList<SettingItemInfo> = ArrayList()
        items.add(SettingItemInfo(10, "不显示", "隐藏当前网络综合状态", false))
        items.add(SettingItemInfo(11, "显示", "显示当前网络综合状态", false))
        items.add(
            SettingItemInfo(
                12,
                "详细",
                "显示当前网络延迟、丢包率、带宽、帧率",
                false
            )
        )
        return items
    }

    override fun getImplLayoutId(): Int {
        return LayoutIds.view_setting_drawer
    }

    /**
     * Every findViewById result is asserted non-null, so the inflated layout must contain all
     * these ids or this throws.
     */
    fun initViews(context: Context) {
        uidView = findViewById(IdRes.txPassId)!!
        startSwitch = findViewById(IdRes.startSwitch)!!
        // The saved state is restored before the listener is attached, so the initial state does
        // not reach onCheckedChanged or re-save the preference.
        startSwitch!!.setChecked(SettingPrefs.isStartEnabled(context))
        startSwitch!!.setOnCheckedChangeListener(this)
        resolutionListView = findViewById(IdRes.resolutionListView)!!
        delayText = findViewById(IdRes.txDelay)!!
        delayIcon = findViewById(IdRes.image_delay)!!
        currentTimeText = findViewById(IdRes.txCurrentTimeState)!!
        freeTimeText = findViewById(IdRes.txFreeTimeRemain)!!
        helpIcon = findViewById(IdRes.iv_help)!!
        nodeText = findViewById(IdRes.tvNode)!!
        monthlyCardStatus = findViewById(IdRes.tv_monthly_card_status)!!
        rechargeRemainText = findViewById(IdRes.tvRechargeTimeRemain)!!
        rechargePayText = findViewById(IdRes.tvRechargeTimeRechargePay)!!
        tipsText = findViewById(IdRes.tvTipsTimeConsuming)!!
        downloadIcon = findViewById(IdRes.image_setting_download)!!
        enhancementLayout = findViewById(IdRes.rlEnhancement)!!
        enhancementSwitch = findViewById(IdRes.enhancementSwitch)!!
        // The listener is attached before the pending-enhancement block below. Restoring a checked
        // state there therefore fires onCheckedChanged, which calls WLCGConfig.openSuperResolution
        // and saves the preference again.
        enhancementSwitch!!.setOnCheckedChangeListener(this)
        uidView!!.setText(
            context.getString(
                StringRes.cg_drawer_uid,
                EvdavanPlatform.getInstance().getCurrentAccount(context)?.userId ?: 0L
            )
        )
        downloadIcon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The link comes from channel config; an empty value makes the tap do nothing.
                val downloadUrl = ChannelUtils.getConfigValue(
                    this@SettingDrawerLayout.context,
                    "cg_official_url"
                )
                if (!TextUtils.isEmpty(downloadUrl)) {
                    SystemInfo.openUrl(context, downloadUrl)
                }
            }
        })
        // Two-column grid that never scrolls vertically on its own; the same setup is repeated for
        // the frame and network lists.
        resolutionListView!!.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Uses the saved id, with ORIGINAL shown as SUPER for a loaded non-VIP user.
        val resolutionId = getDisplayResolutionId()
        val resolutionItems = createResolutionItems()
        for (info in resolutionItems) {
            if (info.id == resolutionId) {
                info.isChecked = true
            }
        }
        // The second argument fixes the row kind for the whole adapter: 0 resolution, 1 frame
        // rate, 2 network state.
        resolutionAdapter = SettingAdapter(resolutionItems, 0)
        resolutionListView!!.setAdapter(resolutionAdapter)
        frameListView = findViewById(IdRes.frameListView)!!
        frameListView!!.setLayoutManager(object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        val frameItems = createFrameRateItems()
        for (info in frameItems) {
            // An item is checked only if its fps equals the saved frame rate; a saved value other
            // than 30 or 60 leaves both unchecked.
            if (info.id == SettingPrefs.getFrameRate(getContext())) {
                info.isChecked = true
            }
        }
        frameListView!!.setAdapter(SettingAdapter(frameItems, 1))
        netStateListView = findViewById(IdRes.netStateListView)!!
        netStateListView!!.setLayoutManager(object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        val netItems = createNetStateItems()
        for (info in netItems) {
            // Same matching for the saved network-display id; an unknown saved id leaves all three
            // unchecked.
            if (info.id == SettingPrefs.getNetState(getContext())) {
                info.isChecked = true
            }
        }
        netStateListView!!.setAdapter(SettingAdapter(netItems, 2))
        findViewById<View>(IdRes.layout_go_back)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onClickBackListener != null) {
                    onClickBackListener!!.onClick(v)
                }
            }
        })
        helpIcon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both this handler and the pay handler cast context to FragmentActivity, so the
                // popup must be built with an activity context.
                DescDialog.showRemainTimeHelpDialog(
                    (context as FragmentActivity).supportFragmentManager,
                    context, AppState.getInstance().getInitConfig()
                )
            }
        })
        rechargePayText!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Drops repeated taps inside ClickGuard's window so the pay screen is not opened
                // twice.
                if (ClickGuard.isFastClick()) return

                // 是否显示游戏商店
                val showGameStore = ChannelUtils.isConfigEnabled(
                    context,
                    "user_cloud_game_store"
                )
                // A channel flag picks the store screen or the pay screen; either one gets the
                // same arguments, style and tag.
                val fragment: BaseViewBindingVMDialogFragment<*, *> = if (showGameStore) {
                    CloudGameStoreFragment()
                } else {
                    CloudPayFragment()
                }
                val bundle = Bundle()
                bundle.putInt("tab", 1)
                bundle.putInt("entry_mode", 1)
                fragment.arguments = bundle
                fragment.setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    StyleRes.CloudGame_Full_DialogFragment_Dimen_Style
                )
                fragment.show(
                    (context as FragmentActivity).supportFragmentManager,
                    "pay_dialog"
                )
            }
        })
        // Subscribing here, after resolutionAdapter exists, matters because both observers
        // dereference it.
        registerObservers()
        nodeText!!.setText(nodeName)
        // Applies an updateEnhancementView call that arrived before the views were bound.
        if (enhancementPending) {
            enhancementLayout!!.setVisibility(VISIBLE)
            if (SettingPrefs.isEnhancementEnabled(getContext())) {
                Logger.d(logTag, "showOpenSuperResolution: true")
                enhancementSwitch!!.setChecked(true)
            } else {
                enhancementSwitch!!.setChecked(false)
            }
        }
    }

    /**
     * Returns at once unless z() and h are both true. Bands are up to 60 green, up to 200 yellow,
     * and above that red; 60 is green, 200 yellow, 201 red.
     */
    fun updateDelayView(delay: Int) {
        if (!z() || !h) {
            return
        }
        delayText!!.setText(appContext.getString(StringRes.cg_delay_colon, delay))
        if (delay <= 60) {
            delayIcon!!.setImageResource(DrawableRes.cg_ic_net_delay_green)
            delayText!!.setTextColor(resources.getColor(ColorRes.cg_net_delay_green_color))
        } else if (delay <= 200) {
            delayIcon!!.setImageResource(DrawableRes.cg_ic_net_delay_yellow)
            delayText!!.setTextColor(resources.getColor(ColorRes.cg_net_delay_yellow_color))
        } else {
            delayText!!.setTextColor(resources.getColor(ColorRes.cg_net_delay_red_color))
            delayIcon!!.setImageResource(DrawableRes.cg_ic_net_delay_red)
        }
    }

    /**
     * observeForever is not tied to any lifecycle, so both observers stay attached, and keep this
     * view reachable, until unregisterObservers runs.
     */
    private fun registerObservers() {
        LiveEventBus.get(ResolutionChangeEvent::class.java)
            .observeForever(resolutionObserver)
        AppState.getInstance().getUserInfoLiveData().observeForever(userInfoObserver)
    }

    /**
     * Removes the same two observer instances registered in registerObservers.
     */
    fun unregisterObservers() {
        LiveEventBus.get(ResolutionChangeEvent::class.java)
            .removeObserver(resolutionObserver)
        AppState.getInstance().getUserInfoLiveData().removeObserver(userInfoObserver)
    }

    /**
     * Also runs for programmatic setChecked changes such as those in updateEnhancementView and
     * initViews. The start switch updates AppState as well as the stored preference.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.getId() == IdRes.startSwitch) {
            AppState.getInstance().setEnabled(isChecked)
            SettingPrefs.saveStartEnabled(context, isChecked)
        } else if (buttonView.getId() == IdRes.enhancementSwitch) {
            Logger.d(logTag, "showOpenSuperResolution: $isChecked")
            WLCGConfig.openSuperResolution(isChecked)
            SettingPrefs.saveEnhancement(context, isChecked)
        }
    }

    // 页面未初始化完毕，不一定能马上拿到控件
    /**
     * Super resolution failed: the enhancement switch goes off, which also turns the feature off
     * and saves that choice.
     */
    fun resetSuperResolution() {
        // Does nothing while the switch is not yet bound, and unlike updateEnhancementView it
        // leaves no pending flag.
        enhancementSwitch?.isChecked = false
    }

    /**
     * If the views exist, shows the row and syncs the switch to the saved preference; otherwise it
     * only records the request in enhancementPending for initViews.
     */
    fun updateEnhancementView() {
        if (enhancementLayout != null) {
            enhancementLayout!!.setVisibility(VISIBLE)
            if (SettingPrefs.isEnhancementEnabled(context)) {
                Logger.d(logTag, "showOpenSuperResolution: true")
                enhancementSwitch!!.setChecked(true)
            } else {
                enhancementSwitch!!.setChecked(false)
            }
        } else {
            enhancementPending = true
        }
    }

    /**
     * The duration is formatted into the string, then its digits are found by first occurrence and
     * colored. If the formatted text does not contain those digits, it is shown uncolored.
     */
    fun setGameRemainTime(duration: Long, userInfo: UserInfo) {
        val tipTime = appContext.getString(StringRes.cg_date_minute, duration)
        val timeStr = duration.toString()
        val spannableString = SpannableString(tipTime)
        val timeStrIndex = tipTime.indexOf(timeStr)
        if (timeStrIndex >= 0) {
            val temp = ForegroundColorSpan(
                ContextCompat.getColor(
                    appContext,
                    ColorRes.cg_drawer_game_time_high_text_color
                )
            )
            spannableString.setSpan(
                temp,
                timeStrIndex,
                timeStrIndex + timeStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        currentTimeText!!.setText(spannableString)
        // Balances are split as minutes; for example, 135 gives 2 hours and 15 minutes by integer
        // division and remainder.
        val freeHours = userInfo.remainedFreeDuration / 60
        val freeMins = userInfo.remainedFreeDuration % 60
        freeTimeText!!.setText(appContext.getString(StringRes.cg_date_hour_minute, freeHours, freeMins))
        val rechargeHours = userInfo.remainedRechargeDuration / 60
        val rechargeMins = userInfo.remainedRechargeDuration % 60
        rechargeRemainText!!.setText(
            appContext.getString(
                StringRes.cg_date_hour_minute,
                rechargeHours,
                rechargeMins
            )
        )
        // A vip value above 0 gives the monthly-card look and tip; 0 or less gives the free
        // status.
        if (userInfo.getVip() > 0) {
            monthlyCardStatus!!.setSelected(true)
            monthlyCardStatus!!.setText(StringRes.cg_drawer_status_monthly_card_opened)
            tipsText!!.setText(StringRes.cg_tips_monthly_card_efficient)
        } else {
            monthlyCardStatus!!.setSelected(false)
            monthlyCardStatus!!.setText(StringRes.cd_drawer_status_monthly_card_free)
            tipsText!!.setText(StringRes.cg_tips_duration_time)
        }
    }

    /**
     * The saved choice is looked up by account id, or 0 with no account. A saved ORIGINAL is shown
     * as SUPER only once user info is loaded and not VIP; before that, the saved id is shown
     * unchanged.
     */
    private fun getDisplayResolutionId(): Int {
        val uid = EvdavanPlatform.getInstance().getCurrentAccount(context)?.userId ?: 0L
        val savedId = SettingPrefs.getResolutionId(context, uid)
        val userInfo = AppState.getInstance().getUserInfo()
        return if (savedId == SettingType.Resolution.ORIGINAL.id && userInfo != null && !userInfo.isVip) {
            SettingType.Resolution.SUPER.id
        } else {
            savedId
        }
    }

    /**
     * Scans the enum for the id. On a match it pushes bitrate and auto-adjust to WLCGConfig and
     * saves the choice; an unknown id changes nothing.
     */
    private fun setResolutionAction(resolutionId: Int) {
        val types = SettingType.Resolution.values()
        for (type in types) {
            if (resolutionId == type.id) {
                Logger.d("OneCGClient", "drawer setResolutionAction: definition = $type")
                WLCGConfig.setBitrate(type.definition)
                WLCGConfig.autoBitrateAdjust(type.adjust)
                // 保存手动选择
                SettingPrefs.saveResolution(context, type.id)
                return
            }
        }
    }

    private fun applyFrameRate(item: SettingItemInfo) {
        WLCGConfig.setFps(item.id)
        SettingPrefs.saveFrameRate(context, item.id)
    }

    private fun applyResolution(item: SettingItemInfo) {
        setResolutionAction(item.id)
        // Recorded in AppState only after the stream settings and preference are applied.
        AppState.getInstance().setResolutionId(item.id)
    }

    private fun applyNetState(item: SettingItemInfo) {
        // The choice is saved even when no listener is set or the id is unknown; only the three
        // known ids reach the listener.
        SettingPrefs.saveNetState(context, item.id)
        val listener = networkModelListener ?: return
        // id 与 createNetStateItems 中的一致
        val model = when (item.id) {
            10 -> NetworkStatusBar.NetModel.NONE
            11 -> NetworkStatusBar.NetModel.SIMPLE
            12 -> NetworkStatusBar.NetModel.DETAIL
            else -> return
        }
        listener.onNetModelChanged(model)
    }

    /**
     * Asynchronous; the result reaches this view only through AppState's LiveData, via
     * UserInfoCallback and userInfoObserver.
     */
    private fun requestUserInfo(context: Context) {
        val userInfoCall = ApiServiceManager.getInstance()
            .obtainService(ApiService::class.java)
            .getUserInfo(ApiUrls.userInfoUrl, RequestParams.buildUserParams(context))
        userInfoCall.enqueue(UserInfoCallback())
    }

    /**
     * Builds fresh items instead of editing the current list, then hands them to the adapter,
     * which redraws everything.
     */
    private fun refreshResolutionItems() {
        val items = createResolutionItems()
        val resolutionId = getDisplayResolutionId()
        for (info in items) {
            if (info.id == resolutionId) {
                info.isChecked = true
            }
        }
        resolutionAdapter!!.setItems(items)
    }

    fun setOnClickBackListener(listener: OnBackClickListener?) {
        onClickBackListener = listener
    }

    fun setNetworkModelListener(listener: NetworkModelListener?) {
        networkModelListener = listener
    }

    fun setNodeName(nodeName: String) {
        this.nodeName = nodeName
    }

    fun getStartTime(): Long {
        return startTime
    }

    /**
     * Subtracted from System.currentTimeMillis() in userInfoObserver, so it is read as epoch
     * milliseconds.
     */
    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setOnClickPayMonthlyListener(listener: OnPayMonthlyClickListener?) {
        onClickPayMonthlyListener = listener
    }

    /**
     * One adapter class serves all three grids. The viewType given at construction, not per item,
     * decides the holder layout and what a tap does. Selection is kept by mutating isChecked on
     * the items in place.
     */
    inner class SettingAdapter(
        itemList: List<SettingItemInfo>,
        private val viewType: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<SettingItemInfo>
        /**
         * Created on the first non-VIP tap on ORIGINAL and reused afterwards.
         */
        private var confirmDialog: CommonDialog? = null

        init {
            items = itemList
        }

        fun setItems(itemList: List<SettingItemInfo>) {
            items = itemList
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The click handlers below capture this position and item from bind time; a later
            // setItems or selectItem rebinds and replaces them.
            val adapterPosition = holder.getBindingAdapterPosition()
            val item = items[adapterPosition]
            if (holder is SettingItemHolder) {
                val lp = holder.showTextView.getLayoutParams() as FrameLayout.LayoutParams
                // Even positions form the left column of the two-column grid and stay flush; odd
                // positions get an 8 dp gap from their left neighbour.
                if (adapterPosition % 2 == 0) {
                    lp.leftMargin = 0
                } else {
                    lp.leftMargin = dipToPx(
                        this@SettingDrawerLayout.getContext(),
                        8f
                    )
                }
                holder.showTextView.setLayoutParams(lp)
                holder.showTextView.setText(item.showText)
                holder.showTextView.setSelected(item.isChecked)
                // Only the resolution grid touches the VIP badge, and shows it only on ORIGINAL.
                if (viewType == 0) {
                    if (item.id == SettingType.Resolution.ORIGINAL.id) {
                        holder.vipIcon.setVisibility(VISIBLE)
                    } else {
                        holder.vipIcon.setVisibility(GONE)
                    }
                }
                holder.showTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (viewType == 0) {
                            // ===== 分辨率 =====
                            if (item.id == SettingType.Resolution.ORIGINAL.id) {
                                val info = AppState.getInstance().getUserInfo() ?: return
                                if (!info.isVip) {
                                    showBuyMonthlyDialog()
                                    return
                                }
                            }
                            // The list is redrawn with the new selection before the setting goes
                            // to WLCGConfig.
                            selectItem(adapterPosition)
                            applyResolution(item)
                        } else if (viewType == 1) {
                            // ===== 帧率 =====
                            selectItem(adapterPosition)
                            applyFrameRate(item)
                        }
                    }
                })
            } else if (holder is SettingNetItemHolder) {
                // For network rows, the row, label and description all mirror the selection, and
                // the whole row is the tap target.
                holder.showTextView.setText(item.showText)
                holder.itemLayout.setSelected(item.isChecked)
                holder.showTextView.setSelected(item.isChecked)
                holder.descTextView.setSelected(item.isChecked)
                holder.descTextView.setText(item.desc)
                val lp = holder.itemLayout.getLayoutParams() as LinearLayout.LayoutParams
                if (adapterPosition % 2 == 0) {
                    lp.leftMargin = 0
                } else {
                    lp.leftMargin = dipToPx(
                        this@SettingDrawerLayout.getContext(),
                        8f
                    )
                }
                holder.itemLayout.setLayoutParams(lp)
                holder.itemLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        selectItem(adapterPosition)
                        applyNetState(item)
                    }
                })
            }
        }

        /**
         * Clears every item, then marks one, so exactly one item is checked afterwards; then
         * redraws the whole grid.
         */
        private fun selectItem(selectPosition: Int) {
            for (item in items) {
                item.isChecked = false
            }
            items[selectPosition].isChecked = true
            notifyDataSetChanged()
        }

        /**
         * The type argument is ignored. The adapter's own viewType picks the layout, and any value
         * other than 2 uses the resolution/frame layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            when (viewType) {
                0, 1 -> return SettingItemHolder(
                    View.inflate(
                        parent.getContext(),
                        LayoutIds.adapter_item_drawer_resolution_or_frame,
                        null
                    )
                )

                2 -> return SettingNetItemHolder(
                    View.inflate(
                        parent.getContext(),
                        LayoutIds.adapter_item_drawer_net, null
                    )
                )

                else -> return SettingItemHolder(
                    View.inflate(
                        parent.getContext(),
                        LayoutIds.adapter_item_drawer_resolution_or_frame,
                        null
                    )
                )
            }
        }

        private fun showBuyMonthlyDialog() {
            if (confirmDialog == null) {
                confirmDialog = CommonDialog.Builder(appContext)
                    .setMessage(getResources().getString(StringRes.cg_tips_buy_monthly_card))
                    .setNegativeButton(getResources().getString(StringRes.cg_no), null)
                    .setPositiveButton(
                        getResources().getString(StringRes.cg_yes),
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (onClickPayMonthlyListener != null) {
                                    onClickPayMonthlyListener!!.onClick(v)
                                }
                            }
                        })
                    .create()
            }
            // Shown only if not already showing, so repeated taps do not stack prompts. Choosing
            // yes does nothing when no pay listener has been set.
            if (confirmDialog != null && !confirmDialog!!.isShowing()) {
                confirmDialog!!.show()
            }
        }
    }

    inner class SettingItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both holders assert their views exist, so the inflated item layouts must contain these
         * ids.
         */
        val showTextView: TextView = itemView.findViewById(IdRes.txShowText)!!
        val vipIcon: ImageView = itemView.findViewById(IdRes.ivShowVip)!!
    }

    inner class SettingNetItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val showTextView: TextView = itemView.findViewById(IdRes.txShowText)!!
        val descTextView: TextView = itemView.findViewById(IdRes.txDescText)!!
        val itemLayout: LinearLayout = itemView.findViewById(IdRes.lyNetItem)!!
    }

    /**
     * Handles only success. The result may be null; postValue lets it be delivered from any
     * thread, and userInfoObserver skips null.
     */
    internal class UserInfoCallback : CGCallback<UserInfo?>() {
        override fun onSuccess(responseCommon: ResponseCommon<UserInfo?>) {
            val userInfo = responseCommon.getResult()
            AppState.getInstance().getUserInfoLiveData().postValue(userInfo)
        }
    }

    /**
     * Host callback for the drawer's back control; taps are ignored when none is set.
     */
    interface OnBackClickListener {
        fun onClick(v: View)
    }

    /**
     * Host callback for the yes button of the purchase prompt shown to non-VIP users.
     */
    interface OnPayMonthlyClickListener {
        fun onClick(v: View)
    }
}
