/*
 * Gates a user on a game server behind an activation code, either through its own dialogs or
 * through three headless query and exchange calls that report to caller-supplied callbacks.
 * showCertifyDialog shows a loading dialog, builds the input dialog with showDialog and starts
 * queryCdkey. Each server reply sets the shared state field and calls refreshUi, which renders
 * that state or closes the dialog. The confirm button then drives validateCdkey or a repeat query.
 * A single in-memory cacheInfo slot holds the last user and server pair that passed, so
 * showCertifyDialog and queryActCode can answer without a request, and the validating flag blocks
 * overlapping showCertifyDialog runs until refreshUi clears it.
 */
package com.brimemex.fatigue.cdkey;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.brimemex.fatigue.certify.verify.ToastUtil;
import com.brimemex.fatigue.cdkey.net.bean.CdkeyCacheInfo;
import com.brimemex.fatigue.cdkey.net.bean.PreQueryCdkey;
import com.brimemex.fatigue.cdkey.net.bean.QueryCdkey;
import com.brimemex.fatigue.cdkey.open.IExchangeActCodeCallback;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.cdkey.open.IPreQueryActCodeCallback;
import com.brimemex.fatigue.cdkey.open.IQueryActCodeCallback;
import com.brimemex.fatigue.request.ExchangeCdkeyRequest;
import com.brimemex.fatigue.request.PreQueryCdkeyRequest;
import com.brimemex.fatigue.request.QueryCdkeyRequest;
import com.brimemex.fatigue.util.DialogUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;
import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.fatigue.util.ResourceUtil;
import com.brimemex.userterm.util.DensityUtil;

public class CdkeyDialog {

    /**
     * Values of state, switched on in refreshUi. STATE_HIDE is the loading view inside the main
     * dialog, not a hidden dialog. STATE_PASS and STATE_CANCLE both end by dismissing the dialog.
     */
    private final int STATE_HIDE = 0; // 加载中
    private final int STATE_CDKEY = 1; // 激活码
    private final int STATE_PASS = 2; // 通过
    private final int STATE_RETRY = 3; // 重试
    private final int STATE_CANCLE = 4; // 取消

    /**
     * May be null; showCertifyDialog only logs that case, and every later use null-checks it.
     */
    private IOpenCdkeyCetifyCallback callback;
    private Context context;
    private Dialog dialog;
    private Dialog loadingDialog;
    private TextView titleView;
    private ImageView closeView;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private LinearLayout contentLayout;
    private ImageView timeoutImage;
    private EditText inputEdit;
    private TextView infoText;
    private Button confirmButton;

    /**
     * Request parameters captured by showCertifyDialog and reused by queryCdkey and validateCdkey.
     * userId and token are read once per showCertifyDialog call, so a later login change is not
     * seen until the next call.
     */
    private int gameId;
    private String appKey;
    private int serverId;
    private String userId;
    private String token;

    /**
     * Trimmed text from the input field, set by the confirm button before validateCdkey sends it
     * and reports it.
     */
    private String cdkey;
    private int state;
    /**
     * One slot only: saveCacheInfo replaces it, and showCertifyDialog clears it before each
     * networked run, so at most the latest passing user and server pair is remembered.
     */
    private CdkeyCacheInfo cacheInfo;

    /**
     * Pixel overrides for the dialog window, applied in showDialog only when both are non-zero;
     * both start at 0.
     */
    private int dialogWidth;
    private int dialogHeight;

    /**
     * Set true once showCertifyDialog commits to a run, and cleared at the top of every refreshUi
     * call, so any rendered outcome re-enables the entry point.
     */
    private boolean validating;
    /**
     * Controls only the toasts on exchange success and in handleCertifyFail; other toasts ignore
     * it.
     */
    private boolean showToast = true;

    public CdkeyDialog() {
    }

