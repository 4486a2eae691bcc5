/*
 * Turns player events into AnalyticsHelper reports, dialogs and listener calls for the host app.
 * showMessage builds a StartGameEntity and starts the game through WLCGConfig, handing it a
 * CloudGameListener built around this handler, then reports onGameStart. Error paths (onErrorCode,
 * showLoginError, showTip, showErrorDialog, setRetryEnabled and a failed reconnect) all show one
 * lazily created CommonDialog, whose buttons use the shared exit and reconnect listeners; the exit
 * path ends in the state listener's onGameStop. Other callbacks go to the state, data or statistic
 * listener when one is set and are dropped otherwise.
 */
package com.brimemex.cloudgame.client_player.respond;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brimemex.cloudgame.client_player.OnReceiveDataListener;
import com.brimemex.cloudgame.client_player.PlayerStateListener;
import com.brimemex.cloudgame.client_player.common.CGReconnectState;
import com.brimemex.cloudgame.client_player.common.GameEvent;
import com.brimemex.cloudgame.client_player.model.AuthErrorBean;
import com.brimemex.cloudgame.client_player.model.CachePictureInfo;
import com.brimemex.cloudgame.client_player.model.GameStatisticBean;
import com.brimemex.cloudgame.client_player.model.KickMsgBean;
import com.brimemex.cloudgame.client_player.model.RestartStatisticBean;
import com.brimemex.cloudgame.client_player.model.SuperResolutionInfo;
import com.brimemex.cloudgame.common.analytics.AnalyticsHelper;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.cloudgame.common.util.ResourceUtil;
import com.brimemex.cloudgame.common.widget.CommonDialog;
import com.brimemex.cloudgame.common.widget.PromptDialog;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.gamesdk.WLCGConfig;

public class CloudEventHandler implements CloudPlayerListener {

    public static final String TAG = "CloudEventHandler";


    /**
     * Used for dialogs, toasts and string lookups, and as the context for WLCGConfig.startGame;
     * the application context is kept apart for AnalyticsHelper and GameLaunchHelper.
     */
    public final Activity mActivity;
    public final Context mAppContext;
    /**
     * Container that is passed to WLCGConfig.startGame.
     */
    public final FrameLayout mLayout;
    // for common
    public CommonDialog mDialog;
    /**
     * Set through setStateListener. Every forward checks it for null, so events that arrive before
     * it is set are lost.
     */
    public PlayerStateListener mStateListener;
    public OnReceiveDataListener mDataListener;
    /**
     * Holds a single listener; addStatisticListener replaces it.
     */
    public GameStatisticListener mStatisticListener;
    public PromptDialog mLoadingView;
    // for reconnect
    public boolean mInitPending = true;

    public CountDownTimer mTimer;

