/*
 * Shows a player's place in a cloud-game queue and keeps retrying the start request until the
 * server returns a schedule. initData binds the node and queue text, keeps the screen on and posts
 * a delayed QUERY_WHAT message; the main-thread handler then calls startCloudGame, and the view
 * model's LiveData replies drive the next step. A queued or failed state re-posts the message
 * after 5000 ms, a reply without schedule refreshes the queue text, and a reply with schedule
 * closes the dialog and calls onStartGame. Switching node fetches the node list, shows
 * NodeSelectFragment and restarts the request on the chosen node.
 */
package com.brimemex.cloudgame.client_core.ui.queue

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.WindowInsets
import android.view.WindowManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdavan.sdk.EvdavanPlatform
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.ColorRes
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.bean.InitConfig
import com.brimemex.cloudgame.client_core.bean.NodeBean
import com.brimemex.cloudgame.client_core.bean.NodeListResult
import com.brimemex.cloudgame.client_core.bean.StartGameInfo
import com.brimemex.cloudgame.client_core.bean.event.LogoutEvent
import com.brimemex.cloudgame.client_core.databinding.CgDialogQueuingBinding
import com.brimemex.cloudgame.client_core.ui.LoadingDialog
import com.brimemex.cloudgame.client_core.ui.NodeSelectFragment
import com.brimemex.cloudgame.common.base.BaseViewBindingVMDialogFragment
import com.brimemex.cloudgame.common.http.HttpResult
import com.brimemex.cloudgame.common.http.RequestState
import com.brimemex.cloudgame.common.util.ClickGuard
import com.brimemex.cloudgame.common.util.GsonUtil
import com.brimemex.cloudgame.common.util.Logger
import com.brimemex.cloudgame.common.util.ToastUtil
import com.brimemex.cloudgame.common.widget.PromptDialog
import com.eldanex.bridge.listener.ResultCallBackListener
import com.eldanex.gamesdk.WLCGConfig

/**
 * onStartGame is called once, when a reply carries a non-empty schedule, with that reply and the
 * node then in queueNodeBean.
 */