    /**
     * UI entry point. It returns early with a pass on a cache hit and returns early while a run is
     * in flight. Otherwise it ends with either a retry view (offline) or a query whose reply
     * decides the view.
     */
    public void showCertifyDialog(Context context, int gameId, int serverId, String appKey, IOpenCdkeyCetifyCallback callback) {
        // A null callback is not rejected; the flow continues and every result is silently
        // dropped.
        if (callback == null) {
            FatigueLogger.error("FatiguePlatform", "showCertifyDialog IOpenCdkeyCetifyCallback can't be NULL!!!");
        }

        this.context = context;
        this.gameId = gameId;
        this.serverId = serverId;
        this.appKey = appKey;
        this.userId = OneUtil.getUserId();
        this.token = OneUtil.getToken();
        this.callback = callback;

        FatigueLogger.debug("FatiguePlatform",
                "showCertifyDialog cdkey mUserId=" + userId + " mServerId=" + this.serverId);
        // The cache check below runs before the validating guard, so a cached pass is answered at
        // once even while another run is still in progress.
        if (cacheInfo != null) {
            FatigueLogger.error("FatiguePlatform",
                    "showCertifyDialog has cache cdkey mUserId=" + cacheInfo.getUserId() + " mServerId=" + cacheInfo.getServerId());
        }

        // 判断是否激活过
        if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.getUserId())
                && cacheInfo.getUserId().equals(this.userId) && cacheInfo.getServerId() == serverId) {
            // Cache hit: the cached user id must be non-empty and equal to the current one, and
            // the server id must match. Code 0 is then passed with no dialog and no request.
            if (callback != null) {
                callback.cdkeyPass(0, "激活成功");
            }
            return;
        }

        // A second call during a run is ignored with no callback, so the caller hears only the
        // first run's outcome.
        if (validating) {
            FatigueLogger.error("FatiguePlatform", "showCertifyDialog in validate!");
            return;
        }
        // The cache is cleared here so that a run ending in cancel or failure cannot leave an
        // earlier pass behind.
        validating = true;
        cacheInfo = null;

        // 1, 显示加载框
        loadingDialog = DialogUtil.createLoadingDialog(this.context, "正在加载，请稍后", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog != null) {
                    if (!ContextChecker.isValid("FatiguePlatform", CdkeyDialog.this.context)) {
                        FatigueLogger.error("FatiguePlatform", "showCertifyDialog dismiss context not invalid!!!");
                        return;
                    }

                    loadingDialog.dismiss();
                }
            }
        }, true, false, false, null);
        // If the context is no longer usable, validating is reset so a later call can start a new
        // run.
        if (!ContextChecker.isValid("FatiguePlatform", this.context)) {
            FatigueLogger.error("FatiguePlatform", "showCertifyDialog show context not invalid!!!");
            validating = false;
            return;
        }
        loadingDialog.show();

        // 2, 创建弹出框
        showDialog();

        // 3, 网络状况不好时直接提示网络错误
        if (NetworkUtil.getInstance(this.context).getNetworkType() == -1) {
            FatigueLogger.debug("FatiguePlatform", "showCertifyDialog Network error");
            // A network type of -1 is treated as offline. No request is made; STATE_RETRY plus
            // refreshUi dismisses the loading dialog and shows the main dialog with the timeout
            // text and a retry button.
            state = STATE_RETRY;
            infoText.setText("网络连接超时");
            refreshUi();

            // 上报网络异常打开retryView
            CdkeyEventReporter.INSTANCE.reportOpenCdKeyRetryView(this.context, "网络连接超时", -1);

            return;
        }

        // The true argument is only written to logs inside queryCdkey.
        queryCdkey(true);
    }

    /**
     * 预询问账号的激活码状态
     */
    public void queryPreQualification(Context context, int gameId, String appKey, int serverId,
                                          final IPreQueryActCodeCallback preQueryCallback) {
        // Uses only its parameters and no instance fields or UI, so it can run alongside a dialog
        // flow. An offline device fails at once with code -1.
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            FatigueLogger.debug("FatiguePlatform", "queryUserActiveQualification Network error");
            if (preQueryCallback != null) {
                preQueryCallback.onQueryFail(-1, "网络连接超时");
            }
            return;
        }
        PreQueryCdkeyRequest.create(context, gameId, serverId, appKey, new ApiCallback<PreQueryCdkey>() {

            @Override
            public void onFail(int code, String msg) {
                FatigueLogger.debug("FatiguePlatform", "queryUserActiveQualification onFail code=" + code + " msg=" + msg);
                if (preQueryCallback != null) {
                    // An empty server message is replaced by the generic service-error text, so
                    // the callback always gets a non-empty message.
                    preQueryCallback.onQueryFail(code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                }

            }

            @Override
            public void onSuccess(PreQueryCdkey response, String msg) {
                FatigueLogger.debug("FatiguePlatform",
                        "queryUserActiveQualification onSuccess code=" + JsonUtil.toJson(response) + ", msg=" + msg);
                // A reply without a result object counts as a failure with code -1 rather than a
                // success with null.
                if (response == null || response.getResult() == null) {
                    if (preQueryCallback != null) {
                        preQueryCallback.onQueryFail(-1, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                    }
                    return;
                }

                if (preQueryCallback != null) {
                    preQueryCallback.onQuerySuccess(response.getResult());
                }
            }

            @Override
            public void onError(int code, String msg) {
                FatigueLogger.debug("FatiguePlatform", "queryUserActiveQualification onError code=" + code + " msg=" + msg);
                if (preQueryCallback != null) {

                    // Codes -5, -3 and -2 have their message replaced by the network-timeout text;
                    // every other code keeps the server message.
                    if (code == -5 || code == -3 || code == -2) {
                        msg = "网络链接超时";
                    }
                    preQueryCallback.onQueryFail(code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                }

            }

        }).execute();
    }

    /**
     * 询问激活码
     */
    public void queryActCode(Context context, int gameId, String appKey, final int serverId, final IQueryActCodeCallback queryCallback) {

        // The begin event is reported on every call, including cache hits and offline returns.
        CdkeyEventReporter.INSTANCE.reportQueryActCodeBegin(context, OneUtil.getUserId());

        // 判断是否激活过
        if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.getUserId())
                && cacheInfo.getUserId().equals(OneUtil.getUserId()) && cacheInfo.getServerId() == serverId) {

            // The cache hit answers with the same false flag the server path uses when openActCode
            // is not 1, meaning no code entry is needed.
            FatigueLogger.debug("FatiguePlatform", "queryActCode cache query");
            if (queryCallback != null) {
                queryCallback.onQuerySuccess(false, 0, "激活成功");
            }
            return;
        }

        // 1, 网络状况不好时直接提示网络错误
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            // Offline returns code -1 before any request, and no error event is reported on this
            // path.
            FatigueLogger.debug("FatiguePlatform", "queryActCode Network error");
            if (queryCallback != null) {
                queryCallback.onQueryFail(-1, "网络连接超时");
            }
            return;
        }

        //2, 请求询问激活码接口
        QueryCdkeyRequest.create(context, gameId, serverId, appKey, OneUtil.getUserId(), OneUtil.getToken(), new ApiCallback<QueryCdkey>() {
            @Override
            public void onFail(int code, String msg) {
                FatigueLogger.debug("FatiguePlatform", "queryActCode onFail code=" + code + " msg=" + msg);
                if (queryCallback != null) {
                    // The report below repeats the empty-message fallback independently, so the
                    // callback and the report see the same text.
                    queryCallback.onQueryFail(code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                }

                // 上报服务异常错误
                CdkeyEventReporter.INSTANCE.reportQueryActCodeError(context, OneUtil.getUserId(), code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
            }

            @Override
            public void onSuccess(QueryCdkey response, String msg) {
                FatigueLogger.debug("FatiguePlatform",
                        "queryActCode onSuccess code=" + JsonUtil.toJson(response) + ", msg=" + msg);
                if (response == null || response.getResult() == null) {
                    if (queryCallback != null) {
                        // A missing result is reported as code -1 to both the callback and the
                        // error event.
                        queryCallback.onQueryFail(-1, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                    }

                    // 上报服务异常错误
                    CdkeyEventReporter.INSTANCE.reportQueryActCodeError(context, OneUtil.getUserId(), -1, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                    return;
                }

                // Only openActCode == 1 means a code is required. Any other value, including 0 or
                // an unexpected number, is treated as already activated and cached.
                if (response.getResult().getOpenActCode() == 1) {
                    //需要激活码
                    if (queryCallback != null) {
                        queryCallback.onQuerySuccess(true, 0, TextUtils.isEmpty(msg) ? "需要激活账号才可以登录，请输入激活码" : msg);
                    }
                    CdkeyEventReporter.INSTANCE.reportQueryActCodeFail(context, OneUtil.getUserId());
                } else {
                    //已领取激活码
                    if (queryCallback != null) {
                        // The cache is saved under the user id read when the reply arrives, not
                        // when the request was sent. If the user changed in between, the new user
                        // is cached.
                        queryCallback.onQuerySuccess(false, 0, TextUtils.isEmpty(msg) ? "激活成功" : msg);
                    }

                    // try to save cache info
                    saveCacheInfo(OneUtil.getUserId(), serverId);

                    CdkeyEventReporter.INSTANCE.reportQueryActCodeSuccess(context, OneUtil.getUserId());
                }
            }

            @Override
            public void onError(int code, String msg) {
                FatigueLogger.debug("FatiguePlatform", "queryActCode onError code=" + code + " msg=" + msg);
                if (queryCallback != null) {
                    // The timeout message swap happens only when a callback exists, so with a null
                    // callback the error event carries the raw server message.
                    if (code == -5 || code == -3 || code == -2) {
                        msg = "网络链接超时";
                    }
                    queryCallback.onQueryFail(code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                }

                // 上报服务异常错误
                CdkeyEventReporter.INSTANCE.reportQueryActCodeError(context, OneUtil.getUserId(), code,  TextUtils.isEmpty(msg) ? "服务异常" : msg);
            }
        }).execute();
    }

    /**
     * 兑换激活码
     * @param context 上下文
     * @param gameId  游戏ID
     * @param appKey  游戏KEY
     * @param serverId 服务器ID
     * @param actCode   激活码
     * @param exchangeCallback  激活码兑换结果回调
     */
    public void exchangeActCode(Context context, int gameId, String appKey, final int serverId, final String actCode, final IExchangeActCodeCallback exchangeCallback) {

        // The begin event is reported before the empty check, so an empty code still produces a
        // begin event with no matching result event.
        CdkeyEventReporter.INSTANCE.reportVerifyCdKeyBegin(context, OneUtil.getUserId(), actCode);

        // An empty or null code fails with -1 and no request is sent.
        if (TextUtils.isEmpty(actCode)) {
            if (exchangeCallback != null) {
                exchangeCallback.onExchangeFail(-1, "请输入激活码后再试");
            }
            return;
        }

        //1, 网络状态检查
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            // Offline fails with -1 before the request, without a fail event.
            FatigueLogger.debug("FatiguePlatform", "showCertifyDialog Network error");
            if (exchangeCallback != null) {
                exchangeCallback.onExchangeFail(-1, "网络连接超时");
            }
            return;
        }

        //2, 请求兑换激活码接口
        ExchangeCdkeyRequest.create(context, gameId, serverId, appKey, OneUtil.getUserId(), OneUtil.getToken(),
                actCode, new ApiCallback<BaseResponseCommon>() {

                    @Override
                    public void onFail(int code, String msg) {
                        FatigueLogger.debug("FatiguePlatform", "exchangeActCode onFail code=" + code + " msg=" + msg);
                        // The callback gets the fallback text for an empty message, but the fail
                        // event below receives the raw message.
                        if (exchangeCallback != null) {
                            exchangeCallback.onExchangeFail(code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                        }

                        // 记录游戏内兑换激活码错误
                        CdkeyEventReporter.INSTANCE.reportVerifyCdKeyFail(context, OneUtil.getUserId(), actCode, code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponseCommon t, String msg) {
                        FatigueLogger.debug("FatiguePlatform", "exchangeActCode onSuccess code=" + JsonUtil.toJson(t) + " msg=" + msg);
                        if (exchangeCallback != null) {
                            // The callback runs before the cache is saved, so a callback that
                            // synchronously calls queryActCode would not yet get a cache hit.
                            exchangeCallback.onExchangeSuccess();
                        }
                        saveCacheInfo(OneUtil.getUserId(), serverId);

                        // 记录游戏内兑换激活码成功
                        CdkeyEventReporter.INSTANCE.reportCdKeyVerifySuccessEvent(context, OneUtil.getUserId(), actCode);


                    }

                    @Override
                    public void onError(int code, String msg) {
                        FatigueLogger.debug("FatiguePlatform", "exchangeActCode onError code=" + code + " msg=" + msg);
                        // The timeout text replaces the message before both the callback and the
                        // fail event, unlike the query path, which swaps it only for the callback.
                        // The code itself is passed through unchanged.
                        if (code == -5 || code == -3 || code == -2) {
                            msg = "激活失败，验证超时，请稍后重试";
                        }
                        if (exchangeCallback != null) {
                            exchangeCallback.onExchangeFail(code, TextUtils.isEmpty(msg) ? "服务异常" : msg);
                        }

                        // 记录游戏内兑换激活码错误
                        CdkeyEventReporter.INSTANCE.reportVerifyCdKeyFail(context, OneUtil.getUserId(), actCode, code, msg);
                    }
                })
                .execute();
    }

    /**
     * Builds a fresh dialog on every call: it inflates a host override layout or the library
     * default, binds views and listeners, and sizes the window. It does not show the dialog;
     * refreshUi calls show when rendering a state.
     */
    private void showDialog() {
        try {
            // A dialog still showing from an earlier run is dismissed and dropped. With an invalid
            // context the method returns before building anything, so the old view fields stay
            // bound.
            if (dialog != null && dialog.isShowing()) {

                if (!ContextChecker.isValid("FatiguePlatform", context)) {
                    FatigueLogger.error("FatiguePlatform", "createCdkeyDialog context not invalid!!!");
                    return;
                }
                dialog.dismiss();

                dialog = null;
            }
        } catch (Exception e) {
            // Dismiss failures are only printed, so building continues.
            e.printStackTrace();
        }

        dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        // A host app can supply its own layout under the first name. A missing or failing lookup
        // leaves 0, which triggers the library layout below.
        int customResourceLayoutId = 0;
        try {
            customResourceLayoutId = ResourceUtil.getResourceId(context, "game_one_sdk_fatigue_cdkey_input_dialog", "layout");
            Log.d("FatiguePlatform",
                    "showUserTermView customResourceLayoutId=" + customResourceLayoutId);
        } catch (Exception e) {
            Log.d("FatiguePlatform",
                    "showUserTermView customEResourceLayoutId=" + customResourceLayoutId);
        }

        // Any non-positive id falls back to the library default layout.
        if (customResourceLayoutId <= 0) {
            int defaultResourceLayoutId = ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_input_dialog", "layout");
            Log.d("FatiguePlatform",
                    "showUserTermView defaultResourceLayoutId=" + defaultResourceLayoutId);
            customResourceLayoutId = defaultResourceLayoutId;
        }

        // Inflating with a null root means the root view's own layout size attributes are not
        // applied; the window size set below governs instead.
        View view = inflater.inflate(customResourceLayoutId, null);
        // Both layouts must define every id looked up here; the listeners and refreshUi
        // dereference these views without null checks.
        closeView = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_close", "id"));
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close sets the cancel state. refreshUi then reports cdkeyFail with -1000 and
                // dismisses the dialog.
                state = STATE_CANCLE;
                refreshUi();

                // 关闭弹窗点击事件上报
                CdkeyEventReporter.INSTANCE.reportClickCdKeyCloseButton(context);
            }
        });
        titleView = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_title", "id"));
        loadingLayout = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_loading", "id"));
        contentLayout = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_layout", "id"));
        timeoutImage = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_timeout_img", "id"));
        inputEdit = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_input_edit", "id"));
        infoText = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_info_text", "id"));
        confirmButton = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_confirm_button", "id"));
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button acts only in the code-entry and retry states; clicks while loading
                // are ignored.
                if (state == STATE_CDKEY) {
                    // An empty trimmed input only shows a toast and stays in code entry. The
                    // submit click is reported in both cases.
                    cdkey = inputEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(cdkey)) {
                        state = STATE_HIDE;
                        refreshUi();
                        validateCdkey();
                    } else {
                        ToastUtil.showToast(context, "请输入激活码");
                    }

                    // 确认按钮点击上报
                    CdkeyEventReporter.INSTANCE.reportClickCdKeySubmitButton(context);

                } else if (state == STATE_RETRY) {
                    CdkeyEventReporter.INSTANCE.reportClickCdKeyRetryButton(context);

                    // Retry while still offline re-renders the retry view with the timeout text
                    // and sends no request.
                    if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
                        FatigueLogger.debug("FatiguePlatform", "STATE_RETRY click Network error");
                        state = STATE_RETRY;
                        infoText.setText("网络连接超时");
                        refreshUi();
                        return;
                    }

                    // Switching to STATE_HIDE first shows the loading view while the repeat query
                    // runs.
                    state = STATE_HIDE;
                    refreshUi();
                    queryCdkey(true);
                }

            }
        });

        // set state init
        state = STATE_HIDE;

        // A custom typeface is optional. loadingText is looked up only when one exists, so it
        // stays null otherwise.
        Typeface typeface = ResourceUtil.getTypeface(context.getApplicationContext());
        if (typeface != null) {
            titleView.setTypeface(typeface);
            inputEdit.setTypeface(typeface);
            infoText.setTypeface(typeface);
            confirmButton.setTypeface(typeface);

            loadingText = view.findViewById(ResourceUtil.getResourceId(context, "lib_fatigue_cdkey_loading_text", "id"));
            if (loadingText != null) {
                loadingText.setTypeface(typeface);
            }
        }

        // The dialog cannot be closed by outside touches or the back key; the close view and a
        // server result are the only ways out.
        dialog.setContentView(view);
        // 点击外部不可消失
        dialog.setCanceledOnTouchOutside(false);
        // 点击返回键不可消失
        dialog.setCancelable(false);

        // Starts from the window's current attributes so that only width and height are changed.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            lp.copyFrom(window.getAttributes());
            int width = 0;
            // Landscape uses a fixed 390 by 330 dp. Portrait uses the full screen width minus 20
            // dp. For example, a 1080 px wide screen at density 3 gives 1080 - 60 = 1020 px wide
            // and 990 px tall.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                lp.width = DensityUtil.dip2px(context, 390);
                lp.height = DensityUtil.dip2px(context, 330);
            } else {
                WindowManager wm = (WindowManager) context.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;

                lp.width = width - ResourceUtil.dp2px(context, 20);
                lp.height = ResourceUtil.dp2px(context, 330);
            }

            // Non-zero overrides replace both computed sizes, whatever the orientation.
            if (dialogWidth != 0 && dialogHeight != 0) {
                FatigueLogger.debug("FatiguePlatform", "mDialogWidth=" + dialogWidth + " mDialogHeight=" + dialogHeight);
                lp.width = dialogWidth;
                lp.height = dialogHeight;
            }

            FatigueLogger.debug("FatiguePlatform", "lp.width=" + lp.width + " lp.height=" + lp.height);
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // Fullscreen keeps the status bar hidden while the dialog is up.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The enter animation style is also looked up by name, so a host can replace it.
            window.setWindowAnimations(
                    ResourceUtil.getResourceId(context, "LibFatigueCdkeyDialog_EnterAnimationDialog", "style"));
        }
    }

    /**
     * With no app key it shows a toast and closes as a pass, but the host callback is not invoked
     * on this path.
     */
    private void queryCdkey(final boolean requestForeground) {
        if (TextUtils.isEmpty(appKey)) {
            ToastUtil.showToast(context, "请先初始化SDK");
            state = STATE_PASS;
            refreshUi();
            return;
        }

        // Sends the user id and token captured by showCertifyDialog, not the current ones.
        QueryCdkeyRequest.create(context, gameId, serverId, appKey,
                userId, token, new ApiCallback<QueryCdkey>() {

                    @Override
                    public void onFail(int code, String msg) {
                        FatigueLogger.debug("FatiguePlatform", "QueryCdkeyTask onFail code=" + code + " msg="
                                + msg + " \n requestForeground=" + requestForeground);
                        // The state must be set before showInfoText, because that method ends by
                        // calling refreshUi.
                        state = STATE_RETRY;

                        showInfoText(code, msg);

                        // 上报服务异常打开retryView
                        CdkeyEventReporter.INSTANCE.reportOpenCdKeyRetryView(context, msg, code);
                    }

                    @Override
                    public void onSuccess(QueryCdkey response, String msg) {
                        FatigueLogger.debug("FatiguePlatform", "QueryCdkeyTask onSuccess code="
                                + JsonUtil.toJson(response) + ", msg=" + msg + ", requestForeground=" + requestForeground);

                        // A missing result shows the retry view. The retry-view event reports code
                        // 0, although -1 is used for the info text.
                        if (response == null || response.getResult() == null) {
                            state = STATE_RETRY;
                            showInfoText(-1, msg);

                            // 上报服务异常打开retryView
                            CdkeyEventReporter.INSTANCE.reportOpenCdKeyRetryView(context, msg, 0);

                        } else if (response.getResult().getOpenActCode() == 1) {
                            //需要激活码
                            state = STATE_CDKEY;
                            // The server prompt is used when present, otherwise the default
                            // code-entry prompt.
                            infoText.setText(TextUtils.isEmpty(response.getResult().getActCodePrompt()) ?
                                    "需要激活账号才可以登录，请输入激活码" : response.getResult().getActCodePrompt());

                            // 上报激活码界面展示
                            CdkeyEventReporter.INSTANCE.reportOpenCdKeyView(context);

                        } else {
                            //已领取激活码
                            state = STATE_PASS;
                            // An activated user passes with code 0 and is cached, and the
                            // refreshUi call below then dismisses the dialog.
                            if (callback != null) {
                                callback.cdkeyPass(0, "激活成功");
                            }

                            // try to save cache info
                            saveCacheInfo(userId, serverId);
                        }

                        // One render for all branches. The missing-result branch has already
                        // rendered inside showInfoText, so it renders twice with the same state.
                        refreshUi();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        FatigueLogger.debug("FatiguePlatform", "QueryCdkeyTask onError code=" + code + " msg=" + msg + " \n requestForeground=" + requestForeground);
                        // Every error shows the retry view. Only code -5 gets special text, in
                        // showInfoText.
                        state = STATE_RETRY;
                        // 每次进来都弹，无论哪种错误
                        showInfoText(code, msg);

                        // 上报服务异常打开retryView
                        CdkeyEventReporter.INSTANCE.reportOpenCdKeyRetryView(context, msg, code);
                    }
                })
                .execute();
    }

    /**
     * Exchanges the entered code. Failures return to the code-entry view through
     * handleCertifyFail, and success closes the dialog.
     */
    private void validateCdkey() {

        // Offline shows a toast and returns to code entry with the input kept, because the loading
        // view was shown before this call.
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            FatigueLogger.debug("FatiguePlatform", "showCertifyDialog Network error");
            ToastUtil.showToast(context, "网络连接超时");
            state = STATE_CDKEY;
            refreshUi();
            return;
        }

        ExchangeCdkeyRequest.create(context, gameId, serverId, appKey, userId, token, cdkey, new ApiCallback<BaseResponseCommon>() {

            @Override
            public void onFail(int code, String msg) {
                FatigueLogger.debug("FatiguePlatform", "doCdkeyVadliate onFail code=" + code + " msg=" + msg);
                // handleCertifyFail notifies the callback and keeps the dialog open for another
                // try.
                handleCertifyFail(code, msg);

                // 记录游戏内兑换激活码错误
                CdkeyEventReporter.INSTANCE.reportVerifyCdKeyFailEvent(context, userId, cdkey);
            }

            @Override
            public void onSuccess(BaseResponseCommon t, String msg) {
                FatigueLogger.debug("FatiguePlatform",
                        "ExchangeCdkeyTask onSuccess code=" + JsonUtil.toJson(t) + " msg=" + msg);
                // Order on success: host callback, dismissal through STATE_PASS, optional toast,
                // success event, then cache save.
                if (callback != null) {
                    callback.cdkeyPass(0, "激活成功");
                }
                state = STATE_PASS;
                refreshUi();

                if (showToast) {
                    ToastUtil.showToast(context, TextUtils.isEmpty(msg) ? "激活成功" : msg);
                }

                // 记录游戏内兑换激活码成功
                CdkeyEventReporter.INSTANCE.reportVerifyCdKeySuccess(context, userId, cdkey);

                saveCacheInfo(userId, serverId);
            }

            @Override
            public void onError(int code, String msg) {
                FatigueLogger.debug("FatiguePlatform", "doCdkeyVadliate onError code=" + code + " msg=" + msg);
                // Codes -5, -3 and -2 reach the callback as 10000 with the timeout text; other
                // codes pass through as received.
                if (code == -5 || code == -3 || code == -2) {
                    code = 10000;
                    msg = "激活失败，验证超时，请稍后重试";
                }
                handleCertifyFail(code, msg);

                // 记录游戏内兑换激活码错误
                CdkeyEventReporter.INSTANCE.reportVerifyCdKeyFailEvent(context, userId, cdkey);
            }
        }).execute();
    }

    /**
     * Central renderer, called after every state change. With an invalid context it returns before
     * the switch, so no views change and a cancel does not reach the callback.
     */
    private void refreshUi() {
        // Any render marks the run as finished, so showCertifyDialog can be entered again.
        validating = false;

        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The main dialog is shown on every render, even for pass and cancel, which dismiss it
        // again just below.
        if (dialog != null) {

            if (!ContextChecker.isValid("FatiguePlatform", context)) {
                FatigueLogger.error("FatiguePlatform", "switchUiSate context not invalid!!!");
                return;
            }

            dialog.show();
        }

        switch (state) {
            // The loading view hides the close button, so a pending request cannot be cancelled
            // from the dialog.
            case STATE_HIDE:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("激活码");

                closeView.setVisibility(View.GONE);

                loadingLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                break;
            // Existing info text, such as the server prompt or an earlier message, is kept; the
            // default prompt is used only when it is empty.
            case STATE_CDKEY:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("填写激活码");

                closeView.setVisibility(View.VISIBLE);

                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                inputEdit.setVisibility(View.VISIBLE);
                timeoutImage.setVisibility(View.GONE);

                confirmButton.setText("确认");
                if (TextUtils.isEmpty(infoText.getText())) {
                    infoText.setText("需要激活账号才可以登录，请输入激活码");
                }
                infoText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            // Retry reuses the text already set by showInfoText or the offline paths, and swaps
            // the input field for the timeout image.
            case STATE_RETRY:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("填写激活码");

                closeView.setVisibility(View.VISIBLE);

                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                inputEdit.setVisibility(View.GONE);
                timeoutImage.setVisibility(View.VISIBLE);

                confirmButton.setText("重试");
                infoText.setGravity(Gravity.CENTER);
                break;
            // No break: the cancel case reports cdkeyFail with -1000 and then falls into the pass
            // case to dismiss the dialog.
            case STATE_CANCLE:
                if (callback != null) {
                    callback.cdkeyFail(-1000, "激活过程已取消，请稍后重试。");
                }
            case STATE_PASS:
            default:
                if (dialog != null && dialog.isShowing()) {

                    if (!ContextChecker.isValid("FatiguePlatform", context)) {
                        FatigueLogger.error("FatiguePlatform", "switchUiSate context not invalid!!!");
                        return;
                    }

                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * A failure is reported to the host but returns the dialog to code entry, so the host may get
     * several cdkeyFail calls in one run before a pass or cancel.
     */
    private void handleCertifyFail(int code, String msg) {
        if (callback != null) {
            callback.cdkeyFail(code, msg);

        }
        // An empty message still produces a toast, with an empty string.
        if (showToast) {
            ToastUtil.showToast(context, TextUtils.isEmpty(msg) ? "" : msg);
        }

        state = STATE_CDKEY;
        refreshUi();
    }

    /**
     * Sets the info text and then renders, so callers must set state first. Only -5 is
     * special-cased here; for example, onError(-3, "x") from queryCdkey shows "x".
     */
    private void showInfoText(int code, String msg) {
        switch (code) {
            case -5:
                infoText.setText("网络链接超时");
                break;
            default:
                if (!TextUtils.isEmpty(msg)) {
                    infoText.setText(msg);
                } else {
                    infoText.setText("服务异常");
                }
                break;
        }

        refreshUi();
    }

    /**
     * Replaces the single cached pair; no persistence is done here, so the cache lasts only as
     * long as this instance.
     */
    private void saveCacheInfo(String userId, int serverId) {
        cacheInfo = new CdkeyCacheInfo(userId, serverId);
    }

    /**
     * Affects only the success and failure toasts of the exchange. The empty-input, offline and
     * missing-app-key toasts always show.
     */
    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

}