    /**
     * Quit button handler: it only reports the quit-queue click; it neither stops the game nor
     * notifies the state listener.
     */
    public final View.OnClickListener mQuitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsHelper.uploadEventEmptyHint(mAppContext, GameEvent.CLICK_QUIT_CLOUD_QUEUE);
        }
    };

    /**
     * Exit button handler shared by the error dialogs. It reports the event, then tells the state
     * listener to stop; it does not call WLCGConfig.exitGame itself.
     */
    public final View.OnClickListener mExitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsHelper.uploadEventEmptyHint(mAppContext, GameEvent.EXIT_AFTER_CLOUD_GAMING_ERROR);
            dispatchGameStop();
        }
    };

    /**
     * Reconnect button handler: it reports the event, then asks WLCGConfig to reconnect to the
     * server.
     */
    public final View.OnClickListener mReconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsHelper.uploadEventEmptyHint(mAppContext, GameEvent.RECONNECT_AFTER_CLOUD_GAMING_ERROR);
            WLCGConfig.reconnectServer();
        }
    };
    /**
     * Only stores references; nothing starts until showMessage is called.
     */
    public CloudEventHandler(Activity activity, FrameLayout layout) {
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        mLayout = layout;
    }



    @Override
    public void addStatisticListener(GameStatisticListener listener) {
        // Replaces any earlier listener, so only one receives statistics.
        mStatisticListener = listener;
    };

    @Override
    public void showMessage(String onlineUserId, String sdkMsg) {
        StartGameEntity startGameEntity = new StartGameEntity();
        startGameEntity.onlineUserId = onlineUserId;
        startGameEntity.sdkMsg = sdkMsg;
        Logger2.logInfo(TAG, "launchGame: onlineUserId = " + startGameEntity.onlineUserId);
        // Each launch passes a new CloudGameListener bound to this handler.
        WLCGConfig.startGame(mActivity, mLayout, startGameEntity, new CloudGameListener(mAppContext, this));
        // onGameStart is reported as soon as startGame returns, not on a later SDK callback.
        onGameStart();
    };


    @Override
    public  void reportStatus(String serverStatus, String errorcode){
        Logger2.logInfo(TAG,"onGameLoading: ");
        // The error-code toast appears only when Logger2.isEnabled() is true; otherwise the call
        // only logs.
        if (Logger2.isEnabled()){
            Toast.makeText(mActivity, errorcode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an exit-only dialog that cannot be cancelled, built from the error text and code.
     */
    @Override
    public void onErrorCode(int errorCode, String errorMsg) {
        Logger2.logInfo(TAG, "onGameAuthError: " + errorMsg);
        // errorMsg may be JSON. If it parses and holds a message field, that field replaces the
        // raw text in the dialog.
        final AuthErrorBean authErrorBean = GsonUtil.fromJson2(errorMsg, AuthErrorBean.class);
        String msg = errorMsg;
        if (authErrorBean != null && authErrorBean.message != null) {
            msg = authErrorBean.message;
        }
        // The resource string is used as a format with msg and then errorCode as its arguments;
        // for example, errorMsg {"message":"busy"} with code 7 passes "busy" and 7.
        final String message = String.format(ResourceUtil.getString3(mAppContext, "player_tips_start_game_high_error"), msg,errorCode);
        // The only button is exit and the dialog is not cancelable, so the user's way out is exit.
        showSimpleDialog(message, ResourceUtil.getString3(mActivity, "player_stop_game"), mExitClickListener, false);
    }


    @Override
    public void showLoginError(String msg) {
        Logger2.logInfo(TAG, "onKickOut: " + msg);
        KickMsgBean kickMsgBean = GsonUtil.fromJson2(msg, KickMsgBean.class);
        // When parsing yields null, nothing is shown or forwarded.
        if (kickMsgBean != null) {
            Logger2.logDebug(TAG, "onKickOut: " + kickMsgBean.getMsg() + " ----- " + kickMsgBean.getType());
            String message = kickMsgBean.getMsg();
            // Type 20001 skips the dialog and leaves the reaction to the state listener; if no
            // listener is set, the kick goes unseen.
            if (kickMsgBean.getType() == 20001) {
                // 试玩时长到了直接提示
                if (mStateListener != null) {
                    mStateListener.onNoDuration(message);
                }
            } else if (kickMsgBean.getType() == 2) {
                // For type 2, the server's text is replaced by a fixed resource string.
                message = ResourceUtil.getString3(mAppContext, "player_tips_start_game_1");
                showTip(message);
            } else {
                showTip(message);
            }
        }
    }


    @Override
    public void showTip(String msg) {
        Logger2.logInfo(TAG, "onGameHighError: " + msg);
        // Same exit-only dialog that cannot be cancelled as in onErrorCode, with msg shown as
        // given.
        showSimpleDialog(msg, ResourceUtil.getString3(mActivity, "player_stop_game"), mExitClickListener, false);
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        Logger2.logInfo(TAG, "onGameCriticalError: " + errorMsg);
        // Offers both exit and reconnect; reconnect asks the SDK to reconnect rather than starting
        // a new launch.
        showDialog(errorMsg, ResourceUtil.getString3(mActivity, "player_stop_game"), mExitClickListener,
                ResourceUtil.getString3(mActivity, "player_reconnect"), mReconnectClickListener, false);
    }


    // prepare game
    @Override
    public void stopGame() {
        Log.i(TAG, "prepareGame: ");
        // Only runs GameLaunchHelper.prepareGameBegin; PlayerManager.init calls this before any
        // start.
        GameLaunchHelper.prepareGameBegin(mAppContext);
    }


    @Override
    public void prepareReconnect() {
        // Asks the SDK to reconnect directly, without the event the reconnect button reports.
        WLCGConfig.reconnectServer();
    }



    // 播放器初始化失败
    @Override
    public void setRetryEnabled(boolean enabled) {
        Log.e(TAG, "onInitFail: ");
        // The first call with enabled true while mInitPending is still true only clears the flag
        // and shows nothing. Any call with enabled false, and any later call, shows the
        // init-failure dialog. For example, true then true shows one dialog, on the second call.
        if (enabled && mInitPending) {
            mInitPending = false;
        } else {
            showSimpleDialog(ResourceUtil.getString3(mActivity, "player_tips_init_fail"), ResourceUtil.getString3(mActivity, "player_confirm"), mExitClickListener, false);
        }
    }


    @Override
    public void setDataListener(OnReceiveDataListener listener) {
        mDataListener = listener;
    }

    @Override
    public void setStateListener(PlayerStateListener listener) {
        this.mStateListener = listener;
    }

    public final void dismissDialog() {
        // Skips dismissing when no dialog exists, the dialog is hidden, or the activity is
        // finishing, so dismiss is never called on a window that is going away.
        if (mDialog != null && mDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
            mDialog.dismiss();
        }
    }

    public final void dispatchGameStop() {
        // Only notifies the listener; this method makes no SDK exit call.
        if (mStateListener != null) {
            mStateListener.onGameStop();
        }
    }
//===============================================回调消息接收=====================================================================
    @Override
    public void onGameReady() {
        Log.i(TAG, "onGameReady: ");
        if (mStateListener != null) {
            mStateListener.onGameReady();
        }
        // The dialog is dismissed after the listener runs, so any open error dialog closes once
        // the game is ready.
        dismissDialog();
    }

    @Override
    public void onGameStart() {
        Logger2.logInfo(TAG, "onGameStart: ");
        if (mStateListener != null) {
            mStateListener.onGameStart();
        }
    }

    @Override
    public void onInputForce(String message) {
        if (mStateListener != null) {
            mStateListener.onInputForce(message);
        }
    }

    @Override
    public void onOpenSuperResolutionFail() {
        if (mStateListener != null) {
            mStateListener.onOpenSuperResolutionFail();
        }
    }

    @Override
    public void onReceiveRemoteData(byte[] bytes) {
        // Logs only the length (or null), never the content; bytes are passed on unchanged, null
        // included.
        Logger2.logInfo(TAG, "onReceiveRemoteData: " + (bytes != null ? bytes.length : "null"));
        if (mDataListener != null) {
            mDataListener.onReceiveRemoteData(bytes);
        }
    }

    /**
     * 回调SDK内部的主动重连状态
     *
     * @param state
     * @param message
     * @see {@link CGReconnectState}
     */
    @Override
    public void onReconnectStateChanged(CGReconnectState state, String message) {
        Logger2.logInfo(TAG, "onReconnectStateChanged: " + state);
        // Each state reports its own event; only RECONNECT_FAIL also shows a dialog, with exit and
        // reconnect buttons.
        switch (state) {
            case RECONNECTING:
                AnalyticsHelper.uploadEventEmptyHint(mAppContext, GameEvent.RECONNECT_CLOUD_GAMING_BEGIN);
                break;
            case RECONNECT_SUCCEED:
                AnalyticsHelper.uploadEventEmptyHint(mAppContext, GameEvent.RECONNECT_CLOUD_GAMING_SUCCESS);
                break;
            case RECONNECT_FAIL:
                Logger2.logWarn(TAG, "CloudEventHandler: reconnect fail" + message);
                // The dialog is shown before the fail event is reported, and both happen before
                // the listener call below.
                showErrorDialog(ResourceUtil.getString3(mActivity, "player_tips_reconnect_fail"));
                AnalyticsHelper.uploadEventEmptyHint(mAppContext, GameEvent.RECONNECT_CLOUD_GAMING_FAIL);
                break;
            default:
                break;
        }
        // The listener hears every state, after this handler's own handling.
        if (mStateListener != null) {
            mStateListener.onReconnectStateChanged(state, message);
        }
    }

    /**
     * 重启状态回调
     */
    @Override
    public void onRestartStateChanged(RestartStatisticBean data) {
        if (mStateListener != null) {
            mStateListener.onRestartStateChanged(data);
        }
    }

    @Override
    public void onSavePicture(CachePictureInfo cachePictureInfo) {
        if (mStateListener != null) {
            mStateListener.onSavePicture(cachePictureInfo);
        }
    }

    @Override
    public void onGameStatistic(GameStatisticBean gameStatisticBean) {
        // Dropped when no statistic listener is set; otherwise the bean is passed on as received.
        if (mStatisticListener != null) {
            mStatisticListener.onStatistic(gameStatisticBean);

        }
    }

    /**
     * 是否支持超分回调
     * @param superResolutionInfo model
     */
    @Override
    public void onSupportSuperResolution(SuperResolutionInfo superResolutionInfo) {
        if (mStateListener != null) {
            mStateListener.onSupportSuperResolution(superResolutionInfo);
        }
    }
//===================================================定义好的dialog样式===============================================
    public final void showDialog(String msg, String positiveText, View.OnClickListener positiveListener,
                            String negativeText, View.OnClickListener negativeListener, boolean cancelable) {
        // The dialog is created once and reused, so a later call overwrites the message and
        // buttons of a dialog already on screen instead of stacking a new one.
        if (mDialog == null) {
            mDialog = new CommonDialog.Builder(mActivity).create();
        }
        mDialog.setMessage(msg);
        mDialog.setPositiveButton(positiveText, positiveListener);
        mDialog.setNegativeButton(negativeText, negativeListener);
        mDialog.setCancelable(cancelable);
        // show is skipped when the dialog is already visible; the new text and buttons apply in
        // place.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public final void showSimpleDialog(String msg, String positiveText, View.OnClickListener listener, boolean cancelable) {
        // One-button form: the negative text and listener are passed as null.
        showDialog(msg, positiveText, listener, null, null, cancelable);
    }

    public final void showMessageDialog(String message, boolean cancelable) {
        // Message-only form: the positive text and listener are null too; dismissDialog can still
        // close it.
        showSimpleDialog(message, null, null, cancelable);
    }
}
