/*
 * Runs a cloud-gaming session on top of the base player activity. onCreate resolves the user id,
 * builds the app id and key config and starts the player through initBridge; player callbacks then
 * drive the loading overlay, stats bar, settings drawer and float window. Cloud messages are
 * AES-decrypted with the app key in onReceiveRemoteData. Keyboard-input and safe-zone requests are
 * answered here, with replies encrypted under the same key, and every other type goes to
 * BridgeManager. Activity lifecycle calls are mirrored to BridgeManager, and onDestroy removes the
 * receivers, timers, popups and listeners set up along the way.
 */
package com.brimemex.cloudgame.client_core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.brimemex.cloudgame.client_bridge.BridgeManager;
import com.brimemex.cloudgame.client_bridge.LoginListener;
import com.brimemex.cloudgame.client_bridge.LogoutListener;
import com.brimemex.cloudgame.client_bridge.Sender;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestCommon;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultCommon;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKLogin;
import com.brimemex.cloudgame.client_bridge.core.LoginListenerRegistry;
import com.brimemex.cloudgame.client_core.bean.RequestCommonInputEventKeyboard;
import com.brimemex.cloudgame.client_core.bean.ResultCommonGetSafeZoneInfo;
import com.brimemex.cloudgame.client_core.bean.ResultCommonInputEventKeyboard;
import com.brimemex.cloudgame.client_core.biz.KeepAliveManager;
import com.brimemex.cloudgame.client_core.biz.NetStatusListener;
import com.brimemex.cloudgame.client_core.biz.NetworkQualityMonitor;
import com.brimemex.cloudgame.client_core.constant.SettingType;
import com.brimemex.cloudgame.client_core.ui.HomeActivity;
import com.brimemex.cloudgame.client_core.ui.MobileDataDialog;
import com.brimemex.cloudgame.client_core.widget.MobileDataCallback;
import com.brimemex.cloudgame.client_core.widget.NetworkStatusBar;
import com.brimemex.cloudgame.client_core.widget.SettingDrawerLayout;
import com.brimemex.cloudgame.client_core.widget.floatwindow.FloatWindowManager;
import com.brimemex.cloudgame.client_player.CloudPlayerActivity;
import com.brimemex.cloudgame.client_player.model.GameStatisticBean;
import com.brimemex.cloudgame.client_player.model.SuperResolutionInfo;
import com.brimemex.cloudgame.client_player.respond.ResultCallback;
import com.brimemex.cloudgame.common.analytics.AnalyticsHelper;
import com.brimemex.cloudgame.common.util.AesHelper;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.cloudgame.common.widget.PromptDialog;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.eldanex.gamesdk.WLCGConfig;

import org.json.JSONObject;

public class CloudGameActivity extends CloudPlayerActivity {
    public static final String TAG3 = "CloudGameActivity";
    public static final String NODE_NAME_EXTRA = "node_name";
    public ViewGroup loadingLayout;
    public SettingDrawerLayout settingDrawer;
    public NetworkStatusBar networkStatusBar;
    public NetReceiver netReceiver;
    public TextView loadingText;
    /**
     * Created in onCreate once a user id exists, so it stays null if onCreate finishes early; it
     * gets every stream statistic and is marked logged in after a successful SDK login.
     */
    public NetworkQualityMonitor gameSession;
    /**
     * Set by getGameUserId in onCreate; onPlayerReady later parses it as a long.
     */
    public String userId;
    /**
     * Holds at most one running countdown: startCountdown cancels the old one before replacing it,
     * and stopCountdownTimer resets the field to null.
     */
    public CountDownTimer countdownTimer;
    /**
     * Settings popup built in initContentLayout around settingDrawer; the float window listener
     * shows it again on refresh.
     */
    public BasePopupView popupView;
    /**
     * Built from string resources in onCreate; its app key is also the AES key for every message
     * this activity encrypts or decrypts.
     */
    public ClientConfig config;
    /**
     * Created at the end of initBridge and stopped in onDestroy; stays null if onCreate finished
     * before initBridge ran.
     */
    public KeepAliveManager lifecycleManager;

    /**
     * Registered with FloatWindowManager in initContentLayout so the floating window can reopen
     * the settings popup; it does nothing while the popup has not been built.
     */
    public final FloatWindowManager.Refresher floatWindowListener = new FloatWindowManager.Refresher() {//为悬浮窗提供的监听
        @Override
        public void refresh() {
            if (popupView != null) {
                popupView.show();
            }
        }
    };

