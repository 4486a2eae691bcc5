/*
 * Runs the SDK lifecycle for a game Activity. A single instance is built eagerly along with the
 * reflectively loaded channel. It drives init, login, logout, payment and role reporting, and
 * hands each of them to that channel object. Init waits on three separate gates: a three-second
 * splash, config plus channel init, and an analytics-ready signal or its timeout; notifyInitResult
 * reports success only once all three have passed. Most public entry points repost their work to
 * the game Activity's UI thread, drop repeats of the same Action, and check init (and, for pay and
 * logout, login) before calling the channel. Account, role, order and app info sit in static
 * fields that init, login and logout reset.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cmic.gen.sdk.view.f;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.bean.FatigueBaseInfo;
import com.brimemex.onefunction.open.sub.FatigueAPI;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.analytics.MonitorAnalytics;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAppInfo;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKOrderInfo;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKRoleInfo;
import com.brimemex.onesdk.onesdkcore.config.ChannelsReader;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.net.RequestSender;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.SDKMultidexApplication;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.DefaultOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Purchase2PayParams;
import com.brimemex.onesdk.onesdkcore.task.ChannelUserInfoTask;
import com.brimemex.onesdk.onesdkcore.task.LoginTask;
import com.brimemex.onesdk.onesdkcore.task.MinorTipsTask;
import com.brimemex.onesdk.onesdkcore.task.PayOrderTask;
import com.brimemex.onesdk.onesdkcore.util.CpsUtil;
import com.brimemex.onesdk.onesdkcore.util.DeviceInfoUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.PackageUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;
import com.brimemex.onesdk.onesdkcore.util.exception.ChannelException;
import com.brimemex.onesdk.onesdkcore.util.exception.ParseException;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoFormatter;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoHelper;
import com.wellevia.framework.base.device.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public final class OneSDKCore {
    private static final String TAG = "OneSDKCore";

    /**
     * Built during init from channel name, channel version and app id; null until the first init
     * gets that far.
     */
    private static String configFileName;
    /**
     * Created on the first fillAppInfo and reused by later inits; until then the getters below
     * fall back to 0 or an empty string.
     */
    private static OneSDKAppInfo appInfo;
    /**
     * Assigned once by loadChannel; every later loadChannel call returns early while it is
     * non-null.
     */
    private static OneSDKChannelBase channel;
    /**
     * Created lazily by getAccount and set back to null by init and completeLogout.
     */
    private static OneSDKAccount account;
    private static OneSDKOrderInfo orderInfo;
    /**
     * Created lazily by getRoleInfo; init, login success, submitExitServer and completeLogout all
     * set it back to null.
     */
    private static OneSDKRoleInfo roleInfo;

    /**
     * Creating this instance runs loadChannel while the class initializes, so the first access to
     * OneSDKCore can block there while multidex loading is pending.
     */
    private final static OneSDKCore instance = new OneSDKCore();

    /**
     * Read once when the class initializes, then replaced on each init call; every UI-thread post
     * in this class goes through this Activity.
     */
    private static Activity gameActivity = OneSDKContext.getGameActivity();

    /**
     * The three init gates. init resets each of them to PROCESSING; checkInit looks only at the
     * splash and config gates.
     */
    private Status splashStatus = Status.PROCESSING;
    private Status configStatus = Status.PROCESSING;
    private Status channelStatus = Status.PROCESSING;

    /**
     * Holds the last accepted time, in epoch milliseconds, for each Action. A missing entry counts
     * as 0, so the first call for an action always passes.
     */
    private ArrayMap intervalMap = new ArrayMap<Action, Long>();
    /**
     * Cleared at the start of runInit and handed to onInitFailed and the failure analytics event.
     */
    private String errorMessage = "";

    private int appId;
    private int channelId;
    private String channelName;
    private String channelVersion;
    private String appKey;
    /**
     * Set true on onOneSDKLoginSucceed and set false by init and completeLogout; checkLogin gates
     * pay and logout on it.
     */
    private boolean loggedIn;

    private IOneSDKAPICallback.IInitCallback initCallback;
    private IOneSDKAPICallback.ILoginCallback loginCallback;
    private IOneSDKAPICallback.ILogoutCallback logoutCallback;
    private IOneSDKAPICallback.IPayCallback payCallback;

    private ConfigReader configReader;

    public enum Status {
        PROCESSING,
        SUCCESS,
        FAIL
    }

    /**
     * Keys for the per-action throttle in checkInterval.
     */
    public enum Action {
        INIT,
        LOGIN,
        PAY,
        LOGOUT
    }

    public static OneSDKCore getInstance() {
        return instance;
    }

    /**
     * Loads the channel before anything else can use the instance, so getChannel returns non-null
     * unless loadChannel threw ParseException.
     */
    private OneSDKCore() {
        loadChannel();
    }

    /*******  1.初始化API  *****************************************************/

    public final void init(final int appId, final String appKey,
                           final IOneSDKAPICallback.IInitCallback initCallback,
                           final IOneSDKAPICallback.ILoginCallback loginCallback,
                           final IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        // The static Activity is refreshed from OneSDKContext first, so the null check and the
        // UI-thread post below act on the current game Activity.
        Activity context = OneSDKContext.getGameActivity();
        gameActivity = context;

        if (gameActivity == null) {
            throw new ChannelException("GameActivity is null");
        }
        // Both checks throw on the caller's thread before anything is posted, so a bad call never
        // reaches the UI-thread work.
        if (initCallback == null || loginCallback == null || logoutCallback == null) {
            throw new ChannelException("IInitCallBack || ILoginCallBack || ILogoutCallBack is null");
        }

        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second init within 2000 ms of the last accepted one is dropped without firing
                // any callback.
                boolean checkInterval = checkInterval(Action.INIT);
                if (!checkInterval) {
                    return;
                }

                // Resetting the gates keeps results left over from an earlier init from satisfying
                // notifyInitResult for this one.
                splashStatus = Status.PROCESSING;
                configStatus = Status.PROCESSING;
                channelStatus = Status.PROCESSING;

                loggedIn = false;
                account = null;
                roleInfo = null;

                // App id and key read from the channel's package info win only as a pair. For
                // example, if the channel yields id 0 or an empty key, both the passed-in appId
                // and appKey are used and the two sources are never mixed.
                int appIdFromChannel = SdkInfoHelper.getAppIdAsInt(getActivity());
                String appKeyFromChannel = SdkInfoHelper.getAppKey(getActivity());
                boolean useAppInfoFromChannel = appIdFromChannel > 0 && !TextUtils.isEmpty(appKeyFromChannel);

                OneSDKCore.this.appId = useAppInfoFromChannel ? appIdFromChannel : appId;
                OneSDKCore.this.appKey = useAppInfoFromChannel ? appKeyFromChannel : appKey;

                // These three values feed the config file name below and, through fillAppInfo,
                // every later getter.
                OneSDKCore.this.channelId = getChannel().getChannelId();
                OneSDKCore.this.channelName = getChannel().getChannelName();
                OneSDKCore.this.channelVersion = getChannel().getChannelVersion();

                SdkInfoHelper.applyUchannel(getActivity(), OneSDKCore.this.channelId);
                // For channel name "abc", version "1.0" and app id 123, this yields
                // "Android_abc_v1.0_123.config".
                OneSDKCore.setConfigFileName("Android_" + OneSDKCore.this.channelName +
                        "_v" + OneSDKCore.this.channelVersion +
                        "_" + OneSDKCore.this.appId + ".config"
                );

                LogUtil.d(TAG, "channelId = " + OneSDKCore.this.channelId +
                        "  channelName = " + OneSDKCore.this.channelName +
                        "  channelVersion = " + OneSDKCore.this.channelVersion);
                LogUtil.d(TAG, "configFileName = " + OneSDKCore.getConfigFileName());

                // The callbacks must be stored before runInit, because its failure path calls
                // notifyInitResult, and that invokes initCallback.
                OneSDKCore.this.initCallback = initCallback;
                OneSDKCore.this.loginCallback = loginCallback;
                OneSDKCore.this.logoutCallback = logoutCallback;

                // The debug notice is non-blocking: show returns at once and runInit runs without
                // waiting for OK.
                if (LogUtil.isDebug()) {
                    //测试环境则在初始化的时候弹出log已打开的弹窗提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setMessage("请注意，您的当前客户端开启了OneSDK的日志开启开关，请游戏研发同学在上线前，关闭相关日志开关代码，不然影响用户使用。")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();
                }

                runInit();
            }
        });
    }

    /**
     * Runs the init steps in order. Any exception, including the validation below, marks the
     * config gate FAIL, records the message and reports failure. For example, appId 0 ends in
     * onInitFailed with the ChannelException text.
     */
    private void runInit() {
        try {
            errorMessage = "";
            if (appId <= 0 || TextUtils.isEmpty(appKey) || channelId <= 0) {
                throw new ChannelException("mAppId <= 0 || TextUtils.isEmpty(mAppKey) || mChannelId <= 0");
            }
            // Fills appInfo before the config and network steps, so those steps and later getters
            // see this init's values.
            fillAppInfo();

            // Hands the channel's reader the key, version and file name; the reader is kept for
            // the getPayConfig, getLoginConfig and getInitConfig calls.
            applyConfig(appKey, channelVersion, OneSDKCore.getConfigFileName(), channel.getConfigReader());
            DownloadParams.setNetMode(channel.initOneSDKDevEnv().getNetMode());
            RequestSender.setTimeout(channel.getChannelNetworkTimeout());

            // The splash starts before the analytics and channel steps, so its three-second
            // countdown runs alongside them.
            showSplash();

            initAnalytics();

            // Channel init runs last; its callback decides the config gate.
            initChannel();

        } catch (Exception e) {
            e.printStackTrace();
            // When this happens after showSplash, the splash timer still dismisses the dialog but
            // skips onSplashDone because the config gate is already FAIL.
            configStatus = Status.FAIL;
            errorMessage = e.getMessage();
            notifyInitResult();
        }
    }

    /**
     * Arms a three-second fallback message that opens the analytics gate. It also registers a
     * listener that, when analytics reports ready while the fallback is still pending, cancels the
     * fallback and sends the message at once. Either way handleMessage sets channelStatus to
     * SUCCESS and re-evaluates the init result.
     */
    private void initAnalytics() {
        handler.sendEmptyMessageDelayed(messageWhat, 3000);
        InnerAnalyticsAPI.addOnInitListener(new InnerAnalyticsAPI.OnInitListener() {
            @Override
            public void onInit() {
                OneSDKCore.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs on the main looper, the same thread that delivers the
                        // delayed message. If the fallback has already fired, hasMessages is false
                        // and no second message is sent.
                        if (OneSDKCore.this.handler.hasMessages(messageWhat)) {
                            OneSDKCore.this.handler.removeMessages(messageWhat);
                            OneSDKCore.this.handler.sendEmptyMessage(messageWhat);
                        }
                    }
                });
            }
        });
        // Start events are logged after the listener is registered.
        InnerAnalyticsAPI.getInstance().logStartSDK();
        InnerAnalyticsAPI.getInstance().logStartGame();
        OneSDKAnalyticsAPI.getInstance();
    }

    /**
     * The instance's identity hash serves as the message code; handleMessage acts only on this
     * code.
     */
    private final int messageWhat = this.hashCode();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other codes pass through untouched, so this handler reacts only to the analytics
            // gate message.
            if (msg != null && msg.what == messageWhat) {
                channelStatus = Status.SUCCESS;
                notifyInitResult();
            }
        }
    };

    /**
     * Shows a full-screen image chosen by orientation from assets in a non-cancelable dialog for
     * three seconds, then opens the splash gate. If loading or showing the image throws, the catch
     * opens the gate right away instead, so the splash gate still completes without the image.
     */
    private void showSplash() {
        InputStream is = null;
        try {
            String splashName = null;
            // Only portrait and landscape map to an asset name; splashName stays null for any
            // other orientation.
            int ori = gameActivity.getResources().getConfiguration().orientation;
            switch (ori) {
                case Configuration.ORIENTATION_PORTRAIT:
                    splashName = "common_flash_portrait.png";
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    splashName = "common_flash_landscape.png";
                    break;
            }
            is = gameActivity.getAssets().open(splashName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            BitmapDrawable drawable = new BitmapDrawable(gameActivity.getResources(), bitmap);
            final Dialog dialog = new Dialog(gameActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                // Lays the content under the status and navigation bars and hides both, so the
                // image covers the whole screen.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams windowLayout = window.getAttributes();
                // An extra window attribute adjustment that applies only on API level 28 (P) and
                // above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    f.a(windowLayout, 1);
                }
            }
            LinearLayout root = new LinearLayout(gameActivity);
            root.setBackground(drawable);
            // A bare LinearLayout with the bitmap as its background stretches the image to fill
            // the dialog.
            dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(false);
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.show();
            // The Timer fires on its own background thread, so the dismissal and the gate update
            // are posted back to the UI thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    OneSDKCore.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the Activity is finishing, the dialog is left alone and the
                            // splash gate stays PROCESSING.
                            if (!OneSDKCore.getActivity().isFinishing()) {
                                dialog.dismiss();
                                // When the config gate has already failed, that failure has been
                                // reported, so the splash gate is not advanced.
                                if (configStatus != Status.FAIL) {
                                    onSplashDone();
                                }
                            }
                        }
                    });
                }
            }, 3000);
        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage());
            // Posted instead of called directly, so the fallback completes the gate on the UI
            // thread just as the timer path does.
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSplashDone();
                }
            });
        } finally {
            // The stream is closed on every path; decodeStream has already read it when the dialog
            // is built.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marks the splash gate done and re-evaluates the init result.
     */
    private void onSplashDone() {
        splashStatus = Status.SUCCESS;
        notifyInitResult();
    }

    /**
     * Sets the config gate back to PROCESSING and asks the channel to initialize. The channel's
     * reply sets the gate to SUCCESS or FAIL, with a FAIL also recording its message, and then
     * re-evaluates the init result.
     */
    private synchronized void initChannel() {
        configStatus = Status.PROCESSING;

        getChannel().onInitImpl(new IChannelInit() {
            @Override
            public void onChannelInitFail(String msg) {
                configStatus = Status.FAIL;
                errorMessage = msg;
                notifyInitResult();
            }

            @Override
            public void onChannelInitSucceed() {
                configStatus = Status.SUCCESS;
                notifyInitResult();
            }
        });
    }

    /**
     * Called after each gate change, so it runs several times per init. Each call posts one
     * evaluation to the UI thread: success needs all three gates at SUCCESS, failure fires when
     * splash or config is FAIL, and any other mix does nothing and waits for the next call.
     * channelStatus is never set to FAIL, so failure depends only on the other two gates.
     */
    private synchronized void notifyInitResult() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: channel init succeeds at 1 s and analytics is ready at 2 s, so those
                // two calls fall through; the splash finishing at 3 s then triggers onInitSucceed.
                if (splashStatus == Status.SUCCESS && configStatus == Status.SUCCESS && channelStatus == Status.SUCCESS) {
                    // Success
                    InnerAnalyticsAPI.getInstance().logStartSDKSuccess();
                    OneSDKCore.this.initCallback.onInitSucceed();
                    return;
                }

                if (splashStatus == Status.FAIL || configStatus == Status.FAIL) {
                    // Fail
                    InnerAnalyticsAPI.getInstance().logStartSDKFail(errorMessage);
                    OneSDKCore.this.initCallback.onInitFailed(errorMessage);
                }
            }
        });
    }

    /**
     * Loads the channel implementation once. When multidex is in use but not yet loaded, it waits
     * on SDKMultidexApplication's monitor until notified. An interrupt is only printed, and
     * loading goes ahead anyway.
     */
    public static void loadChannel() {
        // Fast path outside the lock once a channel exists.
        if (channel != null) {
            return;
        }

        synchronized (SDKMultidexApplication.class) {
            try {
                // wait needs the monitor of the object it waits on, which the synchronized block
                // above holds.
                if (SDKMultidexApplication.useMutiDex() && !SDKMultidexApplication.hasLoadMutiDex()) {
                    SDKMultidexApplication.class.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                // The channel class is instantiated reflectively, and any failure is rethrown as
                // ParseException.
                channel = (OneSDKChannelBase) OneSDKChannel.class.newInstance();
            } catch (Exception e) {
                throw new ParseException("Loading OneSDKChannel failed!");
            }
        }
    }

    public OneSDKChannelBase getChannel() {
        return channel;
    }

    public OneSDKIdentification getChannelIdentification() {
        return channel.getChannelIdentification();
    }

    public int getChannelIdValue() {
        return channel.getChannelId();
    }

    public String getChannelNameValue() {
        return channel.getChannelName();
    }

    public int getMainChannelId() {
        return channel.getMainChannelId();
    }

    /**
     * Goes through getAccount, so an empty account is created when none exists yet.
     */
    public String getIp() {
        return getAccount().getIP();
    }

    /**
     * Stores the reader, then sets its basic values before naming the config file. getPayConfig,
     * getLoginConfig and getInitConfig read from the reader stored here.
     */
    private void applyConfig(String appKey, String channelVersion, String configFileName, ConfigReader configReader) throws JSONException {
        this.configReader = configReader;
        this.configReader.setBasic(appKey, channelVersion);
        this.configReader.readConfigFileName(configFileName);
    }

    /**
     * A null userInfo returns without calling the callback. Otherwise the shared role info is
     * updated before the channel is told, and a null callback is swapped for a no-op.
     */
    public void submitCreateRole(final OneSDKUserInfo userInfo,
                                 final IOneSDKAPICallback.ICompleteCallback callback) {
        if (userInfo == null) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getRoleInfo().updateRoleInfo(userInfo);
                LogUtil.d(TAG, "OneSDKUserInfo:" + SdkInfoFormatter.format(userInfo));

                getChannel().submitCreateRoleUserinfo(userInfo, nonNullCallback(callback));
            }
        });
    }

    /**
     * Same flow as submitCreateRole, handed to the channel's level-up hook.
     */
    public void submitLevelUp(final OneSDKUserInfo userInfo,
                              final IOneSDKAPICallback.ICompleteCallback callback) {
        if (userInfo == null) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSDKCore.this.getRoleInfo().updateRoleInfo(userInfo);
                LogUtil.d(TAG, "OneSDKUserInfo:" + SdkInfoFormatter.format(userInfo));

                OneSDKCore.this.getChannel().submitLevelUpUserinfo(userInfo, nonNullCallback(callback));
            }
        });
    }

    /**
     * Same flow as submitCreateRole, handed to the channel's enter-server hook.
     */
    public void submitEnterServer(final OneSDKUserInfo userInfo,
                                  final IOneSDKAPICallback.ICompleteCallback callback) {
        if (userInfo == null) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSDKCore.this.getRoleInfo().updateRoleInfo(userInfo);
                LogUtil.d(TAG, "OneSDKUserInfo:" + SdkInfoFormatter.format(userInfo));

                OneSDKCore.this.getChannel().submitEnterServerUserinfo(userInfo, nonNullCallback(callback));
            }
        });
    }

    public void submitExitServer(final OneSDKUserInfo userInfo,
                                 final IOneSDKAPICallback.ICompleteCallback callback) {
        if (userInfo == null) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Leaving the server clears the role instead of updating it; the next getRoleInfo
                // starts with a fresh object.
                roleInfo = null;
                LogUtil.d(TAG, "OneSDKUserInfo:" + SdkInfoFormatter.format(userInfo));

                OneSDKCore.this.getChannel().submitExitServerUserinfo(userInfo, nonNullCallback(callback));
            }
        });
    }

    public boolean isCommonFunctionSupported(String functionName) {
        return channel.commonIsSupportFunction(functionName);
    }

    /**
     * When the channel does not support the function it is only logged, and none of the listeners
     * are called.
     */
    public void callCommonFunction(String functionName, OneSDKParam params,
                                   IOneSDKListener... listeners) {
        if (channel.commonIsSupportFunction(functionName)) {
            LogUtil.d(TAG, "onesdkCommonCallFunction :" + functionName + ": true");
            channel.commonCallFunction(functionName, params, listeners);
        } else {
            LogUtil.d(TAG, "onesdkCommonCallFunction :" + functionName + ": false");
        }
    }

    /**
     * Starts the task directly on the caller's thread, with no init, login or throttle checks.
     */
    public void submitChannelUserInfo(final OneSDKChannelUserInfo userInfo) {
        new ChannelUserInfoTask(gameActivity, userInfo).start();
    }

    /**
     * Returns an empty string rather than null when no UUID is available yet.
     */
    public String getDeviceUuid() {
        String uuid = DeviceUtils.getDeviceUUID(gameActivity);
        if (uuid == null) {
            LogUtil.e(TAG, "Please calling 'onesdkGetAppUUID' in or after OneSDK's callback method 'onInitSucceed'!");
            uuid = "";
        }
        return uuid;
    }

    /**
     * The callback is stored before the checks, so getPayCallback returns the latest one even when
     * this call is rejected. A throttled call fails silently, while failed init or login checks
     * show a toast and fire no callback.
     */
    public void pay(final OneSDKOrderParams orderParams,
                    final IOneSDKAPICallback.IPayCallback payCallback) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSDKCore.this.payCallback = payCallback;
                if (!checkInterval(Action.PAY) || !checkInit() || !checkLogin()) {
                    return;
                }

                startOrder(orderParams);
            }
        });
    }

    /**
     * Fills the fields a purchase lacks with defaults, for example vip "0" and level "0" when no
     * role is set. It then goes through pay, which posts again and applies the throttle; this
     * method does not throttle. A null conversion result still reaches pay, and startOrder then
     * rejects it with ParseException.
     */
    public void payWithPurchase(final OneSDKPurchaseInfo purchaseInfo,
                                final IOneSDKAPICallback.IPayCallback payCallback) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkInit() && checkLogin()) {
                    OneSDKOrderParams op = Purchase2PayParams.convert(purchaseInfo);
                    if (op != null) {
                        op.setExchangeRate(1);
                        op.setBalance("0");
                        op.setVip(roleInfo == null ? "0" : roleInfo.getVip());
                        op.setLv(roleInfo == null ? "0" : roleInfo.getLevel());
                        op.setPartyName("");
                        op.setCompany("");
                        op.setCurrencyName("");
                        op.setProductDesc(op.getProductName());
                        op.setAppName(PackageUtil.getAppLabel(getActivity()));
                    }
                    pay(op, payCallback);
                }
            }
        });
    }

    /**
     * Shown after a successful login and dismissed after logout; destroyFloatView is left to the
     * caller.
     */
    private void showFloatView() {
        channel.showFloatViewImpl();
    }

    private void dismissFloatView() {
        channel.dismissFloatViewImpl();
    }

    public void destroyFloatView() {
        channel.destroyFloatViewImpl();
    }

    /**
     * Runs the login task for the given Activity without the throttle, init or login checks that
     * login applies.
     */
    public void loginWithParams(final Activity activity, final BaseLoginParams baseLoginParams,
                                final IOneSDKChannelLogin channelLoginCallback) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LoginTask(activity, baseLoginParams, channelLoginCallback).start();
            }
        });
    }

    /**
     * Throttled and gated on init; the outcome reaches the game only through loginCallback.
     */
    public void login() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!checkInterval(Action.LOGIN) || !checkInit()) {
                    return;
                }
                InnerAnalyticsAPI.getInstance().logLoginBeginSDK();
                MonitorAnalytics.monitorLoginBegin();
                // The channel may answer on any thread, so each result handler that touches game
                // callbacks posts to the UI thread first.
                getChannel().onLoginImpl(new IChannelLogin() {
                    @Override
                    public void onCommonChannelLoginCancelled() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG, "onCommonChannelLoginCancelled");
                                MonitorAnalytics.monitorLoginCancel();
                                loginCallback.onLoginCancelled();
                            }
                        });
                    }

                    @Override
                    public void onCommonChannelLoginFail(final int errorCode, final String msg) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG, "onCommonChannelLoginFail errorCode :" + errorCode + "\tmsg :" + msg);

                                ToastUtil.makeToastChannelSDK(getActivity(), getChannelNameValue(), OneSDKLocalConfig.getInstance().CORE_LOGIN);
                                MonitorAnalytics.monitorLoginError(errorCode, msg);

                                loginCallback.onLoginFailed("CommonChannelLoginFail：msg = " + msg + "\terrorCode = " + errorCode);
                            }
                        });
                    }

                    // Only logged; the game hears the final result from onOneSDKLoginSucceed or
                    // onOneSDKLoginFail.
                    @Override
                    public void onCommonChannelLoginSucceed() {
                        LogUtil.d(TAG, "onCommonChannelLoginSucceed");
                    }

                    @Override
                    public void onOneSDKLoginFail(final int errorCode, final String msg) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG, "onOneSDKLoginFail errorCode :" + errorCode + "\tmsg :" + msg);

                                MonitorAnalytics.monitorLoginError(errorCode, msg);

                                loginCallback.onLoginFailed("OneSDKChannelLoginFail：msg = " + msg + "\terrorCode = " + errorCode);
                            }
                        });
                    }

                    @Override
                    public void onOneSDKLoginSucceed() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG, "onOneSDKLoginSucceed");

                                InnerAnalyticsAPI.getInstance().logLoginSuccessSDK();

                                // The role is cleared so data from a previous session does not
                                // carry into this login.
                                roleInfo = null;
                                loggedIn = true;
                                MonitorAnalytics.monitorLoginSuccess();

                                // User id and token are read from the shared account at this
                                // moment, before the float view is shown.
                                loginCallback.onLoginSucceed(getAccount().getUserId(), getAccount().getToken());
                                showFloatView();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Throttled and gated on both init and login; the channel's reply leads either to
     * completeLogout or to notifyLogoutFailed.
     */
    public void logout() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!checkInterval(Action.LOGOUT) || !checkInit() || !checkLogin()) {
                    return;
                }

                getChannel().onLogoutImpl(new IChannelLogout() {
                    @Override
                    public void onChannelLogoutFail(String msg) {
                        notifyLogoutFailed(msg);
                    }

                    @Override
                    public void onChannelLogoutSucceed() {
                        completeLogout();
                    }
                });
            }
        });
    }

    /**
     * Public so channel code can end a session itself. The init and login checks run on the
     * caller's thread before the post, and the post then clears login state, account and role
     * before notifying the game.
     */
    public void completeLogout() {
        if (!checkInit() || !checkLogin()) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InnerAnalyticsAPI.getInstance().logLogoutSDK();
                loggedIn = false;
                account = null;
                roleInfo = null;

                logoutCallback.onLogoutSucceed();
                dismissFloatView();
            }
        });
    }

    /**
     * Ignores the analytics gate, so SDK calls work once the splash and config gates succeed even
     * before analytics is ready. A failure also shows a toast.
     */
    private boolean checkInit() {
        if (splashStatus == Status.SUCCESS && configStatus == Status.SUCCESS) {
            return true;
        } else {
            LogUtil.d(TAG, "checkInit false");
            ToastUtil.makeToast(getActivity(), OneSDKLocalConfig.getInstance().CORE_NO_INIT);
            return false;
        }
    }

    /**
     * Same test as checkInit but without the toast, for callers that only need to query.
     */
    public boolean checkInitDone() {
        if (splashStatus == Status.SUCCESS && configStatus == Status.SUCCESS) {
            return true;
        } else {
            LogUtil.d(TAG, "checkInit false");
            return false;
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Shows a toast when not logged in, then returns the flag either way.
     */
    private boolean checkLogin() {
        if (!loggedIn) {
            LogUtil.d(TAG, "checkLogin false");
            ToastUtil.makeToast(getActivity(), OneSDKLocalConfig.getInstance().CORE_NO_LOGIN);
        }

        return loggedIn;
    }

    /**
     * Accepts an action only when more than 2000 ms have passed since its last accepted call, and
     * records the time only on acceptance. Example: accepted at 10000, a call at 11500 is rejected
     * (1500), and a call at 12001 passes (2001).
     */
    private boolean checkInterval(Action action) {
        long now = System.currentTimeMillis();
        long last = intervalMap.get(action) == null ? 0 : (long) intervalMap.get(action);
        boolean passed = (now - last) > 2000L;
        if (passed) {
            intervalMap.put(action, now);
        }
        LogUtil.d(TAG, "checkInterval result = " + passed);
        return passed;
    }

    /**
     * Overwrites every field on each init, so the shared object always reflects the latest init
     * values.
     */
    private void fillAppInfo() {
        if (appInfo == null) {
            appInfo = new OneSDKAppInfo();
        }
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        appInfo.setChannelId(channelId);
        appInfo.setChannelName(channelName);
        appInfo.setChannelVersion(channelVersion);
        appInfo.setLoginSchemeVersion(channel.getLoginSchemeVersion());
        appInfo.setPaySchemeVersion(channel.getPaySchemeVersion());
    }

    /**
     * Throws ParseException for a missing appInfo, account or params; this runs inside pay's
     * UI-thread Runnable. Params that fail validation end at once with a toast, onPayFailed with
     * an empty order id, and failure analytics.
     */
    private void startOrder(final OneSDKOrderParams orderParams) {
        if (appInfo == null) {
            throw new ParseException("appInfo is null");
        }
        if (account == null) {
            throw new ParseException("account is null");
        }
        if (orderParams == null) {
            throw new ParseException("orderParams is null");
        }

        InnerAnalyticsAPI.getInstance().logOrder_GameOrderStart(orderParams);
        MonitorAnalytics.monitorCreateOrder(orderParams.getProductId());

        if (!orderParams.validateParams()) {
            LogUtil.e(TAG, "onOneSDKPayOrderFailed : orderParams validate failed");

            ToastUtil.makeToastOneSDK(gameActivity, OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);

            payCallback.onPayFailed("", "onOneSDKPayOrderFailed : orderParams validate failed");
            InnerAnalyticsAPI.getInstance().logOrder_NotifyGameFail();

            MonitorAnalytics.monitorPayError(
                    orderParams.getProductId(),
                    "",
                    "orderParams validate failed");
            return;
        }

        // The channel can supply its own order params; a null result falls back to a default
        // wrapper around the game's params.
        BaseOrderParams baseOrderParams = getChannel().onPayInit(orderParams);
        if (baseOrderParams == null) {
            baseOrderParams = new DefaultOrderParams(orderParams);
        }

        LogUtil.d(TAG, "OneSDKOrderParams:" + SdkInfoFormatter.format(orderParams));

        // Looked up by reflection; on failure realName stays true and adult stays false
        boolean realName = true;
        boolean adult = false;
        try {
            // Each step is reached by name, so a missing class or method lands in the catch, which
            // takes both Exception and Error.
            Object fatigueApi = OneFunctionSDK.class.getMethod("fatigueAPI").invoke(null);
            Object obj = FatigueAPI.class.getMethod("getFatigueBaseInfo").invoke(fatigueApi);

            Method getRealUserApi = FatigueBaseInfo.class.getMethod("getRealUser");
            Method getAccountTypeApi = FatigueBaseInfo.class.getMethod("getAccountType");
            realName = ((int) getRealUserApi.invoke(obj) == 1);
            adult = ((int) getAccountTypeApi.invoke(obj) == 0);
        } catch (Exception | Error e) {
            e.printStackTrace();

        }
        // Only when getRealUser returns 1 and getAccountType returns 0 does the order go through
        // MinorTipsTask first. With the defaults above, a failed lookup skips that step and goes
        // straight to channel payment.
        if (realName && adult) {
            final BaseOrderParams finalBaseOrderParams = baseOrderParams;

            MinorTipsTask task = new MinorTipsTask(
                    gameActivity,
                    orderParams,
                    baseOrderParams,

                    new MinorTipsTask.PreOrderListener() {
                        @Override
                        public void onPreOrderPassed() {
                            // Once the tips step passes, payment continues exactly as in the
                            // direct branch.
                            startChannelPay(orderParams, finalBaseOrderParams);
                        }

                        @Override
                        public void onFail() {
                            LogUtil.d(TAG, "onOneSDKPayOrderFailed\tmsg :MinorOrderTips-dialog-fail");
                            ToastUtil.makeToastOneSDK(getActivity(), OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
                            payCallback.onPayFailed("", "onOneSDKPayOrderFail：msg = " + OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
                            InnerAnalyticsAPI.getInstance().logOrder_NotifyGameFail();

                            MonitorAnalytics.monitorPayError(orderParams.getProductId(), "", OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
                        }
                    });
            task.start();
        } else {
            startChannelPay(orderParams, baseOrderParams);
        }
    }

    /**
     * Builds the channel pay callback and the pay listener around this core and the game's params,
     * then starts the order task. The product id passed on comes from baseOrderParams, which may
     * differ from the game's own params.
     */
    private void startChannelPay(OneSDKOrderParams orderParams, BaseOrderParams baseOrderParams) {
        CommonChannelPayCallback callback = new CommonChannelPayCallback(this, orderParams);
        final String productId = baseOrderParams.getProductId();
        InnerAnalyticsAPI.getInstance().logOrder_OneOrderStart();
        new PayOrderTask(
                gameActivity,
                orderParams,
                baseOrderParams,
                new OneSDKPayListener(this, orderParams, callback, productId)).start();
    }

    /**
     * Creates an empty role on demand, so callers never get null.
     */
    public OneSDKRoleInfo getRoleInfo() {
        if (OneSDKCore.roleInfo == null) {
            synchronized (OneSDKCore.class) {
                OneSDKCore.roleInfo = new OneSDKRoleInfo();
            }
        }
        return OneSDKCore.roleInfo;
    }

    public long getPrevLoginTime() {
        return getAccount().getPrevLoginTime();
    }

    public boolean isNewUser() {
        return getAccount().isNewUser();
    }

    public void setLoginCallback(IOneSDKAPICallback.ILoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setLogoutCallback(IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /**
     * Restart events are logged only when the facade reports a non-zero app id.
     */
    public void onRestart() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OneSDKDevFacade.INSTANCE.getAppId() != 0) {
                    InnerAnalyticsAPI.getInstance().logStartGame();
                    InnerAnalyticsAPI.getInstance().onRestart();
                }
            }
        });
    }

    /**
     * Public so channel code can report a logout failure; the game callback is always invoked on
     * the UI thread.
     */
    public void notifyLogoutFailed(final String msg) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "onChannelLogoutFail msg :" + msg);
                logoutCallback.onLogoutFailed(msg);
            }
        });
    }

    /**
     * Creates an empty account on demand; getIp, getToken, getUserId and the other account getters
     * all go through here.
     */
    public OneSDKAccount getAccount() {
        if (OneSDKCore.account == null) {
            synchronized (OneSDKCore.class) {
                OneSDKCore.account = new OneSDKAccount();
            }
        }
        return OneSDKCore.account;
    }

    public String getToken() {
        return getAccount().getToken();
    }

    public String getUserId() {
        return getAccount().getUserId();
    }

    /**
     * These getters read appInfo, so before the first init they return 0 or an empty string.
     */
    public int getAppId() {
        return appInfo == null ? 0 : appInfo.getAppId();
    }

    public String getAppKey() {
        return appInfo == null ? "" : appInfo.getAppKey();
    }

    public int getChannelId() {
        return appInfo == null ? 0 : appInfo.getChannelId();
    }

    /**
     * For example, channel id 5 and CPS id 7 give "5_7"; before init the channel part is 0.
     */
    public String getUuidKey() {
        return getChannelId() + "_" + CpsUtil.getCpsId(gameActivity);
    }

    public String getChannelName() {
        return appInfo == null ? "" : appInfo.getChannelName();
    }

    /**
     * For example, channel name "abc" with id 5 gives "abc_5".
     */
    public String getChannelKey() {
        return getChannelName() + "_" + getChannelId();
    }

    public String getChannelVersion() {
        return appInfo == null ? "" : appInfo.getChannelVersion();
    }

    // loginScheme
    public String getLoginSchemeVersion() {
        return appInfo == null ? "" : appInfo.getLoginSchemeVersion();
    }

    // payScheme
    public String getPaySchemeVersion() {
        return appInfo == null ? "" : appInfo.getPaySchemeVersion();
    }

    /**
     * Checks null again inside the lock, so concurrent first calls share a single object.
     */
    public OneSDKOrderInfo getOrderInfo() {
        if (OneSDKCore.orderInfo == null) {
            synchronized (OneSDKCore.class) {
                if (OneSDKCore.orderInfo == null) {
                    OneSDKCore.orderInfo = new OneSDKOrderInfo();
                }
            }
        }
        return OneSDKCore.orderInfo;
    }

    public int getCpsId() {
        return CpsUtil.getCpsId(gameActivity);
    }

    public int getPlatformOs() {
        int platformOs = DeviceInfoUtil.getPlatformOs();
        // a platform code of 0 is reported as 2
        return platformOs == 0 ? 2 : platformOs;
    }

    public void setDebug(boolean enable) {
        LogUtil.setDebug(enable);
    }

    public boolean isDebug() {
        return LogUtil.isDebug();
    }

    private static Activity getActivity() {
        return gameActivity;
    }

    static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * Static accessor for other classes in this package; it returns whichever callback the latest
     * pay call stored.
     */
    static IOneSDKAPICallback.IPayCallback getPayCallback(OneSDKCore core) {
        return core.payCallback;
    }

    /**
     * Static access to the loaded channel without going through the instance.
     */
    static OneSDKChannelBase getChannel2() {
        return channel;
    }

    public HashMap getPayConfig() {
        return configReader.getPayConfig();
    }

    public HashMap getLoginConfig() {
        return configReader.getLoginConfig();
    }

    public HashMap getInitConfig() {
        return configReader.getInitConfig();
    }

    /**
     * Starts from an object whose three name fields all hold the channel's name. For channel ids
     * up to 100, an entry from ChannelsReader replaces it when one exists. getChannelId reads
     * appInfo, so before init the lookup uses id 0.
     */
    public com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel getChannelInfo() {
        com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel channel = new com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel();
        channel.setBiName(getChannelNameValue());
        channel.setChannelName(getChannelNameValue());
        channel.setChannelDesc(getChannelNameValue());

        if (getChannelId() <= 100) {
            ChannelsReader reader = new ChannelsReader();
            com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel configured = reader.getChannel(getChannelId());
            if (configured != null) {
                channel = configured;
            }
        }
        return channel;
    }

    public static String getConfigFileName() {
        return OneSDKCore.configFileName;
    }

    private static void setConfigFileName(String configFileName) {
        OneSDKCore.configFileName = configFileName;
    }

    /**
     * Swaps a null callback for a no-op, so channel implementations can call onComplete without
     * checking for null.
     */
    private IOneSDKAPICallback.ICompleteCallback nonNullCallback(IOneSDKAPICallback.ICompleteCallback callback) {
        return callback == null ? new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        } : callback;
    }

}
