/*
 * Runs the cloud game client's home screen. It shows a timed splash, a static or time-of-day video
 * background, and a launch area that switches between a tap-to-login hint and a control panel for
 * logged-in users. Start-up initialises the crash, platform and network SDKs; platform SDK success
 * triggers the init-config fetch. Starting a game flows from a click through the node list,
 * optional node-selection and pre-entry dialogs, and viewModel.startGame. The start result then
 * either opens a queue dialog or launches CloudGameActivity, whose result may open the pay dialog.
 * The launch layout's enabled flag is shared by the splash handler, showControlPanel and
 * showLaunchHint, so it decides when a tap starts login.
 */
package com.brimemex.cloudgame.client_core.ui

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdavan.sdk.EvdavanPlatform
import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_bridge.BridgeManager
import com.brimemex.cloudgame.client_bridge.LoginListener
import com.brimemex.cloudgame.client_bridge.LogoutListener
import com.brimemex.cloudgame.client_bridge.OnInitListener
import com.brimemex.cloudgame.client_bridge.core.LoginListenerRegistry
import com.brimemex.cloudgame.client_bridge.core.bean.event.WebCloseEvent
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.BackgroundConfig
import com.brimemex.cloudgame.client_core.ClientResources
import com.brimemex.cloudgame.client_core.CloudGameActivity
import com.brimemex.cloudgame.client_core.LayoutIds
import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.bean.NodeBean
import com.brimemex.cloudgame.client_core.bean.NodeListResult
import com.brimemex.cloudgame.client_core.bean.StartGameInfo
import com.brimemex.cloudgame.client_core.bean.event.LogoutEvent
import com.brimemex.cloudgame.client_core.biz.BizManager
import com.brimemex.cloudgame.client_core.biz.CloudEventHandler
import com.brimemex.cloudgame.client_core.databinding.ActivityHomeBinding
import com.brimemex.cloudgame.client_core.databinding.LayoutLaunchBinding
import com.brimemex.cloudgame.client_core.databinding.LayoutLaunchCtrlBinding
import com.brimemex.cloudgame.client_core.ui.pay.CloudPayFragment
import com.brimemex.cloudgame.client_core.ui.pay.game.CloudGameStoreFragment
import com.brimemex.cloudgame.client_core.ui.queue.QueuingDialog
import com.brimemex.cloudgame.client_core.util.SettingPrefs
import com.brimemex.cloudgame.client_core.widget.GlideRoundTransform
import com.brimemex.cloudgame.client_core.widget.DialogVisibilityListener
import com.brimemex.cloudgame.common.base.BaseViewBindingVMActivity
import com.brimemex.cloudgame.common.util.SystemInfo
import com.brimemex.cloudgame.common.util.ChannelUtils
import com.brimemex.cloudgame.common.util.ClickGuard
import com.brimemex.cloudgame.common.util.DialogUtils
import com.brimemex.cloudgame.common.util.GsonUtil
import com.brimemex.cloudgame.common.util.Logger
import com.brimemex.cloudgame.common.util.NetworkUtils
import com.brimemex.cloudgame.common.util.ToastUtil
import com.brimemex.cloudgame.common.widget.CommonDialog
import com.brimemex.cloudgame.common.widget.PromptDialog
import com.brimemex.onefunction.open.OneFunctionSDK
import com.eldanex.bridge.listener.ResultCallBackListener
import com.eldanex.gamesdk.WLCGConfig
import com.wellevia.activity.ActivitySDK
import com.wellevia.activity.models.GameUserInfo
import com.wellevia.android.library.crashsdk.net.NetCoreAPI
import com.wellevia.android.library.crashsdk.open.CrashSDKAPI
import com.wellevia.cloud.info.DeviceInfo
import com.wellevia.framework.base.device.DeviceUtils
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.JvmField

class HomeActivity : BaseViewBindingVMActivity<HomeViewModel, ActivityHomeBinding>() {

    companion object {
        @JvmField
        var subActionKey = "sub_action"

        @JvmField
        var openCloudPayAction = "open_cloud_pay"
    }

    /**
     * Message codes for the handler: the two splash steps and the end of the exit-confirmation
     * window.
     */
    private val msgSplash = 0x01
    private val msgSplashHide = 0x02
    private val msgExitConfirm = 0x100

    /**
     * The main-looper handler runs the two-stage splash and the back-press timeout. msgSplash
     * swaps in the second splash image and schedules msgSplashHide 3000 ms later; if that image is
     * absent, it hides the splash at once. Pending messages are removed in onDestroy so nothing
     * touches views afterwards.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                msgSplash -> {
                    // ChannelUtils.getDrawableId yields a positive id only when the channel ships
                    // the drawable; otherwise the splash ends here.
                    val drawableId = ChannelUtils.getDrawableId(context, "ic_splash_text")
                    if (drawableId > 0) {
                        binding.ivSplash.setImageResource(
                            ChannelUtils.getDrawableId(context, "ic_splash_text")
                        )
                        sendEmptyMessageDelayed(msgSplashHide, 3000)
                    } else {
                        binding.ivSplash.visibility = View.GONE
                        // The launch layout's click starts login, so it is re-enabled only while
                        // the control panel is hidden. A logged-in user whose panel is already
                        // visible keeps it disabled.
                        layoutLaunchBinding.layoutLaunch.isEnabled =
                            launchCtrl().root.visibility != View.VISIBLE
                    }
                }

                msgSplashHide -> {
                    binding.ivSplash.visibility = View.GONE
                    layoutLaunchBinding.layoutLaunch.isEnabled =
                        launchCtrl().root.visibility != View.VISIBLE
                }

                // Arrives 2000 ms after a first back press; after this, the next press starts the
                // confirmation over instead of exiting.
                msgExitConfirm -> {
                    backPressedOnce = false
                }
            }
        }
    }
    private val tag: String = "HomeActivity"

    /**
     * Filled from string resources in initOneSdk. oneAppId is parsed with toInt() wherever it is
     * used, so a non-numeric resource throws NumberFormatException.
     */
    private lateinit var oneAppId: String
    private lateinit var oneAppKey: String