    @Override
    public void onSuperResolutionEnabled(SuperResolutionInfo info) {
        super.onSuperResolutionEnabled(info);
        // Keeps the drawer's enhancement view in step once the base class has enabled super
        // resolution.
        settingDrawer.updateEnhancementView();
    }

    /**
     * A repeated call finds the field null and does nothing, so callers need not track whether a
     * timer is running.
     */
    public final void stopCountdownTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * If the decor view already has insets they are sent at once, and a listener is installed to
     * resend them whenever insets change. setOnApplyWindowInsetsListener replaces any earlier
     * listener, so repeated requests do not stack listeners. Below API 28 nothing is sent because
     * DisplayCutout does not exist there.
     */
    public final void requestSafeZoneInfo() {
        Logger2.logInfo(TAG3, "commonGetSafeZoneInfo: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                updateSafeZone(insets);
            }
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets windowInsets) {
                    // Insets that arrive while this window lacks focus are not reported.
                    if (hasWindowFocus()) {
                        updateSafeZone(windowInsets);
                    }
                    // The insets are passed on unconsumed.
                    return windowInsets;
                }
            });
        }
    }

    /**
     * Receives the whole decrypted message and parses only its params object into the keyboard
     * request. The input dialog is shown on the UI thread. The entered text goes back as a
     * commonInputEventKeyboard result carrying the request's context id, so the answer can be
     * matched to the request. Any parse error is caught and only printed.
     */
    public final void handleKeyboardInputRequest(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // Stays null when the message has no params object.
            String r = null;
            if (json.has("params")) {
                JSONObject p = json.getJSONObject("params");
                if (p != null) {
                    r = p.toString();
                }
            }
            final RequestCommonInputEventKeyboard request = GsonUtil.fromJson2(r, RequestCommonInputEventKeyboard.class);
            if (request == null) {
                Log.e(TAG3, "onReceiveRemoteData: request is null");
                return;
            }
            // Dialogs must be created on the UI thread, so the dialog is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A request without text opens the dialog with an empty field.
                    showInputDialog(request.getText() == null ? "" : request.getText(), new ResultCallback() {
                        @Override
                        public void onResult(String v) {
                            ResultCommonInputEventKeyboard res = new ResultCommonInputEventKeyboard(v, request.getContextId());
                            String json = GsonUtil.toJsonWithClass(new ResultCommon<>("commonInputEventKeyboard", res), ResultCommon.class);
                            sendClientDataToCloud(AesHelper.encryptString(config.getOneAppKey(), json));
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts down 30000 ms in 1000 ms ticks, rewriting the dialog's negative button with the whole
     * seconds left. For example, millisUntilFinished 29400 divided by 1000 shows 29. When time
     * runs out it dismisses the dialog and quits the game. The earlier timer is cancelled first so
     * only one countdown runs.
     */
    public final void startCountdown(final PromptDialog dialog) {
        stopCountdownTimer();
        countdownTimer = new CountDownTimer(30000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                dialog.setNegativeText(String.format(getString(R.string.cg_dialog_before_enter_game_negative), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                quitGame();
            }
        };
        countdownTimer.start();
    }

    /**
     * Stops the stream and then finishes. Callers that hand an action back to the launching
     * activity call setResult before this.
     */
    public final void quitGame() {
        stopPlayer();
        finish();
    }

    /**
     * Prefers the logged-in Evdavan account id and falls back to the "user_id" extra, where an empty
     * extra counts as absent. Null means onCreate closes the activity. The id must be numeric
     * because onPlayerReady parses it with Long.parseLong.
     */
    public final String getGameUserId() {
        String userId = null;
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(getContext());
        if (account != null) {
            // Any logged-in account takes priority, and the intent extra is not read at all.
            userId = String.valueOf(account.getUserId());
        } else {
            if (getIntent() != null) {
                userId = getIntent().getStringExtra("user_id");
                return ((userId != null) && (userId.length() > 0)) ? userId : null;
            }
        }
        // Reached with the account id, or with null when there is neither an account nor an
        // intent.
        return userId;
    }

    public void hideLoadingView() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化onesdk信息
     */
    public final void initBridge() {
        // The data bridge is set up with the app id and key before the player is started.
        BridgeManager.initDateBridge(this, config.getOneAppId(), config.getOneAppKey());
        // The player is started only when the activity has an intent.
        if (getIntent() != null) {
            startPlayer();
        }
        //oneSDK登录状态监听,登录后的事件处理
        LoginListenerRegistry.getInstance().addLoginListener(getClass().getSimpleName(), new LoginListener() {
            @Override
            public void onLoginSucceed(String userName, String accessToken) {
                // Both success and failure report to the cloud as an encrypted onesdkLogin message
                // with the client IP; only success carries user name and token and marks the
                // session logged in.
                String ip = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getUserIP();
                ResultOneSDKLogin response = new ResultOneSDKLogin("success", userName, accessToken, null, ip);
                String loginRes = GsonUtil.toJsonWithClass(new ResultCommon<>("onesdkLogin", response), ResultCommon.class);
                sendClientDataToCloud(AesHelper.encryptString(config.getOneAppKey(), loginRes));
                gameSession.setLoggedIn(true);
            }

            @Override
            public void onLoginFailed(String msg) {
                String ip = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getUserIP();
                ResultOneSDKLogin response = new ResultOneSDKLogin("fail", null, null, msg, ip);
                String loginRes = GsonUtil.toJsonWithClass(new ResultCommon<>("onesdkLogin", response), ResultCommon.class);
                sendClientDataToCloud(AesHelper.encryptString(config.getOneAppKey(), loginRes));
            }

            // A cancelled login sends nothing to the cloud.
            @Override
            public void onLoginCancelled() {
            }
        });
        //监听退出登录事件
        LoginListenerRegistry.getInstance().addLogoutListener(getClass().getSimpleName(), new LogoutListener() {
            @Override
            public void onLogoutSucceed() {
                // A logout ends the session like quitGame but sets no result.
                stopPlayer();
                finish();
            }

            @Override
            public void onLogoutFailed(String msg) {
            }
        });
        // Keep-alive observation starts only after the bridge and both listeners are in place;
        // onDestroy stops it.
        lifecycleManager = new KeepAliveManager();
        lifecycleManager.observeWebEvents(this);
    }

    /**
     * Registers at most once, and an existing receiver is kept. unregisterNetReceiver resets the
     * field to null, so a later call can register a fresh receiver.
     */
    public final void registerNetReceiver(Context context) {
        if (netReceiver != null) {
            return;
        }

        // The constructor records the current network type as the baseline, so only later type
        // changes can trigger the mobile-data prompt.
        netReceiver = new NetReceiver(context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netReceiver, intentFilter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BridgeManager.onAttachedToWindow();
    }

    /**
     * Back never leaves directly; the user has to confirm in the dialog.
     */
    @Override
    public void onBackPressed() {
        showBackConfirmDialog();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep-screen-on is applied only when a game config exists and requests it.
        CloudGameConfig cloudGameConfig = CloudGameClient.getInstance().getCloudGameConfig(this);
        if (cloudGameConfig != null) {
            if (cloudGameConfig.keepScreenOn) {
                //设置屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        // The app id string resource must parse as an int, or Integer.parseInt throws and onCreate
        // fails.
        this.config = new ClientConfig.Builder().setOneAppInfo(Integer.parseInt(getString(R.string.one_sdk_app_id)), getString(R.string.one_sdk_app_appkey)).build();
        userId = getGameUserId();
        // Finishing here skips initBridge and the analytics event, so gameSession and
        // lifecycleManager stay null.
        if (userId == null) {
            Logger2.logWarn(TAG3, "onCreate: userId is null, finish CloudGameActivity");
            finish();
            return;
        }
        // Created before initBridge registers the login callback that marks it logged in.
        gameSession = new NetworkQualityMonitor(this, userId);
        initBridge();
        //埋点
        AnalyticsHelper.uploadEventEmptyHint(this, "startCloudGamingBegin");
        BridgeManager.onCreate(savedInstanceState);
    }

    @Override
    public void onDataChannelReady() {
        super.onDataChannelReady();
        // The bridge's outgoing bytes are sent as given; this sender adds no encryption of its
        // own.
        BridgeManager.setSender(new Sender() {
            @Override
            public void sendClientData(byte[] data) {
                sendClientDataToCloud(data);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver, timer, popup, drawer and keep-alive steps are guarded by null or state
        // checks, so teardown also runs after onCreate finished early.
        unregisterNetReceiver();
        stopCountdownTimer();
        if (popupView != null && popupView.D()) {
            popupView.dismiss();
        }
        if (settingDrawer != null) {
            settingDrawer.unregisterObservers();
        }
        BridgeManager.onDestroy();
        FloatWindowManager.getInstance().reset();
        // Removal uses the same simple-name key that initBridge registered both listeners under.
        LoginListenerRegistry.getInstance().removeLoginListener(getClass().getSimpleName());
        LoginListenerRegistry.getInstance().removeLogoutListener(getClass().getSimpleName());

        //保活处理
        if (lifecycleManager != null) {
            lifecycleManager.stopKeepAlive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BridgeManager.onPause();
    }

    @Override
    public void onPlayerDestroy() {
        // Unlike quitGame, this does not call stopPlayer before finishing.
        finish();
    }

    @Override
    public void onPlayerReady() {
        // Called when the stream is ready. It hides the overlay, applies the resolution whose id
        // getBitrateId returns for this user, stamps the drawer's start time, and shows the float
        // window and stats bar. It then starts the activity SDK, safe-zone reporting and network
        // watching. Long.parseLong throws here if the stored user id is not numeric.
        hideLoadingView();
        int id = com.brimemex.cloudgame.client_core.util.CloudGameConfig.getBitrateId(getContext(), Long.parseLong(userId));
        applyResolution(id);
        Logger2.logInfo(TAG3, "onGameReady:" + System.currentTimeMillis());
        settingDrawer.setStartTime(System.currentTimeMillis());
        FloatWindowManager.getInstance().show(getContext());
        networkStatusBar.setVisibility(View.VISIBLE);
        BridgeManager.initActivitySDK(this, config.getOneAppId(), config.getOneAppKey(), true);
        requestSafeZoneInfo();
        // The receiver is registered only now, so the mobile-data prompt can only appear once the
        // game is running.
        registerNetReceiver(getContext());
    }

    @Override
    public void onPlayerStart() {
        showLoadingView();
    }

    @Override
    public void onReceiveRemoteData(byte[] data) {//接收云端游戏发送的信息
        super.onReceiveRemoteData(data);
        // Decryption uses the app key, and types are then dispatched by exact string match.
        String json = AesHelper.decryptString(config.getOneAppKey(), data);
        Logger2.logInfo(TAG3, "onReceiveRemoteData: " + json);
        RequestCommon request = GsonUtil.fromJson2(json, RequestCommon.class);
        if (request == null) {
            return;
        }
        if (request.getType().equals("commonInputEventKeyboard")) {
            // The whole JSON is passed on because the keyboard fields sit under its params object.
            handleKeyboardInputRequest(json);
        } else if (request.getType().equals("commonGetSafeZoneInfo")) {
            // A safe-zone request resends the current insets and reinstalls the inset listener.
            requestSafeZoneInfo();
        } else {
            // Every other type goes to BridgeManager as the decrypted JSON string.
            BridgeManager.notifyRemoteData(json);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        BridgeManager.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        BridgeManager.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        BridgeManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        BridgeManager.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_game;
    }

    @Override
    public void onStreamStatistic(GameStatisticBean bean) {
        // Each sample updates the status bar and the drawer's latency, then goes to gameSession
        // for quality checks when that exists.
        networkStatusBar.setNetworkInfo(bean.latency);
        networkStatusBar.setFps(String.valueOf(bean.fps));
        networkStatusBar.setBandWidth(bean.bandWidth);
        networkStatusBar.setPacketLoss(bean.packetLossRate);
        networkStatusBar.setBitrate(bean.bitrate);
        settingDrawer.updateDelayView(bean.latency);
        if (gameSession != null) {
            gameSession.checkStreamQuality(bean);
        }
    }

    @Override
    public void initContentLayout() {
        // Binds the views, sets the status bar mode from the saved net type, passes the intent's
        // node name to the drawer and builds the settings popup around the drawer. The drawer's
        // back button and pay-monthly button both end the game. Pay-monthly first sets a RESULT_OK
        // intent carrying HomeActivity.openCloudPayAction under HomeActivity.subActionKey.
        super.initContentLayout();
        networkStatusBar = findViewById(R.id.network_status_bar);
        loadingLayout = findViewById(R.id.ll_start_loading);
        settingDrawer = new SettingDrawerLayout(this);
        loadingText = findViewById(R.id.tvLoadingText);
        // 根据保存的网络信息显示模式设置状态栏
        switch (com.brimemex.cloudgame.client_core.util.CloudGameConfig.getNetType(getContext())) {
            // Saved values 10, 11 and 12 select none, simple and detailed display; any other value
            // leaves the bar in its own default mode.
            case 10:
                networkStatusBar.setNetModel(NetworkStatusBar.NetModel.NONE);
                break;
            case 11:
                networkStatusBar.setNetModel(NetworkStatusBar.NetModel.SIMPLE);
                break;
            case 12:
                networkStatusBar.setNetModel(NetworkStatusBar.NetModel.DETAIL);
                break;
        }
        if (getIntent() != null) {
            String node = getIntent().getStringExtra(NODE_NAME_EXTRA);
            // A missing node name is shown as empty text.
            settingDrawer.setNodeName(node == null ? "" : node);
        }

        settingDrawer.setNetworkModelListener(new NetStatusListener() {
            @Override
            public void onNetStatusChanged(NetworkStatusBar.NetModel model) {
                // Mode changes made in the drawer are applied to the bar right away.
                networkStatusBar.setNetModel(model);
            }
        });
        //创建设置弹窗
        popupView = new XPopup.Builder(getContext())
                .setPopupCallback(new SimpleCallback() {//设置弹窗的回调
                    @Override
                    public void h(BasePopupView popupView) {
                        super.h(popupView);
                        FloatWindowManager.getInstance().relayout();
                    }
                })
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .r(settingDrawer);
        // Hands the float window the listener that reopens the popup built above.
        FloatWindowManager.getInstance().setMenu(floatWindowListener);
        settingDrawer.setOnClickBackListener(new SettingDrawerLayout.OnBackClickListener() {
            @Override
            public void onClick(View view) {
                showBackConfirmDialog();
            }
        });
        settingDrawer.setOnClickPayMonthlyListener(new SettingDrawerLayout.OnPayMonthlyClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(HomeActivity.subActionKey, HomeActivity.openCloudPayAction);
                setResult(RESULT_OK, intent);
                quitGame();
            }
        });
    }

    @Override
    public void onNoDuration2(String message) {
        super.onNoDuration2(message);
        showNoDurationDialog(message);
    }

    @Override
    public void onSuperResolutionFail() {
        super.onSuperResolutionFail();
        settingDrawer.resetSuperResolution();
    }

    /**
     * Finds the resolution preset whose id matches and passes its adjust and definition values to
     * WLCGConfig.setBitrateRange. The loop stops at the first match, and an id that matches no
     * preset changes nothing.
     */
    public void applyResolution(int id) {
        // 设置分辨率
        for (SettingType.Resolution r : SettingType.Resolution.values()) {
            if (id == r.id) {
                Logger2.logInfo(TAG3, "setResolutionAction: definition = " + r.definition);
                WLCGConfig.setBitrateRange(r.adjust, r.definition);
                break;
            }
        }
    }

    /**
     * Continue keeps the game running and dismisses the settings popup when popupView.D() holds;
     * back to main quits through quitGame without setting a result.
     */
    public final void showBackConfirmDialog() {
        new PromptDialog.Builder(getContext())
                .setTitle(getString(R.string.cg_dialog_prompt_title))
                .setContent(getString(R.string.cg_dialog_back_message))
                .setPositiveButton(getString(R.string.cg_dialog_continue_game), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (popupView.D()) {
                            popupView.dismiss();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cg_dialog_back_to_main), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitGame();
                    }
                })
                .create()
                .show();
    }

    public void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a non-cancelable prompt with a quit button that first reads 30 seconds. The recharge
     * button returns the pay action as RESULT_OK before quitting. After showing, the countdown
     * relabels the quit button every second and quits on its own when it runs out.
     */
    public final void showNoDurationDialog(String message) {
        PromptDialog dialog = new PromptDialog.Builder(getContext())
                .setTitle(getString(R.string.cg_dialog_no_duration_title))
                .setContent(message)
                .setNegativeButton(String.format(getString(R.string.cg_dialog_before_enter_game_negative), 30), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitGame();
                    }
                })
                .setPositiveButton(getString(R.string.cg_dialog_to_recharge), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra(HomeActivity.subActionKey, HomeActivity.openCloudPayAction);
                        setResult(RESULT_OK, intent);
                        quitGame();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        // Closing the dialog by any path stops the countdown, so the timer cannot fire a second
        // quitGame after a button was pressed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopCountdownTimer();
            }
        });
        // The countdown is started after the dialog is shown, so its ticks relabel a visible
        // button.
        startCountdown(dialog);
    }

    @Override
    public void onReconnecting(String msg) {
        super.onReconnecting(msg);
        // Reuses the loading overlay to show the reconnect message; onReconnectSucceed hides the
        // overlay but leaves the text until the next message replaces it.
        showLoadingView();
        loadingText.setText(msg);
    }

    @Override
    public void onReconnectSucceed(String msg) {
        super.onReconnectSucceed(msg);
        hideLoadingView();
    }

    public final void unregisterNetReceiver() {
        // Resetting the field to null lets registerNetReceiver register a fresh receiver later.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    /**
     * Reports the real screen size, an orientation flag and the cutout's four safe insets; nothing
     * is sent when the insets carry no cutout. The flag is 0 only when width exceeds height. For
     * example, a 2400x1080 real size gives 0 and a 1080x2400 real size gives 1.
     */
    public final void updateSafeZone(@NonNull WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if (cutout != null) {
                Display display = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                ResultCommonGetSafeZoneInfo res = new ResultCommonGetSafeZoneInfo(point.x, point.y, point.x > point.y ? 0 : 1, cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                String json = GsonUtil.toJsonWithClass(new ResultCommon<>("commonGetSafeZoneInfo", res), ResultCommon.class);
                sendClientDataToCloud(AesHelper.encryptString(config.getOneAppKey(), json));
            }
        }
    }

    /**
     * 发送调试接口
     */
    public void sendDebugFlags() {
        // Fixed JSON flags, encrypted with the same app key as every other outgoing message.
        String data = "{\"internalUse\":true,\"debug\":true}";
        byte[] r = AesHelper.encryptString(config.getOneAppKey(), data);
        sendClientDataToCloud(r);
    }

    /**
     * Watches connectivity broadcasts and prompts when the active network switches to mobile data;
     * networkType is the last type seen, -1 when no network was active at construction.
     */
    public class NetReceiver extends BroadcastReceiver {
        public int networkType = -1;
        public MobileDataDialog mobileDataDialog;

        public NetReceiver(Context context) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = conn.getActiveNetworkInfo();
            if (net != null) {
                networkType = net.getType();
            }
        }

        /**
         * The dialog is created once and reused. Accepting quits the game. Declining unregisters
         * this receiver, so no further switches are reported until onPlayerReady registers a new
         * one.
         */
        public final void showMobileDataDialog() {
            if (mobileDataDialog == null) {
                mobileDataDialog = new MobileDataDialog();
                mobileDataDialog.setCallback(new MobileDataCallback() {
                    @Override
                    public void onMobileDataAccepted(DialogFragment fragment) {
                        quitGame();
                    }

                    @Override
                    public void onMobileDataDeclined(DialogFragment fragment) {
                        // Removes the outer activity's receiver, which is this instance.
                        unregisterNetReceiver();
                    }
                });
                mobileDataDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CloudGame_Full_DialogFragment_Dimen_Style);
            }

            if (!mobileDataDialog.isAdded() && !mobileDataDialog.isVisible()) {
                // 防止重复显示
                mobileDataDialog.showDialog(getSupportFragmentManager(), "mobile_data");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A type is only recorded while some network is active, so a broadcast with no active
            // network leaves networkType unchanged. Dropping mobile and then reconnecting to
            // mobile therefore does not prompt again.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = conn.getActiveNetworkInfo();
                if (net != null) {
                    // Switching from Wi-Fi to a connected mobile network updates the type and
                    // prompts; any other new type only updates it.
                    if (networkType != net.getType()) {
                        networkType = net.getType();
                        // 网络发生切换
                        if (net.isConnected()) {
                            // 网络已连接
                            if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
                                // 切换到流量
                                showMobileDataDialog();
                            }
                        }
                    }
                }
            }
        }
    }
}