class QueuingDialog(val onStartGame: ((StartGameInfo, NodeBean) -> Unit)) :
    BaseViewBindingVMDialogFragment<QueuingViewModel, CgDialogQueuingBinding>() {

    companion object {
        /**
         * One code is used both to post each delayed poll and to remove a pending one, so at most
         * the removal clears every queued poll at once.
         */
        private const val QUERY_WHAT: Int = 10001
    }

    lateinit var startGameInfo: StartGameInfo
    /**
     * Set from arguments in initView and replaced when another node is picked; each poll, the exit
     * request and onStartGame read it at call time.
     */
    lateinit var queueNodeBean: NodeBean
    private var loadingDialog: LoadingDialog? = null
    private var nodeSelectFragment: NodeSelectFragment? = null
    private var confirmDialog: PromptDialog? = null
    /**
     * Counts every responseCommonLiveData reply over the dialog's life and is never reset, so the
     * third such reply closes the dialog.
     */
    private var failCount = 0

    var closeListener: OnCloseListener? = null

    override fun getLogTag(): String {
        return "QueuingDialog"
    }

    /**
     * Runs on the main looper; a poll starts a request only while context is non-null, meaning the
     * fragment is still attached.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                QUERY_WHAT -> {
                    Log.e(logTag, "handleMessage: $context")
                    context?.let { startCloudGame(queueNodeBean) }
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return LayoutIds.cg_dialog_queuing
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Back press and outside touches do not close the dialog; leaving goes through the exit
        // confirmation.
        isCancelable = false

        // Both parcelables must be present, since the !! throws otherwise; if arguments is null
        // the lateinit fields stay unset and initData fails on first access.
        arguments?.run {
            startGameInfo = getParcelable<StartGameInfo>("start_game_info")!!
            queueNodeBean = getParcelable<NodeBean>("node_bean")!!
        }

        getBinding().btnExitQueue.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                // 退出排队弹窗
                showExitConfirm()
            }
        }

        // The node list arrives later through nodeBeanListLiveData, which opens the node picker.
        getBinding().tvSwitch.setOnClickListener {
            requestNodeList()
        }

    }

    override fun startObserve() {

        getViewModel().run {
            // Example: schedule empty with status 9001 or 9002 refreshes the queue text, any other
            // status with empty schedule is ignored, and a non-empty schedule closes child
            // dialogs, dismisses and hands off to onStartGame.
            startGameInfoLiveData.observe(this@QueuingDialog, {
                Logger.d(logTag, "startGameInfoLiveData observe: ")
                if (TextUtils.isEmpty(it.schedule)) {
                    if (it.status == 9001 || it.status == 9002) {
                        bindQueueInfo(it)
                    }
                } else {
                    dismissDialogs()
                    dismissAllowingStateLoss()
                    onStartGame.invoke(it, queueNodeBean)
                }
            })
            // Only Queued or Failure schedules the next poll; any other state leaves no poll
            // pending, so polling stops until startCloudGame is called again.
            startGameStateLivedata.observe(this@QueuingDialog, {
                if (it is HttpResult.Queued || it is RequestState.Failure) {
                    handler?.sendEmptyMessageDelayed(QUERY_WHAT, 5000)
                }
            })

            // Code 10004 posts a LogoutEvent and dismisses, yet the toast still shows and
            // failCount still rises.
            responseCommonLiveData.observe(this@QueuingDialog, {
                if (it.code == 10004) {
                    LiveEventBus.get(LogoutEvent::class.java).post(LogoutEvent())
                    dismissAllowingStateLoss()
                }
                ToastUtil.showShortToast(context, it.message)
                if (++failCount >= 3) {
                    ToastUtil.showShortToast(context, getString(StringRes.cg_tips_queuing_fail))
                    dismissAllowingStateLoss()
                }
            })

            nodeBeanListLiveData.observe(this@QueuingDialog, {
                Logger.d(logTag, "nodeBeanListLiveData observe: ${it.size}")
                showNodeSelect(it)
            })
        }

    }

    /**
     * A new picker is built each time, given a copy of the list and the from_switch flag.
     */
    private fun showNodeSelect(nodeBeanList: List<NodeBean>) {

        nodeSelectFragment = NodeSelectFragment()

        val arguments = Bundle().apply {
            putParcelableArrayList(
                "node_list",
                ArrayList(nodeBeanList)
            )
            putBoolean("from_switch", true)
        }
        nodeSelectFragment?.arguments = arguments


        // queueNodeBean changes even when this dialog is hidden; then the next scheduled poll
        // picks up the new node, while a visible dialog drops the pending poll and starts at once.
        nodeSelectFragment?.setOnActionListener(object : NodeSelectFragment.ActionListener {
            override fun onNodeSelected(nodeBean: NodeBean) {
                Logger.d(logTag, "onSelectNode: ${nodeBean.nodeName}")
                queueNodeBean = nodeBean
                if (isVisible) {
                    bindNodeInfo(nodeBean)
                    handler.removeMessages(QUERY_WHAT)
                    // 开始游戏
                    startCloudGame(nodeBean)
                }
            }

            override fun onClose() {

            }
        })

        // Shown in the child fragment manager, so it belongs to this dialog and is closed by
        // dismissDialogs.
        nodeSelectFragment?.showAllowingStateLoss(childFragmentManager, "nodeSelect")


    }

    /**
     * Without a current account no request reaches the view model, so nothing re-posts QUERY_WHAT
     * from this call.
     */
    private fun startCloudGame(nodeBean: NodeBean) {
        var currentAccount = EvdavanPlatform.getInstance().getCurrentAccount(context)
        if (currentAccount == null) {
            Logger.w(logTag, "startCloudGame: not login")
            return
        }

        var rootWindowInsets: WindowInsets? = null
        // rootWindowInsets exists from API 23; on older devices null is passed to the view model.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootWindowInsets = activity?.window?.decorView?.rootWindowInsets
        }

        context?.let { getViewModel().startCloudGame(it, nodeBean, rootWindowInsets) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog window is created.
        setStyle(STYLE_NO_TITLE, StyleRes.CloudGame_Full_DialogFragment_Dimen_Style)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(logTag, "queuing dialog onDestroyView")
        // Removing the pending poll stops the loop once the view is gone; the flag cleared next is
        // the one added in initData.
        handler.removeMessages(QUERY_WHAT)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Relies on initView having filled the lateinit fields; the first poll runs 5000 ms after
     * this, not immediately.
     */
    override fun initData() {
        bindNodeInfo(queueNodeBean)
        bindQueueInfo(startGameInfo)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handler.sendEmptyMessageDelayed(QUERY_WHAT, 5000)
    }


    override fun showLoading() { // show loading
        super.showLoading()
        // The single instance is shown only when neither added nor visible, which avoids adding
        // the same fragment twice.
        if (loadingDialog == null) loadingDialog = LoadingDialog()
        if (loadingDialog != null &&
            !loadingDialog!!.isAdded &&
            !loadingDialog!!.isVisible
        ) {
            loadingDialog?.safeShow(childFragmentManager, "dialog_loading")
        }
    }

    override fun hideLoading() { // hide loading
        super.hideLoading()
        // Only a visible loader is dismissed and then dropped, so the next showLoading creates a
        // fresh one.
        if (loadingDialog != null && loadingDialog!!.isVisible) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * Every dismissal path, such as exit, start, logout or repeated failure, reaches closeListener
     * here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.i(logTag, "onDismiss: ")
        closeListener?.onClose()
    }

    /**
     * Confirming dismisses this dialog and then asks the view model to leave the queue for the
     * current node; cancel only closes the prompt.
     */
    private fun showExitConfirm() {
        confirmDialog = PromptDialog.Builder(context)
            .setTitle(getString(StringRes.cg_dialog_prompt_title))
            .setContent(getString(StringRes.cg_content_exit_queue))
            .setPositiveButton(getString(StringRes.cloud_game_confirm)) { dialog, which ->
                dismissAllowingStateLoss()
                // 退出排队
                getViewModel().exitQueue(context, queueNodeBean)
            }.setNegativeButton(getString(StringRes.cloud_game_cancel), null)
            .create()
        confirmDialog?.show()
    }

    /**
     * Closes the node picker and the exit prompt so they do not stay open after the queue dialog
     * hands off.
     */
    private fun dismissDialogs() {
        if (nodeSelectFragment != null && nodeSelectFragment!!.isVisible) {
            nodeSelectFragment!!.dismissAllowingStateLoss()
        }
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            confirmDialog!!.dismiss()
        }
    }

    /**
     * Fetches nodes for the configured game id; nothing is requested when initConfig is null.
     */
    private fun requestNodeList() {
        showLoading()
        val start: Long = System.currentTimeMillis()
        Logger.d(logTag, "getNodeList start: $start")
        val initConfig: InitConfig? = AppState.getInstance().initConfig
        if (initConfig != null) {
            WLCGConfig.getNodeList(
                initConfig.appGameId,
                object : ResultCallBackListener {
                    override fun error(i: Int, s: String) {
                        if (!isVisible) {
                            return
                        }
                        hideLoading()
                        ToastUtil.showShortToast(context, getString(StringRes.cg_tips_get_node_error))
                        Logger.i(logTag, "getNodeList: code  = $i - msg = $s")
                    }

                    // The raw JSON is parsed here, and only a non-empty node list is passed on to
                    // the view model, so an empty result hides the loader without opening the
                    // picker.
                    override fun success(s: String) {
                        hideLoading()
                        Logger.d(logTag, "getNodeList end: " + (System.currentTimeMillis() - start))
                        Logger.d(logTag, "getNodeList succes: $s")
                        if (!isVisible) {
                            return
                        }
                        val nodeListResult: NodeListResult? = GsonUtil.fromJson2(s, NodeListResult::class.java)
                        if (nodeListResult != null) {
                            with(nodeListResult) {
                                if (nodeResult != null && nodeResult!!.size > 0) {
                                    getViewModel().fetchNodeList(context, nodeResult)
                                }
                            }
                        }
                    }
                })
        }

    }


    /**
     * Example: rank 3 and queueSize 20 give prefix + "3 / 20" + suffix, with only "3" and "20"
     * coloured; null is returned when the fragment is detached.
     */
    private fun buildPositionText(startGameInfo: StartGameInfo): SpannableStringBuilder? {
        context?.run {

            val prefix: String = getString(StringRes.cg_queuing_position_prefix)
            val suffix: String = getString(StringRes.cg_queuing_position_suffix)

            val spannableStringBuilder = SpannableStringBuilder()

            spannableStringBuilder.append(prefix)

            // start1 equals the prefix length; exclusive-exclusive spans keep text appended later
            // from taking the colour.
            val start1 = spannableStringBuilder.length
            spannableStringBuilder.append(startGameInfo.rank.toString())
            val end1 = spannableStringBuilder.length
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(resources.getColor(ColorRes.cg_queuing_content_highlight_text_color)),
                start1,
                end1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableStringBuilder.append(" / ")

            val start2 = spannableStringBuilder.length
            spannableStringBuilder.append(startGameInfo.queueSize.toString())
            val end2 = spannableStringBuilder.length
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(resources.getColor(ColorRes.cg_queuing_content_highlight_text_color)),
                start2,
                end2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableStringBuilder.append(suffix)
            return spannableStringBuilder
        }
        return null
    }

    private fun bindNodeInfo(nodeBean: NodeBean) {

        getBinding().tvNodeName.text = nodeBean.nodeName
        // The background drawable's level follows nodeStatus, so a level-aware drawable can change
        // with status.
        getBinding().tvNodeStatus.background.level = nodeBean.nodeStatus

        // 0 and 1 map to good, 2 to crowded, 3 to full; any other value keeps the previous text.
        when (nodeBean.nodeStatus) { //节点拥挤状态
            0, 1 -> {
                getBinding().tvNodeStatus.setText(StringRes.cg_good)
            }
            2 -> {
                getBinding().tvNodeStatus.setText(StringRes.cg_crowed)
            }
            3 -> {
                getBinding().tvNodeStatus.setText(StringRes.cg_full)
            }
        }

    }

    private fun bindQueueInfo(startGameInfo: StartGameInfo) {
        // A vip value above zero selects the VIP title; estimate is formatted into the
        // waiting-time string.
        getBinding().tvTitle.text = getString(if (startGameInfo.vip > 0) StringRes.cg_queuing_vip else StringRes.cg_queuing)
        getBinding().tvContentLine1.text = buildPositionText(startGameInfo)
        getBinding().tvContentLine2.text = getString(StringRes.cg_queuing_waiting_time, startGameInfo.estimate)
    }

    /**
     * Called from onDismiss each time the dialog closes.
     */
    interface OnCloseListener {
        fun onClose()
    }
}