    override fun getLayoutId(): Int {
        return LayoutIds.activity_home
    }

    /**
     * Node picked most recently in startCloudGame. It is handed to the queuing dialog and supplies
     * node_name for CloudGameActivity.
     */
    private var currentNode: NodeBean? = null

    /**
     * Created in startObserve. The Activity Result API requires registration before the activity
     * reaches STARTED.
     */
    private lateinit var gameLauncher: ActivityResultLauncher<Intent>

    /**
     * Built in initViews and initialised with tenant key and secret once the init config arrives.
     * onStartGameClicked asks it whether the user is logged in.
     */
    private lateinit var cloudEventHandler: CloudEventHandler

    /**
     * Turns true on the first rendered video frame; at that point the static background image is
     * hidden.
     */
    private var backgroundReady: Boolean = false

    private lateinit var layoutLaunchBinding: LayoutLaunchBinding

    /**
     * Created on demand by showLoading and dropped by hideLoading once it has been dismissed.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * The order matters: the launch binding must exist before launchCtrl() is used, and the SDKs
     * are set up before the background. With a studio splash, the launch area is blocked for 1500
     * ms plus the second splash stage; without one, it is enabled at once.
     */
    override fun initViews() {
        // The launch views live inside the activity layout, so they are bound onto the same root
        // view rather than inflated separately.
        layoutLaunchBinding = LayoutLaunchBinding.bind(binding.root)
        initCrashSdk()
        initOneSdk()

        cloudEventHandler = CloudEventHandler(context)
        initBackground()
        updateEntryVisibility()

        // Blocked while the splash covers the screen, so a tap behind the image cannot start
        // login.
        layoutLaunchBinding.layoutLaunch.isEnabled = false
        val drawableId = ChannelUtils.getDrawableId(context, "ic_splash_studio")
        if (drawableId > 0) {
            binding.ivSplash.setImageResource(drawableId)
            handler.sendEmptyMessageDelayed(msgSplash, 1500)
        } else {
            binding.ivSplash.visibility = View.GONE
            layoutLaunchBinding.layoutLaunch.isEnabled = true
        }

        // The panel starts hidden; it appears only after user info loads for a logged-in user,
        // through showControlPanel.
        launchCtrl().root.visibility = View.GONE
        bindClickListeners()
    }

    /**
     * Checking isAdded and isVisible keeps overlapping requests, such as a node-list fetch and an
     * activity-entry click, from adding the same fragment twice.
     */
    override fun showLoading() {
        super.showLoading()
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        val dialog = loadingDialog
        if (dialog != null && !dialog.isAdded && !dialog.isVisible) {
            dialog.showSafely(supportFragmentManager, "dialog_loading")
        }
    }

    /**
     * Network state in AppState is refreshed before BizManager attaches to this activity.
     */
    override fun initBusiness() {
        AppState.getInstance().refreshNetwork(context)
        BizManager.getInstance().attach(this)
    }

    /**
     * All LiveData and event-bus observers are tied to this activity's lifecycle, so they stop
     * delivering once it is destroyed.
     */
    override fun startObserve() {
        gameLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onGameResult(it)
            }
        LiveEventBus.get(WebCloseEvent::class.java).observe(this) { onWebClose(it) }
        LiveEventBus.get(LogoutEvent::class.java).observe(this) { onLogoutEvent(it) }

        // The config arrives after platform SDK init succeeds, or after a start-game tap while
        // logged out. It is stored globally, seeds cloudEventHandler and configures
        // super-resolution for the game id.
        viewModel.initConfigLiveData().observe(this) {
            AppState.getInstance().initConfig = it
            cloudEventHandler.init(context, it.appTenantKey, it.appClientSecret)
            WLCGConfig.initSuperResolution(it.appGameId)
        }
        AppState.getInstance().userInfoLiveData.observe(this) {

            // Durations are split as minutes into hour and minute labels: 135 gives 135 / 60 = 2
            // hours and 135 % 60 = 15 minutes.
            val remainedFreeDuration = it.remainedFreeDuration
            val freeHour = remainedFreeDuration / 60
            val freeMinute = remainedFreeDuration % 60

            val remainedRechargeDuration = it.remainedRechargeDuration
            val payHour = remainedRechargeDuration / 60
            val payMinute = remainedRechargeDuration % 60

            launchCtrl().apply {
                freeTimeHour.text = freeHour.toString()
                freeTimeMinute.text = freeMinute.toString()
                paidTimeHour.text = payHour.toString()
                paidTimeMinute.text = payMinute.toString()
                // vip > 0 marks an active monthly card: the status shows the remaining VIP
                // duration and the button reads renew. Otherwise the card reads not activated and
                // the button offers to create one.
                if (it.vip > 0) {
                    monthlyCardTitle.isSelected = true
                    val remainedVipDuration = it.remainedVipDuration
                    monthlyCardStatus.text =
                        getString(StringRes.cg_launch_monthly_card_remain, remainedVipDuration)
                    btnRenew.setText(StringRes.cg_renew)
                } else {
                    monthlyCardTitle.isSelected = false
                    monthlyCardStatus.setText(StringRes.cg_no_activated)
                    btnRenew.setText(StringRes.cg_create_card)
                }
            }
        }
        // Acts only while logged in and only when the load reports true. The first-game reward tip
        // wins over the daily-login tip, and only when neither applies does the control panel show
        // directly. The tips overlay stays until tapped, and onFreeTipsClicked then moves on.
        viewModel.userInfoLoadedLiveData().observe(this) {
            if (!BridgeManager.isLogin()) return@observe
            if (it) {
                val userInfo = AppState.getInstance().userInfo
                if (userInfo != null) {
                    val firstGameGiveDuration = userInfo.firstGameGiveDuration
                    val perDayFirstLoginGiveDuration = userInfo.perDayFirstLoginGiveDuration
                    if (firstGameGiveDuration > 0) {
                        showFreeTips(true, firstGameGiveDuration)
                        layoutLaunchBinding.tvLaunchHint.visibility = View.GONE
                    } else if (perDayFirstLoginGiveDuration > 0) {
                        layoutLaunchBinding.tvLaunchHint.visibility = View.GONE
                        showFreeTips(false, perDayFirstLoginGiveDuration)
                    } else {
                        showControlPanel()
                        updateUserAvatar()
                    }
                } else {
                    showControlPanel()
                    updateUserAvatar()
                }
            }
        }
        // Ignored while a queue dialog is open, so a late list cannot start a second session. With
        // AppState.isEnabled, the first node is used automatically; otherwise the user picks.
        // it[0] relies on the list being non-empty, and fetchNodeList forwards only non-empty
        // lists.
        viewModel.nodeListLiveData().observe(this) {
            if (queueDialogShowing) return@observe
            if (AppState.getInstance().isEnabled) {
                if (SettingPrefs.isBeforeEnterTipSkipped(context)) {
                    startCloudGame(it[0])
                } else {
                    showBeforeEnterDialog(it[0])
                }
            } else {
                showNodeSelect(it)
            }
        }
        // An empty schedule with status 9001 or 9002 opens the queuing dialog, which launches the
        // game itself when it finishes. An empty schedule with any other status does nothing here.
        // A non-empty schedule launches CloudGameActivity at once.
        viewModel.startGameInfoLiveData().observe(this) {
            Logger.d(tag, "startGameInfoLiveData observe: ")
            if (TextUtils.isEmpty(it.schedule)) {
                if (it.status == 9001 || it.status == 9002) {
                    val queuingDialog = QueuingDialog { startGameInfo, nodeBean ->
                        startCloudGameActivity(startGameInfo, nodeBean)
                    }
                    queuingDialog.closeListener = object : QueuingDialog.OnCloseListener {
                        override fun onClose() {
                            queueDialogShowing = false
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelable("start_game_info", it)
                    bundle.putParcelable("node_bean", currentNode)
                    queuingDialog.arguments = bundle
                    DialogUtils.show(queuingDialog, supportFragmentManager, "queuing_dialog")
                    // Set after the dialog is shown and cleared only by its close listener; while
                    // true, nodeListLiveData updates are dropped.
                    queueDialogShowing = true
                }
            } else {
                startCloudGameActivity(it, currentNode)
            }
        }
        viewModel.untreatedCountLiveData().observe(this) {
            if (it != null) {
                // The message icon's selected state marks unread items: a count above zero selects
                // it, and a null result leaves it unchanged.
                launchCtrl().ivMessage.isSelected = it.count > 0
            }
        }
        viewModel.errorLiveData().observe(this) {
            // Error code 20001 turns the server message into the recharge prompt; any other code
            // is only toasted.
            if (it.code == 20001) {
                val message = it.message
                showRechargeDialog(message)
            }else {
                ToastUtil.showShortToast(this, it.message)
            }
        }
    }

    /**
     * The network SDK is initialised before the base class loads data; onInitSucceed initialises
     * it again after platform SDK init.
     */
    override fun initData() {
        initNetworkSdk()
        super.initData()
    }

    /**
     * The MediaPlayer can only be built once the TextureView has a SurfaceTexture, so all setup
     * waits for onSurfaceTextureAvailable. Playback starts from the prepared callback unless the
     * activity is finishing. Any setup exception hides the TextureView, leaving the static image
     * in place.
     */
    private fun playBackgroundVideo(rawId: Int) {
        val textureView = layoutLaunchBinding.tvBackground
        textureView.visibility = View.VISIBLE
        textureView.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int,
                ) {
                    try {
                        mediaPlayer = MediaPlayer().apply {
                            setSurface(Surface(surface))
                            val afd = resources.openRawResourceFd(rawId)
                            setDataSource(
                                afd.fileDescriptor,
                                afd.startOffset,
                                afd.length,
                            )
                            // Closing the AssetFileDescriptor right after setDataSource is
                            // allowed, because the player keeps its own reference to the data.
                            afd.close()
                            isLooping = true
                            // Cropping fills the view without letterboxing whatever the video's
                            // aspect ratio.
                            setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                            setOnPreparedListener {
                                if (!isFinishing) {
                                    start()
                                }
                            }

                            prepareAsync()
                        }
                    } catch (e: Exception) {
                        Logger.i(tag, "playVideoBackground error: ${e.message}")
                        textureView.visibility = View.GONE
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int, ) {}

                // Returning true lets the TextureView release the SurfaceTexture; the player is
                // released first so it stops rendering into it.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    releaseBackgroundVideo()
                    return true
                }

                // The first frame proves the video is visible, so the static image underneath can
                // be hidden without a blank gap.
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    if (!backgroundReady) {
                        backgroundReady = true
                        layoutLaunchBinding.ivBackground.visibility = View.GONE
                    }
                }
            }
    }

    /**
     * The video pauses with the activity; onResume restarts it only if it is not already playing.
     */
    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer?.let {
            if (!it.isPlaying) {
                it.start()
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // mediaPlayer

    private var mediaPlayer: MediaPlayer? = null

    ///////////////////////////////////////////////////////////////////////////
    // activity sdk

    private var activitySdkPending = false

    /**
     * Each start re-points BridgeManager at this activity and, when logged in, refreshes user
     * info, unread count, activity entry and avatar. activitySdkPending is set only after platform
     * SDK init succeeds, so the activity SDK is re-initialised on every later start.
     */
    override fun onStart() {
        super.onStart()
        BridgeManager.resetActivity(activity)
        if (BridgeManager.isLogin()) {
            viewModel.fetchUserInfo(context, false)
            viewModel.fetchUntreatedCount(context)
            queryActivityEntry()
            updateUserAvatar()
        }
        if (activitySdkPending) {
            BridgeManager.initActivitySDK(activity, oneAppId.toInt(), oneAppKey, false)
        }
    }

    /**
     * Does nothing when there is no current account. Otherwise it loads the avatar center-cropped
     * with rounded corners of 22 and fills the uid label.
     */
    private fun updateUserAvatar() {
        EvdavanPlatform.getInstance().getCurrentAccount(context)?.run {
            Glide.with(this@HomeActivity).load(avatar).transform(CenterCrop(), GlideRoundTransform(context, 22))
                .into(launchCtrl().avatar)
            launchCtrl().tvUid.text = getString(StringRes.cg_center_uid, userId)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    private var backPressedOnce = false

    override fun onBackPressed() {
        handleBackPress()
    }

    private var queueDialogShowing = false

    /**
     * The login and logout listeners are removed under the class's simple name, the same key
     * registerLoginCallbacks uses, so they cannot fire into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(msgSplash)
        handler.removeMessages(msgSplashHide)
        handler.removeMessages(msgExitConfirm)
        ActivitySDK.getInstance().release()
        cancelCountDown()
        releaseBackgroundVideo()
        LoginListenerRegistry.getInstance().removeLoginListener(
            HomeActivity::class.java.simpleName,
        )
        LoginListenerRegistry.getInstance().removeLogoutListener(
            HomeActivity::class.java.simpleName,
        )
    }

    /**
     * Registers the callbacks only once per key, then starts login; results arrive through the
     * registered LoginListener.
     */
    private fun onLoginClicked(v: View) {
        if (!LoginListenerRegistry.getInstance().hasLoginListener(
                HomeActivity::class.java.simpleName,
            )
        ) {
            registerLoginCallbacks()
        }
        BridgeManager.login()
    }

    private fun onMessageClicked(v: View) {
        startActivity(Intent(activity, MessageActivity::class.java))
    }

    /**
     * ClickGuard drops rapid repeat taps. When logged out, it fetches the init config and leaves a
     * callback that continues with the same mobile-network check and node request once login
     * completes.
     */
    private fun onStartGameClicked(view: View) {
        if (ClickGuard.isFastClick()) return
        if (cloudEventHandler.isLoggedIn()) {
            if (NetworkUtils.isMobileNetwork(context)) {
                showMobileDataDialog()
            } else {
                requestNodeList()
            }
        } else {
            viewModel.fetchInitConfig(context)
            cloudEventHandler.setLoginCallback(object : CloudEventHandler.LoginCallback {
                override fun onLoggedIn() {
                    if (NetworkUtils.isMobileNetwork(context)) {
                        showMobileDataDialog()
                    } else {
                        requestNodeList()
                    }
                }
            })
        }
    }

    /**
     * Logout needs confirmation; only the positive button reaches onLogoutConfirmed.
     */
    private fun onLogoutClicked(view: View) {
        CommonDialog.Builder(context)
            .setMessage(getString(StringRes.cg_confirm_logout_game))
            .setNegativeButton(getString(StringRes.cloud_game_cancel), null)
            .setPositiveButton(getString(StringRes.cloud_game_confirm)) { onLogoutConfirmed(it) }
            .create()
            .show()
    }

    /**
     * Makes sure a logout listener is registered before logging out, so onLogoutSucceed can reset
     * the screen.
     */
    private fun onLogoutConfirmed(v: View) {
        if (!LoginListenerRegistry.getInstance().hasLogoutListener(
                HomeActivity::class.java.simpleName,
            )
        ) {
            registerLoginCallbacks()
        }
        BridgeManager.logout()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 免费时长提示
    private var firstLoginPending = false

    /**
     * When the first-game tip is showing and a daily reward also exists, the tap replaces it with
     * the daily tip instead of closing. If user info is null at that moment, it returns early.
     * Otherwise it hides the overlay and shows the control panel and avatar.
     */
    private fun onFreeTipsClicked(v: View) {
        if (firstLoginPending) {
            firstLoginPending = false
            val userInfo1 = AppState.getInstance().userInfo ?: return
            if (userInfo1.perDayFirstLoginGiveDuration > 0) {
                showFreeTips(false, userInfo1.perDayFirstLoginGiveDuration)
                return
            }
        }

        binding.layoutLoginFreeTips.root.visibility = View.GONE
        showControlPanel()
        updateUserAvatar()
    }

    /**
     * Launched through gameLauncher so its result reaches onGameResult. node_name is added only
     * when a node is known.
     */
    private fun startCloudGameActivity(startGameInfo: StartGameInfo, nodeBean: NodeBean?) {

        val intent = Intent(activity, CloudGameActivity::class.java)
        val initConfig = AppState.getInstance().initConfig
        intent.putExtra("user_id", startGameInfo.account)
        intent.putExtra("game_id", AppState.getInstance().initConfig.appGameId)
        intent.putExtra("schedule", startGameInfo.schedule)
        if (nodeBean != null) {
            intent.putExtra("node_name", nodeBean.nodeName)
        }
        gameLauncher.launch(intent)
    }

    /**
     * Reads the app id and key from resources, then initialises the platform SDK. On success it
     * marks the activity SDK pending for onStart, initialises the activity and network SDKs, and
     * fetches the init config. A failed init does nothing further.
     */
    private fun initOneSdk() {
        DeviceInfo.setPlatformOS(11)
        oneAppId = getString(StringRes.one_sdk_app_id)
        oneAppKey = getString(StringRes.one_sdk_app_appkey)
        EvdavanPlatform.getInstance().setHideFloatView(this, "", true)
        BridgeManager.initOneSDK(
            this,
            oneAppId.toInt(),
            oneAppKey,
            object : OnInitListener {
                override fun onInitSucceed() {
                    Logger.d(tag, "initOneSDK onInitSucceed ${DeviceUtils.getMiitOAID(context)}")
                    activitySdkPending = true
                    BridgeManager.initActivitySDK(activity, oneAppId.toInt(), oneAppKey, false)
                    initNetworkSdk()
                    viewModel.fetchInitConfig(context)
                }

                override fun onInitFailed() {
                }
            }
        )
    }

    /**
     * Cancels the running timer and drops it, so a later startCountDown begins fresh.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Only one countdown runs at a time, because the previous timer is cancelled first. It ticks
     * every second for 30 s and writes the whole seconds left into the negative button: 29,400 ms
     * left shows 29. When it finishes, the dialog is dismissed if still showing, without running
     * either button's action.
     */
    private fun startCountDown(promptDialog: PromptDialog) {
        cancelCountDown()
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                promptDialog.setNegativeText(
                    getString(
                        StringRes.cg_dialog_before_enter_game_negative,
                        millisUntilFinished / 1000,
                    ),
                )
            }

            override fun onFinish() {
                if (promptDialog.isShowing) {
                    promptDialog.dismiss()
                }
            }
        }
        countDownTimer?.start()
    }

    private fun onScanCodeClicked(view: View) {
        // The scan-login result callback is empty.
        OneFunctionSDK.extensionAPI().launchPCScanLogin(activity) { }
    }

    private fun onDownloadClicked(view: View) {
        // The official URL comes from manifest meta-data, and nothing opens when it is empty.
        val metaString = ChannelUtils.getMetaString(context, "cg_official_url")
        if (!TextUtils.isEmpty(metaString))
            SystemInfo.openUrl(activity, metaString)
    }

    private fun onSettingClicked(view: View) {
        startActivity(Intent(context, SettingActivity::class.java))
    }

    private fun onAccountManageClicked(v: View) {
        startActivity(Intent(context, AccountManageActivity::class.java))
    }

    /**
     * Re-queries the activity entry only when the activity list was opened successfully since the
     * last close, then clears the flag.
     */
    private fun onWebClose(event: WebCloseEvent) {
        Logger.d(tag, "WebCloseEvent ：$refreshOnWebClose")
        if (refreshOnWebClose) {
            refreshOnWebClose = false
            queryActivityEntry()
        }
    }

    /**
     * Only a RESULT_OK result carrying subActionKey equal to openCloudPayAction acts. It opens the
     * pay dialog on tab 1 when the cloud game store flag is set, else tab 0.
     */
    private fun onGameResult(ret: ActivityResult) {
        if (ret.resultCode == Activity.RESULT_OK) {
            val data = ret.data
            if (data != null) {
                when (data.getStringExtra(subActionKey)) {
                    openCloudPayAction -> {
                        showPayDialog(if (ChannelUtils.getBoolean(context, "user_cloud_game_store")) 1 else 0)
                    }
                }
            }
        }
    }

    /**
     * Needs the init config; without it the tap does nothing.
     */
    private fun onRemainingTimeTipsClicked(v: View) {
        AppState.getInstance().initConfig?.let {
            DescDialog.showRemainTimeHelpDialog(supportFragmentManager, this, it)
        }
    }

    /**
     * Tab 1 under the cloud game store flag, tab 0 otherwise, the same choice as in onGameResult.
     */
    private fun onRenewClicked(v: View) {
        val tab1 = if (ChannelUtils.getBoolean(context, "user_cloud_game_store")) 1 else 0
        showPayDialog(tab1)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 活动入口

    private var refreshOnWebClose = false

    /**
     * The loading dialog covers the request until either callback. Success arms refreshOnWebClose
     * so closing the web page refreshes the entry icon.
     */
    private fun onActivityEntryClicked(v: View) {
        showLoading()
        BridgeManager.showActivityListWithExtend(
            activity,
            object : ActivitySDK.OnShowActivityListByTypeListener {
                override fun onFail(code: Int, msg: String) {
                    hideLoading()
                    Logger.i(tag, "showActivityListWithExtend onFail: code = $code msg = $msg")
                }

                override fun onSuccess() {
                    refreshOnWebClose = true
                    hideLoading()
                    Logger.d(tag, "showActivityListWithExtend onSuccess: ")
                }
            }
        )
    }

    private fun onRechargeClicked(v: View) {
        openPayPage()
    }

    /**
     * Resets the launch area to the login hint. onLogoutSucceed posts this event, and other
     * observers of LogoutEvent receive it too.
     */
    private fun onLogoutEvent(event: LogoutEvent) {
        showLaunchHint()
    }

    /**
     * Exits on a second press within the 2000 ms window; otherwise it arms the window and shows a
     * toast.
     */
    private fun handleBackPress() {
        if (backPressedOnce) {
            exitApp()
        } else {
            backPressedOnce = true
            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            handler.sendEmptyMessageDelayed(msgExitConfirm, 2000)
        }
    }

    private fun launchCtrl(): LayoutLaunchCtrlBinding {
        return layoutLaunchBinding.layoutCtrl
    }

    /**
     * The cloud game store flag picks which fragment opens; the tab index reaches it through the
     * "tab" argument.
     */
    private fun showPayDialog(tab: Int) {
        val cloudStore = ChannelUtils.getBoolean(context, "user_cloud_game_store")

        val dialog = if (cloudStore) {
            CloudGameStoreFragment()
        } else {
            CloudPayFragment()
        }
        val bundle = Bundle()
        bundle.putInt("tab", tab)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "pay_dialog")
    }

    /**
     * Disabling the launch layout stops taps on the now-hidden login area from starting login
     * again.
     */
    private fun showControlPanel() {
        layoutLaunchBinding.tvLaunchHint.visibility = View.GONE
        launchCtrl().root.visibility = View.VISIBLE
        layoutLaunchBinding.layoutLaunch.isEnabled = false
    }

    /**
     * Both listeners are stored under the class's simple name, which hasLoginListener,
     * hasLogoutListener and onDestroy rely on. Login success hands the user id and token to
     * ActivitySDK, then refreshes user info, unread count and activity entry. Logout success
     * restores the hint and broadcasts LogoutEvent.
     */
    private fun registerLoginCallbacks() {
        LoginListenerRegistry.getInstance().addLoginListener(
            HomeActivity::class.java.simpleName,
            object : LoginListener {
                override fun onLoginFailed(msg: String) {
                    ToastUtil.showShortToast(context, msg)
                }

                override fun onLoginCancelled() {
                    ToastUtil.showShortToast(context, "登录取消")
                }

                override fun onLoginSucceed(userId: String, token: String) {
                    //client user 信息
                    ActivitySDK.getInstance().setGameUserInfo(
                        context,
                        GameUserInfo.Builder()
                            .setAppId(oneAppId)
                            .setUid(userId)
                            .setToken(token)
                            .build()
                    )
                    viewModel.fetchUserInfo(context, true)
                    viewModel.fetchUntreatedCount(context)
                    queryActivityEntry()
                }
            }
        )

        LoginListenerRegistry.getInstance().addLogoutListener(
            HomeActivity::class.java.simpleName,
            object : LogoutListener {
                override fun onLogoutSucceed() {
                    showLaunchHint()
                    LiveEventBus.get(LogoutEvent::class.java).post(LogoutEvent())
                }

                override fun onLogoutFailed(msg: String) {

                }
            }
        )
    }

    /**
     * VIP users see a different message. Both buttons stop the countdown and store the skip
     * preference when the checkbox is ticked, so later starts bypass this dialog. Only the
     * positive button starts the game. The dialog cannot be cancelled, and the 30 s countdown
     * starts after it is shown.
     */
    private fun showBeforeEnterDialog(nodeBean: NodeBean) {
        var content = getString(StringRes.cg_dialog_before_enter_game_message)
        val userInfo = AppState.getInstance().userInfo
        if (userInfo != null && userInfo.isVip) content =
            getString(StringRes.cg_dialog_vip_before_enter_game_message)

        val dialog: PromptDialog = PromptDialog.Builder(context)
            .setTitle(getString(StringRes.cg_dialog_before_enter_game_title))
            .setContent(content)
            .setHint(getString(StringRes.cg_dialog_before_enter_game_hint))
            .setNegativeButton(getString(StringRes.cg_dialog_before_enter_game_negative, 30)) { d, _ ->
                cancelCountDown()
                val notShowCheckBox = (d as PromptDialog).isChecked()
                if (notShowCheckBox) {
                    SettingPrefs.setBeforeEnterTipSkipped(context, true)
                }
            }
            .setPositiveButton(getString(StringRes.cg_dialog_before_enter_game_positive)) { d, _ ->
                cancelCountDown()
                val notShowCheckBox = (d as PromptDialog).isChecked()
                if (notShowCheckBox) {
                    SettingPrefs.setBeforeEnterTipSkipped(context, true)
                }
                startCloudGame(nodeBean)
            }
            .setCancelable(false)
            .create()
        dialog.show()
        startCountDown(dialog)
    }

    /**
     * The firstLogin flag is kept in firstLoginPending so onFreeTipsClicked can chain the daily
     * tip after the first-game tip.
     */
    private fun showFreeTips(firstLogin: Boolean, duration: Int) {
        firstLoginPending = firstLogin
        binding.layoutLoginFreeTips.tvFreeTipsDesc.setText(if (firstLogin) StringRes.cg_first_game_login_rewards else StringRes.cg_daily_login_rewards)
        binding.layoutLoginFreeTips.root.visibility = View.VISIBLE
        binding.layoutLoginFreeTips.tvFreeTipsMinute.text = duration.toString()
    }

    /**
     * Any dismissal, however it happens, continues by requesting the node list.
     */
    private fun showMobileDataDialog() {
        val mobileDataDialog = MobileDataDialog()
        mobileDataDialog.setDialogListener(object : DialogVisibilityListener {
            override fun onShow(dialogFragment: DialogFragment) {}
            override fun onDismiss(dialogFragment: DialogFragment) {
                requestNodeList()
            }
        })
        mobileDataDialog.setStyle(
            DialogFragment.STYLE_NO_TITLE, StyleRes.CloudGame_Full_DialogFragment_Dimen_Style
        )
        mobileDataDialog.show(supportFragmentManager, "mobile_data")
    }

    /**
     * Reuses the 30 s countdown on the negative label. Both buttons stop it, and the positive one
     * opens the pay page.
     */
    private fun showRechargeDialog(msg: String) {
        val dialog = PromptDialog.Builder(context)
            .setTitle(getString(StringRes.cg_dialog_no_duration_title))
            .setContent(msg)
            .setPositiveButton(getString(StringRes.cg_dialog_to_recharge)) { d, _ ->
                cancelCountDown()
                openPayPage() }
            .setNegativeButton(getString(StringRes.cg_dialog_before_enter_game_negative, 30)) { d, _ -> cancelCountDown() }
            .setCancelable(false)
            .create()
        dialog.show()
        startCountDown(dialog)
    }

    /**
     * putParcelableArrayList needs an ArrayList, hence the copy. A selected node follows the same
     * skip-preference rule as the automatic path.
     */
    private fun showNodeSelect(nodeBeanList: List<NodeBean>) {
        val fragment = NodeSelectFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("node_list", ArrayList(nodeBeanList))
        fragment.arguments = bundle
        fragment.setOnActionListener(object : NodeSelectFragment.ActionListener {
            override fun onNodeSelected(nodeBean: NodeBean) {
                if (SettingPrefs.isBeforeEnterTipSkipped(context)) {
                    startCloudGame(nodeBean)
                } else {
                    showBeforeEnterDialog(nodeBean)
                }
            }

            override fun onClose() {}
        })
        fragment.showAllowingStateLoss(supportFragmentManager, "nodeSelect")
    }

    // Opens the pay dialog on its second tab
    private fun openPayPage() {
        ChannelUtils.getBoolean(context, "user_cloud_game_store")
        showPayDialog(1)
    }

    /**
     * Remembers the node for the later launch. getRootWindowInsets exists from API 23, so older
     * versions pass null. The start result returns through startGameInfoLiveData.
     */
    private fun startCloudGame(nodeBean: NodeBean) {
        currentNode = nodeBean
        Logger.d(tag, "startCloudGame: ${nodeBean.nodeId}")
        val windowInsets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView: View = window.decorView
            decorView.getRootWindowInsets()
        } else {
            null
        }
        viewModel.startGame(context, nodeBean, windowInsets)
    }

    private fun queryActivityEntry() {
        // Skipped when the resource hides the activity entry. On success, the icon's selected
        // state reflects whether activities exist.
        if (!resources.getBoolean(ClientResources.cg_show_activity_entry)) return
        BridgeManager.getActivityMaterialActIdExist(object :
            ActivitySDK.OnGetArticleMaterialStatusListListener {
            override fun onFail(code: Int, msg: String) {
                Logger.e(tag, "getActivityMaterialActIdExist: code = $code$msg")
            }

            override fun onSuccess(isShow: Boolean) {
                // isShow true 标识游戏 有运营活动
                Logger.d(tag, "getActivityMaterialActIdExist: exist = $isShow")
                launchCtrl().ivShowActivity.setSelected(isShow)
            }
        })
    }

    /**
     * Kept as the single entry point used by the click, login-callback and mobile-data paths.
     */
    private fun requestNodeList() {
        fetchNodeList()
    }

    /**
     * Loading is shown first. The request goes out only when an init config exists. A response
     * that fails to parse, or has a null or empty list, is dropped after hiding the loading
     * dialog.
     */
    private fun fetchNodeList() {
        showLoading()
        val initConfig = AppState.getInstance().initConfig
        if (initConfig != null) {
            WLCGConfig.getNodeList(initConfig.appGameId, object : ResultCallBackListener {
                override fun error(code: Int, info: String) {
                    hideLoading()
                    ToastUtil.showShortToast(context, getString(StringRes.cg_tips_get_node_error))
                    Logger.i(tag, "getNodeList: code  = $code - msg = $info")
                }

                override fun success(result: String) {
                    hideLoading()
                    Logger.d(tag, "getNodeList succes: $result")
                    val nodeResult = GsonUtil.fromJson2(result, NodeListResult::class.java)
                    nodeResult?.let { nodeListResult ->
                        val list = nodeListResult.nodeResult
                        if (!list.isNullOrEmpty()) {
                            viewModel.processNodeList(context, list)
                        }
                    }
                }
            })
        }
    }

    // Picks the background video whose hour range contains the current hour
    private fun getActiveTimeSlotId(): String? {
        // Returns null when there is no config or no video entries.
        val backgroundConfig = AppState.getInstance().loadBackgroundConfig(context)
        if (backgroundConfig == null) return null
        val videoBackgrounds = backgroundConfig.videoBackgrounds
        if (videoBackgrounds.isNullOrEmpty()) return null
        val calendar: Calendar = Calendar.getInstance()
        val currentHour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        var selected: BackgroundConfig.VideoBackground? = null
        for (slot in videoBackgrounds) {
            val startHour = slot.startHour
            val endHour = slot.endHour
            // Ranges are half-open. With start < end, 6 to 18 covers hours 6 through 17. Otherwise
            // the range wraps midnight: 18 to 6 covers 18 through 23 and 0 through 5. start == end
            // goes to the wrap branch and matches every hour. The first matching slot wins.
            val active: Boolean =
                if (startHour < endHour) {
                    currentHour in startHour..<endHour
                } else {
                    currentHour >= startHour || currentHour < endHour
                }
            if (active) {
                selected = slot
                break
            }
        }
        return selected?.videoName
    }

    /**
     * Enabling the launch layout makes a tap there start login.
     */
    private fun showLaunchHint() {
        layoutLaunchBinding.tvLaunchHint.visibility = View.VISIBLE
        launchCtrl().root.visibility = View.GONE
        layoutLaunchBinding.layoutLaunch.isEnabled = true
    }

    /**
     * The static image shows first when the channel has one. The video plays only when a slot
     * matches and its raw resource exists; rawId 0 means neither.
     */
    private fun initBackground() {
        backgroundReady = false
        val drawableId = ChannelUtils.getDrawableId(context, "cg_ic_background")
        if (drawableId > 0) {
            layoutLaunchBinding.ivBackground.setImageResource(drawableId)
            layoutLaunchBinding.ivBackground.visibility = View.VISIBLE
        }

        val activeTimeSlotId = getActiveTimeSlotId()
        val rawId = if (activeTimeSlotId != null) {
            ChannelUtils.getRawId(context, activeTimeSlotId)
        } else {
            0
        }
        if (rawId > 0) {
            playBackgroundVideo(rawId)
        }
    }

    /**
     * Safe to call repeatedly: the field is nulled, so later calls from onSurfaceTextureDestroyed
     * or onDestroy do nothing.
     */
    private fun releaseBackgroundVideo() {
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        mediaPlayer = null
    }

    /**
     * The dialog is dismissed and dropped only when it is visible; dismissAllowingStateLoss avoids
     * a crash if this runs after state was saved.
     */
    override fun hideLoading() {
        super.hideLoading()
        val dialog = loadingDialog
        if (dialog != null && dialog.isVisible) {
            dialog.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * The crash SDK starts only when both meta-data values are present; the result is only logged.
     */
    private fun initCrashSdk() {
        val crashAppId = ChannelUtils.getMetaString(context, "cg_crash_app_id")
        val crashAppKey = ChannelUtils.getMetaString(context, "cg_crash_app_key")
        if (!TextUtils.isEmpty(crashAppId) && !TextUtils.isEmpty(crashAppKey)) {
            val net = NetCoreAPI.Net.NET_MAINLAND
            CrashSDKAPI.INSTANCE.initCrashSDK(
                context,
                crashAppId,
                crashAppKey,
                net
            ) { resultCode, failureMsg ->
                Logger.d(tag, "initCrashSDK resultCode:$resultCode, failureMsg:$failureMsg")
            }
        }
    }

    /**
     * Both entry icons follow boolean resources, so channels can hide the scan-code and activity
     * entries.
     */
    private fun updateEntryVisibility() {
        launchCtrl().ivScanCode.visibility =
            if (resources.getBoolean(ClientResources.cg_show_scan_code_entry)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        launchCtrl().ivShowActivity.visibility =
            if (resources.getBoolean(ClientResources.cg_show_activity_entry)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The launch layout starts login; every other control belongs to the control panel or the tips
     * overlay.
     */
    private fun bindClickListeners() {
        layoutLaunchBinding.layoutLaunch.setOnClickListener { onLoginClicked(it) }
        launchCtrl().btnStartGame.setOnClickListener { onStartGameClicked(it) }
        launchCtrl().ivLogout.setOnClickListener { onLogoutClicked(it) }
        binding.layoutLoginFreeTips.root.setOnClickListener { onFreeTipsClicked(it) }
        launchCtrl().ivScanCode.setOnClickListener { onScanCodeClicked(it) }
        launchCtrl().ivDownload.setOnClickListener { onDownloadClicked(it) }
        launchCtrl().ivSetting.setOnClickListener { onSettingClicked(it) }
        launchCtrl().ivAccountManage.setOnClickListener { onAccountManageClicked(it) }
        launchCtrl().ivRemainingTimeTips.setOnClickListener { onRemainingTimeTipsClicked(it) }
        launchCtrl().btnRenew.setOnClickListener { onRenewClicked(it) }
        launchCtrl().ivShowActivity.setOnClickListener { onActivityEntryClicked(it) }
        launchCtrl().btnRecharge.setOnClickListener { onRechargeClicked(it) }
        launchCtrl().ivMessage.setOnClickListener { onMessageClicked(it) }
    }

    private fun initNetworkSdk() {
        // The network SDK's debug mode follows Logger's debug setting.
        val builder = com.belnofen.networksdk.InitConfig.Builder().apply {
            setDebugMode(Logger.isDebugMode())
        }
        ApiServiceManager.getInstance().init(context, builder.build())
    }
}
