/*
 * Shows a web page in a dialog fragment: it configures the WebView, checks the URL against allowed
 * domains, loads it, and later tears it down. The static factory copies parsed options into
 * setters and shows the dialog. onCreate, onCreateView (window flags, WebView setup, optional chat
 * panel) and onActivityCreated (load plus timeout timer) run in that order, and the bridge load
 * callbacks then resize and show the window. In off-screen mode a delayed handler task closes the
 * dialog unless a load callback clears the handler first. The dialog also hosts embedded players,
 * an image preview and a chat panel for the JS bridge.
 */
package com.wellevia.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.audio.IAudioPlayCallback;
import com.wellevia.activity.biz.ActivityConfigParser;
import com.wellevia.activity.biz.ShareCommunityManager;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.console.ConsolePopup;
import com.wellevia.activity.js.JsHandlerManager;
import com.wellevia.activity.jsbridge.JsBridgeCallbacks;
import com.wellevia.activity.jsbridge.WebViewBridgeManager;
import com.wellevia.activity.manager.ActivityResources;
import com.wellevia.activity.manager.ActivityStateManager;
import com.wellevia.activity.manager.DebugModeManager;
import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.ChatPicInfo;
import com.wellevia.activity.models.ColorConfig;
import com.wellevia.activity.models.ImagePreviewInfo;
import com.wellevia.activity.models.VideoPlayerInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.offline.OfflinePageManager;
import com.wellevia.activity.panel.view.panel.ChatInputPanel;
import com.wellevia.activity.panel.view.panel.ChatPanel;
import com.wellevia.activity.panel.view.panel.ChatPanelImpl;
import com.wellevia.activity.player.widget.WPLivePlayer;
import com.wellevia.activity.player.widget.WPVodPlayer;
import com.wellevia.activity.utils.CallbackUtils;
import com.wellevia.activity.utils.CutoutUtils;
import com.wellevia.activity.utils.LifecycleLogger;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.NetworkUtil;
import com.wellevia.activity.utils.WebViewUtils;
import com.wellevia.activity.video.live.LiveManager;
import com.wellevia.activity.video.vod.VodPlayerManager;
import com.wellevia.activity.widget.Brower;
import com.wellevia.activity.widget.ImagePreviewListView;
import com.wellevia.jsbridge.JsCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDialog extends BaseDialogFragment implements ActivityContainer {
    /**
     * Read from the "url" argument in onCreate and replaced by loadUrl2. onOpenExternalUrl falls
     * back to it when the bridge passes an empty URL.
     */
    private String url;
    /**
     * Set by setConfig before showing, or read back from the "config" parcel that
     * onSaveInstanceState writes when the fragment is recreated.
     */
    private ActivityConfig config;
    /**
     * Created on the main looper in onCreate and carries the delayed timeout-close tasks.
     * removeCallbacksAndMessages(null) cancels every pending task at once; close sets it to null.
     */
    private Handler handler;
    /**
     * True from onSaveInstanceState until the next onResume. dismissSafely reads it to choose the
     * dismiss variant.
     */
    private boolean saveState = false;
    private DismissListener listener;
    /**
     * 是否隐藏后台WebView加载
     */
    private boolean webViewHidden = false;
    /**
     * 离屏加载超时时间（秒）
     */
    private long offScreenTimeout = 5L;
    /**
     * 是否支持刘海屏适配
     */
    private boolean cutOutAdapt = false;
    /**
     * 是否是新页面
     */
    private boolean newActivity = false;
    /**
     * 是否提示webview即将关闭
     */
    private boolean closingNotice = false;
    /**
     * 是否是聊天模式
     */
    private boolean chatMode = false;
    /**
     * Created only in onCreateView when chat mode is on; its root then replaces the plain content
     * view. Many container callbacks delegate to it only when it is non-null.
     */
    private ChatPanel panel;
    /**
     * 是否是全屏模式
     */
    private boolean fullScreen = false;
    /**
     * 是否显示关闭按钮
     */
    private boolean showCloseIcon = false;
    /**
     * Passed to the browser in onActivityCreated; removeCloseArea later resets the browser's value
     * to an empty string.
     */
    private String closeNum = "";
    /**
     * Copied from the "webViewId" option by newInstance and returned unchanged by getWebViewId.
     */
    private String webViewId = "";
    /**
     * Created lazily on the first preview request and reused after that.
     */
    private ImagePreviewListView imagePreviewListView;
    /**
     * At most one vod player is attached at a time. closeVodPlayer clears this reference so
     * setVodPlayer can accept a new player.
     */
    private WPVodPlayer vodPlayer;
    /**
     * Same single-instance rule as the vod player, managed by setLivePlayer and closeLivePlayer.
     */
    private WPLivePlayer livePlayer;
    private boolean pendingDismiss = false;

    private int retryCount = 0;

    /**
     * Applies every option through a setter, then shows the dialog at once. handler is still null
     * at this point because onCreate has not run, so setOffScreenLoad posts no timer here; the
     * timer is posted in onActivityCreated instead. options must be non-null, since options.get is
     * called on it directly.
     */
    public static ActivityDialog newInstance(
            Activity activity,
            String url,
            Map<String, Object> options,
            ActivityConfig config
    ) {
        ActivityDialog dialog = new ActivityDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        // setConfig runs before setOffScreenLoad. Both call updateTouchOutside, and either one can
        // turn touch-outside on.
        dialog.setConfig(config);
        dialog.setOffScreenLoad(ActivityConfigParser.getOfflineCache(options),ActivityConfigParser.getTimeout(options));
        dialog.setCutOutAdapt(ActivityConfigParser.isCutOutAdapt(options));
        dialog.setNavigationBarHidden(ActivityConfigParser.isHideNavigationBar(options));
        dialog.setClosingNotice(ActivityConfigParser.isClosingNotice(options));
        dialog.setChatMode(ActivityConfigParser.isChatPage(options));
        dialog.setFullScreen(ActivityConfigParser.isFullscreen(options));
        dialog.setShowCloseIcon(ActivityConfigParser.isShowCloseButton(options));
        dialog.setCloseNum(ActivityConfigParser.getCloseNum(options));
        dialog.setWebViewId((String) options.get("webViewId"));
        dialog.setNotFocusMode(ActivityConfigParser.isNotFocusMode(options));
        dialog.show(activity.getFragmentManager(), "activity");
        return dialog;
    }

    /**
     * Sets only the URL. The caller must supply the config and show the dialog itself; without a
     * config, onCreateView skips WebView setup.
     */
    public static ActivityDialog newInstanceWithUrl(String url) {
        ActivityDialog dialog = new ActivityDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleLogger.log(LifecycleLogger.DEFAULT_TAG, "activity dialog lifecycle onCreate.");
        // Bound to the main looper so the delayed close runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        url = getArguments().getString("url");
        Logger.d("ActivityDialog onCreate " + url + ", getActivity() = " + getActivity());
        // On recreation, the config comes from the saved parcel rather than from setConfig, and
        // the state manager restores itself against the new activity.
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("config");
            ActivityStateManager.getInstance().restore(getActivity());
        }
    }

    /**
     * Derives the timeout in seconds. With network 1 and timeout 0 it is 5; with network 0 and
     * timeout 0 it is 0, which disables the timers; with network 0 and timeout 3 it is 3. The
     * timer is posted here only when the dialog already has a handler and its WebView is hidden.
     */
    public void setOffScreenLoad(int network, long timeout) {
        Logger.d("setOffScreenLoad:" + network + " timeout:" + timeout);
        offScreenLoad = network;
        //要有webViewOnScreenTimeout
        if (offScreenLoad > 0) {
            offScreenTimeout = timeout > 0 ? timeout : 5L;
        } else {
            offScreenTimeout = timeout > 0 ? timeout : 0L;
        }
        if (handler != null && webViewHidden && offScreenTimeout > 0) {
            Logger.d("setOffScreenLoad mHideDialog mOffScreenTimeOut = " + offScreenTimeout);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("OffScreenLoad mHideDialog mOffScreenTimeOut = " + offScreenTimeout);
                    // Reports load failure code -513 with the timeout value before closing.
                    ShareCommunityManager.getInstance().notifyShareFailed(-513, "load webview timeout, timeout = " + offScreenTimeout);
                    close();
                }
            }, offScreenTimeout * 1000L);
        }
        // A positive offScreenLoad also enables touch-outside, so the flag is recomputed after it
        // changes.
        updateTouchOutside();
    }

    public void setConfig(ActivityConfig config) {
        this.config = config;
        if (config != null) {
            // topLeftGravity (inherited) mirrors config.useByEngine.
            topLeftGravity = config.useByEngine;
        }
        updateTouchOutside();
    }

    /**
     * Works as a one-way latch: the flag is only ever set to true here and never cleared. It turns
     * on when off-screen loading is active or the config allows touch-outside.
     */
    private void updateTouchOutside() {
        if (canTouchOutside) {
            return;
        }
        if (offScreenLoad > 0 || (config != null && config.canTouchOutside)) {
            canTouchOutside = true;
            return;
        }
    }

    /**
     * Called from the page through the browser listener. An empty color is ignored;
     * Color.parseColor throws on strings it cannot parse, and that exception is caught and logged.
     */
    private void applyDialogBackground(String color) {
        Logger.d("setDialogBackground color=" + color);
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            Window w = getDialog().getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    public void setNavigationBarHidden(boolean hide) {
        Logger.d("hideNavigationBar:" + hide);
        // Stored in the inherited immersive field.
        immersive = hide;
    }

    public void setCutOutAdapt(boolean cutOutAdapt) {
        Logger.d("setCutOutAdapt:" + cutOutAdapt);
        this.cutOutAdapt = cutOutAdapt;
    }

    public void setNewActivity(boolean isNewActivity) {
        Logger.d("isNewActivity:" + isNewActivity);
        newActivity = isNewActivity;
    }


    @Override
    public void setClosingNotice(boolean closingNotice) {
        this.closingNotice = closingNotice;
    }

    public void setChatMode(boolean chatMode) {
        this.chatMode = chatMode;
    }

    /**
     * The fullScreen flag only affects window size; it is not what isFullScreen() reports. If the
     * WebView is already hidden, the window is given the same -1,-1 size that configureWebView
     * uses for full screen.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (this.webViewHidden && fullScreen) {
            setDialogSize(-1, -1);
        }
    }

    public void setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
    }

    public void setCloseNum(String closeNum) {
        this.closeNum = closeNum;
    }

    public void setWebViewId(String webViewId) {
        this.webViewId = webViewId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LifecycleLogger.log(LifecycleLogger.DEFAULT_TAG, "activity dialog lifecycle onCreateView start.");

        // The window flags are applied before super.onCreateView builds the content. A new
        // activity needs only API 28 and immersive mode; otherwise the activity must also use edge
        // cutout mode.
        if (newActivity) {
            if (Build.VERSION.SDK_INT >= 28 && null != getDialog() && null != getDialog().getWindow() && isImmersiveMode()) {
                Logger.d("onCreateView mIsNewActivity cutOutAdapt");
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
                com.cmic.gen.sdk.view.f.a(lp, 1);
                getDialog().getWindow().setAttributes(lp);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && null != getDialog() && null != getDialog().getWindow()) {
                if (CutoutUtils.isCutoutModeEdges(getActivity())) {
                    Logger.d("onCreateView isCutoutModeEdges");
                    if (isImmersiveMode()) {
                        Logger.d("onCreateView cutOutAdapt");
                        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        WindowManager.LayoutParams lp =  getDialog().getWindow().getAttributes();
                        com.cmic.gen.sdk.view.f.a(lp,1);
                        getDialog().getWindow().setAttributes(lp);
                    }
                }

            }
        }
        // configureWebView and the chat panel both run after the base content view has been
        // created.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        Logger.d("ActivityDialog mConfig=" + config);

        if (config != null) {
            Logger.d("ActivityDialog mConfig.x=" + config.mX + "mConfig.width=" + config.mWidth);
            configureWebView();
            // In chat mode the panel wraps the content view and its root is returned instead. Its
            // reset listener closes the whole dialog, and the close icon is shown only when
            // requested.
            if (isFullScreen()) {
                panel = new ChatPanelImpl(this, contentView, config, new ChatInputPanel.ResetListener(){
                    @Override
                    public void onReset() {
                        close();
                    }
                });
                if (showCloseIcon) {
                    panel.onShowCloseIcon();
                }
                return panel.root();
            }
        }
        LifecycleLogger.log(LifecycleLogger.DEFAULT_TAG, "activity dialog lifecycle onCreateView end.");
        return contentView;
    }

    /**
     * Closes the dialog when no WebView exists, because every later step dereferences it.
     */
    private void configureWebView() {
        if (browser == null || browser.getWebView() == null) {
            close();
            return;
        }
        browser.getWebView().getSettings().setAllowFileAccess(true);
        browser.getWebView().getSettings().setAllowContentAccess(true);

        // The existing user-agent string is extended by WebViewUtils.appendUserAgent rather than
        // replaced.
        String title = browser.getWebView().getSettings().getUserAgentString();
        browser.getWebView().getSettings().setUserAgentString(WebViewUtils.appendUserAgent(getActivity(), title));
        browser.getWebView().getSettings().setBuiltInZoomControls(config.mIsSupportZoom);
        browser.getWebView().getSettings().setDisplayZoomControls(false);
        browser.getWebView().getSettings().setUseWideViewPort(true);
        browser.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        browser.getWebView().getSettings().setDomStorageEnabled(config.mIsSupportDomStorage);
        // A fixed text zoom of 100 stops the system font scale from changing the page layout.
        browser.getWebView().getSettings().setTextZoom(100);
        // Of the two setCacheMode calls the later one takes effect, so pages load with
        // LOAD_NORMAL.
        browser.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        browser.getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        WebViewUtils.applySettings(browser.getWebView());

        Logger.d("mConfig (x,y)=(%d, %d), %d x %d",
                config.mX, config.mY, config.mWidth, config.mHeight);
        // Sizing applies only outside chat mode, where the panel owns the layout. An off-screen
        // load that is not hidden starts at 1x1 until onLoadFinish restores the real size;
        // fullScreen uses -1,-1; otherwise the config width and height are used.
        if (!isFullScreen()) {
            browser.setWebSize(config.mWidth, config.mHeight);
            //设置窗体位置
            setDialogPos(config.mX, config.mY, config.mWidth);

            if (offScreenLoad > 0 && !webViewHidden) {
                setDialogSize(1, 1);
            } else if (fullScreen) {
                setDialogSize(-1, -1);
            } else {
                setDialogSize(config.mWidth, config.mHeight);
            }
        }
        applyTouchOutsideFlags();
        browser.setOnBrowerListener(new Brower.BrowserListener() {
            @Override
            public void onClose() {
                close();
            }

            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                try {
                    startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    Logger.d("dialogStartActivityForResult e = " + e.getMessage());
                }
            }

            @Override
            public void onOpenExternalUrl(String url) {
                // An empty URL from the page falls back to the dialog's own URL.
                String currentUrl = TextUtils.isEmpty(url) ? ActivityDialog.this.url : url;
                Logger.d("currentUrl = " + currentUrl);
                openExternalUrl(currentUrl);
            }

            @Override
            public void onBackgroundColor(String color) {
                applyDialogBackground(color);
            }
        });

        // The page URL is written into the config before the bridge init call that receives this
        // config.
        config.mUrl = this.url;

        WebViewBridgeManager.getInstance().init(browser.getWebView(), config, this);
        WebViewBridgeManager.getInstance().setOnLoadListener(browser.getWebView(), new JsBridgeCallbacks.OnLoadListener() {
            @Override
            public void onLoadPageFinish() {
                Logger.d("onLoadPageFinish");
                // Off-screen mode defers showing to onLoadFinish; a hidden WebView stays hidden.
                if (offScreenLoad <= 0) {
                    if (!webViewHidden && getDialog() != null) {
                        getDialog().show();
                    }
                }
            }

            @Override
            public void onLoadStart(String url) {
                Logger.d("onLoadStart width = " + config.mWidth + ", height = " + config.mHeight);
            }

            @Override
            public void onLoadFinish(String url) {
                Logger.d("onLoadFinish width = " + config.mWidth + ", height = " + config.mHeight);
                // Clearing every handler task cancels the pending timeout close, so a page that
                // finishes within offScreenTimeout seconds keeps its dialog.
                handler.removeCallbacksAndMessages(null);
                if (offScreenLoad > 0) {
                    // 离屏加载模式为2时直接关闭
                    if (offScreenLoad == 2) {
                        close();
                        return;
                    }

                    // This restores the real size from the 1x1 off-screen placeholder, using the
                    // same branches as configureWebView. After this block the dialog is shown
                    // whether or not webViewHidden is set.
                    if (!isFullScreen()) {
                        if (fullScreen) {
                            setDialogSize(-1, -1);
                        } else {
                            setDialogPos(config.mX, config.mY, config.mWidth);
                            setDialogSize(config.mWidth, config.mHeight);
                        }
                    }
                }
                if (getDialog() != null) {
                    getDialog().show();
                }
                LifecycleLogger.log(LifecycleLogger.DEFAULT_TAG, "js2native renderPageComplete.");
            }

            @Override
            public void onLoadTimeOut(String url) {
                Logger.d("onLoadTimeOut width = " + config.mWidth + ", height = " + config.mHeight);
                // Cancels the timers, but closes with failure -513 only when a timeout is
                // configured.
                handler.removeCallbacksAndMessages(null);
                if (offScreenTimeout > 0) {
                    ShareCommunityManager.getInstance().notifyShareFailed(-513, "load webview timeout, timeout = " + offScreenTimeout);
                    close();
                }
            }
        });

        DebugModeManager.getInstance().applyDebugConfig(browser.getWebView(), config);

        // A chat session starts only when the service is enabled and chat mode is on; close
        // cancels it using the same WebView id lookup.
        if (config.serviceEnable && isFullScreen()) {
            ChatApi.getInstance().handleSession(JsHandlerManager.getInstance().getWebViewId(browser.getWebView()));
        }
    }

    /**
     * The URL loads only when it passes the security-domain check; otherwise a localized toast
     * appears and the dialog closes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LifecycleLogger.log(LifecycleLogger.DEFAULT_TAG, "activity dialog lifecycle onActivityCreated start.");

        if (NetworkUtil.isSecurityDomain(url, config.mWebSecurityDomains)) {
            Logger.d("onActivityCreated loadUrl: " + url);
            if (browser != null) {
                browser.setBarStyle(config.barStyle);
                browser.setSurvey(config.isSurvey);
                browser.setOfflineEnable(config.offlineEnable);
                browser.setCloseNum(closeNum, this);
                // With offline pages enabled, the offline manager's URL is loaded instead. When it
                // differs from the original, the bar style is still parsed from the original URL.
                if (config != null && config.offlineEnable) {
                    String currUrl = OfflinePageManager.getInstance().getOfflineUrl(browser.getContext().getApplicationContext(), url);
                    Logger.d("ActivityDialog onActivityCreated offlineUrl =" + currUrl);
                    browser.loadUrl(currUrl);
                    if (!TextUtils.isEmpty(url) && !url.equals(currUrl)) {
                        browser.parseBarStyle(url);
                    }
                } else {
                    browser.loadUrl(url);
                }
                applyWebBackground();
            }
            Logger.d("onActivityCreated mHandler = " + handler + ", mOffScreenTimeOut = " + offScreenTimeout);
            // With offScreenTimeout 5, this task runs after 5000 ms, reports -513 and closes,
            // unless onLoadFinish or onLoadTimeOut has already cleared the handler.
            if (handler != null && offScreenTimeout > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("OffScreenLoad mOffScreenTimeOut = " + offScreenTimeout);
                        ShareCommunityManager.getInstance().notifyShareFailed(-513, "load webview timeout, timeout = " + offScreenTimeout);
                        close();
                    }
                }, offScreenTimeout * 1000L);
            }
        } else {
            showToast(ActivityResources.getLocalizedString(getActivity(), "wp_act_security_domain_tip"));
            close();
        }
        LifecycleLogger.log(LifecycleLogger.DEFAULT_TAG, "activity dialog lifecycle onActivityCreated end.");
    }


    /**
     * DialogFragment.onStart shows the dialog, so a hidden WebView has to be hidden again after
     * it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (webViewHidden) {
            if (getDialog() != null) {
                getDialog().hide();
            }
        }
    }

    /**
     * Not-focus mode, set through setNotFocusMode into hideStatusBar, wins: the window becomes
     * unfocusable and undimmed. Otherwise, when touch-outside is on, FLAG_NOT_TOUCH_MODAL passes
     * touches outside the window to the activity behind, and dimming is removed.
     */
    private void applyTouchOutsideFlags() {
        Logger.d("canTouchOutside=" + (config != null && config.canTouchOutside) + ", mNotFocusMode = " + hideStatusBar);
        Window w = getDialog().getWindow();
        if (w != null) {
            if (hideStatusBar) {
                w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                if (canTouchOutside) {
                    w.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    Logger.d("setDialogTouchOutside canTouchOutside =" + config.canTouchOutside);
                }
            }
        }
    }

    /**
     * When any background is configured, the browser is made transparent so the window background
     * shows through. The window background is chosen in this order: hex color, then color int,
     * then drawable resource. A bad hex string throws inside the try and is only logged.
     */
    private void applyWebBackground() {
        if (config != null) {
            Logger.d("setWebBgConfig mBgImage=" + config.mBgImage + " mBgColor=" + config.mBgColor + " mBgColorHex=" + config.mBgColorHex);
            if (config.mBgImage > 0 || config.mBgColor > 0 || !TextUtils.isEmpty(config.mBgColorHex)) {
                try {
                    if (browser != null) {
                        browser.setTransparent();
                    }
                    Window w = getDialog().getWindow();
                    if (w != null) {
                        if (!TextUtils.isEmpty(config.mBgColorHex)) {
                            w.setBackgroundDrawable(new ColorDrawable(Color.parseColor(config.mBgColorHex)));
                        } else if (config.mBgColor > 0) {
                            w.setBackgroundDrawable(new ColorDrawable(config.mBgColor));
                        } else if (config.mBgImage > 0) {
                            w.setBackgroundDrawableResource(config.mBgImage);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }
        }
    }

    /**
     * Reports chat mode, not the fullScreen flag; every "isFullScreen()" check in this class means
     * the chat panel is active.
     */
    @Override
    public boolean isFullScreen() {
        return chatMode;
    }

    /**
     * Replaces the stored URL and clears the back history before loading. It returns false in
     * every case.
     */
    public boolean loadUrl2(String url1) {
        url = url1;
        if (browser != null && browser.getWebView() != null) {
            browser.clearHistory();
            browser.loadUrl(url);
        }
        return false;
    }

    /**
     * && binds tighter than ||, so this is true when either the config's cutOutAdapt or the local
     * cutOutAdapt is set.
     */
    @Override
    public boolean isImmersiveMode() {
        return config != null && config.cutOutAdapt || cutOutAdapt;
    }

    /**
     * Runs when nothing handled the back key, so back closes the dialog.
     */
    @Override
    public void onBackKeyUnhandled(){
        super.onBackKeyUnhandled();
        Logger.d("onBackKeyClose ActivityDialog");
        close();
    }

    /**
     * In chat mode the panel receives the result; otherwise the JS bridge for this WebView does.
     * Any exception closes the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (panel != null && isFullScreen()) {
                panel.onActivityResult(requestCode, resultCode, data);
            } else if (browser != null && browser.getWebView() != null) {
                WebViewBridgeManager.getInstance().onActivityResult(browser.getWebView(), requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.e("onActivityResult exception = " + e.getMessage());
            close();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. If no activity can handle it, the exception is caught and
     * logged.
     */
    public void openExternalUrl(String routerUrl) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri routerUri = Uri.parse(routerUrl);
        intent.setData(routerUri);
        Logger.d("ActivityDialog openOuter url=" + routerUrl);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("ActivityDialog openOuter" + e.getMessage());
        }
    }

    /**
     * Runs in this order: hide the console, warn the page when closingNotice is set, notify the
     * three config listeners, tear down, then release offline pages. It can be reached from
     * timeouts, the back key, the panel reset and the browser itself.
     */
    @Override
    public void close() {
        Logger.i("ActivityDialog close");
        // 取消控制台的显示
        ConsolePopup.getInstance().hide();

        if (closingNotice && config != null && config.mOnJsActionListener != null) {
            Logger.d("close webviewClosingSoon onJsAction");
            JSONObject data = new JSONObject();
            try {
                data.put("funcname", "custom");
                data.put("type", "webviewClosingSoon");
            } catch (JSONException ignored) {
            }
            // The callback ignores whatever the listener returns.
            config.mOnJsActionListener.onJsAction(data.toString(), new ResultCallBack() {
                @Override
                public void onResult(String s) {

                }

                @Override
                public void onResultMap(HashMap hashMap) {

                }
            });
        }
        if (config != null) {
            if (config.mOnWebCloseListener != null) {
                Logger.i("mOnWebCloseListener onWebClose");
                config.mOnWebCloseListener.onWebClose();
            }
            if (config.mOnSurveyCloseListener != null) {
                Logger.d("mOnSurveyCloseListener onWebClose");
                config.mOnSurveyCloseListener.onWebClose();
            }
            if (config.mOnWebCompleteListener != null) {
                Logger.d("mOnWebCompleteListener onComplete");
                config.mOnWebCompleteListener.onComplete();
            }
        }

        // 存在常驻对象时只清空并隐藏WebView，不销毁
        if (null != JsHandlerManager.getInstance().getKeepAliveHandler()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (null != getBrower() && getBrower().getWebView() != null) {
                getBrower().getWebView().stopLoading();
                getBrower().getWebView().loadUrl("about:blank");
                hideWebView();
            } else {
                dismissSafely();
            }
        } else if (browser != null) {
            try {
                closeVodPlayer();
                closeLivePlayer();
            } catch (Exception e) {
                Logger.e("ActivityView close player error. msg = " + e.getMessage());
            }
            // The session id must be looked up before JsHandlerManager.remove runs below.
            if (browser != null && browser.getWebView() != null) {
                ChatApi.getInstance().cancelSession(JsHandlerManager.getInstance().getWebViewId(browser.getWebView()));
            }
            // The dismiss is queued on the browser view 200 ms later, before the browser is closed
            // and dropped. After the browser is set to null, a repeated close skips this whole
            // branch.
            browser.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("close mSaveState=" + saveState);
                    dismissSafely();
                }
            }, 200L);
            if (browser != null && browser.getWebView() != null) {
                WebViewBridgeManager.getInstance().release(browser.getWebView());
                JsHandlerManager.getInstance().remove(browser.getWebView());
            }
            browser.close();
            browser = null;
            // Clearing the handler cancels any pending timeout close. Once it is null,
            // setOffScreenLoad can no longer post a timer.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        if (config != null && config.offlineEnable && getActivity() != null) {
            OfflinePageManager.getInstance().release(getActivity().getApplicationContext());
        }
    }

    /**
     * Only clears the flag; unlike showWebView it does not show the window.
     */
    public void markShowWebView() {
        Logger.d("markShowWebView");
        webViewHidden = false;
    }

    /**
     * Plain dismiss after onSaveInstanceState throws IllegalStateException, so
     * dismissAllowingStateLoss is used while saveState is set. Any remaining failure is logged.
     */
    public void dismissSafely() {
        try {
            if (saveState) {
                dismissAllowingStateLoss();
            } else {
                dismiss();
            }
        } catch (Exception e) {
            Logger.e("mSaveState=" + saveState + " message:" + e.getLocalizedMessage());
        }
    }

    /**
     * Hides the window but keeps the fragment; onStart keeps it hidden while the flag is set.
     */
    @Override
    public void hideWebView() {
        webViewHidden = true;
        Logger.d("hideWebView");
        if (null != getDialog()) {
            getDialog().hide();
        }
    }

    /**
     * In off-screen mode, showing is left to onLoadFinish.
     */
    @Override
    public void showWebView() {
        webViewHidden = false;
        Logger.d("showWebView getDialog() = " + getDialog() + ", mOffScreenLoad = " + offScreenLoad);
        if (offScreenLoad <= 0 && null != getDialog()) {
            getDialog().show();
        }
    }

    /**
     * Accepts a player only when none is held, or the held one has been detached, and the info has
     * a non-empty video list. Playback is posted so that it starts after the view has been added.
     * On false the player is not attached.
     */
    @Override
    public boolean setVodPlayer(WPVodPlayer player, final VodPlayerInfo info, RelativeLayout.LayoutParams layoutParams) {
        Logger.d("addVodPlayer player = " + player + ", mWPVodPlayer = " + vodPlayer);
        boolean canCreate = (vodPlayer != null && vodPlayer.getParent() == null) || vodPlayer == null;
        Logger.d("addVodPlayer canCreate = " + canCreate);
        if (canCreate && info != null && info.videoList != null && info.videoList.size() > 0) {
            vodPlayer = player;
            getContentContainer().addView(player, layoutParams);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        VodPlayerManager.getInstance().playVideo(vodPlayer, info);
                    } catch (Exception e) {
                        Logger.e("ActivityView setVodPlayer. msg = " + e.getMessage());
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean setLivePlayer(WPLivePlayer wpLivePlayer, final VideoPlayerInfo videoConfig, RelativeLayout.LayoutParams layoutParams) {
        Logger.d("setLivePlayer player = " + wpLivePlayer + ", mWPVodPlayer = " + vodPlayer);
        boolean canCreate = (livePlayer != null && livePlayer.getParent() == null) || livePlayer == null;
        Logger.d("setLivePlayer canCreate = " + canCreate);
        if (!canCreate) {
            return false;
        }
        livePlayer = wpLivePlayer;
        getContentContainer().addView(livePlayer, 0/*最底层*/, layoutParams);
        if (videoConfig.autoPlay) {// 自动播放
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d("setLivePlayer videoConfig.url = " + videoConfig.url);
                    livePlayer.startPlay(videoConfig.url);
                }
            });
        }
        return true;
    }

    /**
     * Stops, detaches and forgets the live player so setLivePlayer can accept a new one.
     */
    @Override
    public void closeLivePlayer() {
        if (livePlayer != null) {
            livePlayer.stopPlay();
            getContentContainer().removeView(livePlayer);
            livePlayer = null;
        }
    }

    /**
     * Stops, detaches and forgets the vod player so setVodPlayer can accept a new one.
     */
    @Override
    public void closeVodPlayer() {
        if (vodPlayer != null) {
            vodPlayer.stopPlay();
            getContentContainer().removeView(vodPlayer);
            vodPlayer = null;
        }
    }

    @Override
    public boolean setPreViewList(final ImagePreviewInfo info) {
        Logger.d("ImagePreviewListView setPreViewList. info = " + info);
        if (imagePreviewListView != null && imagePreviewListView.getVisibility() == View.VISIBLE) {
            return false;
        }
        Logger.d("ImagePreviewListView setPreViewList. mPreviewListView = " + imagePreviewListView);
        if (imagePreviewListView == null) {
            imagePreviewListView = new ImagePreviewListView(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            getContentContainer().addView(imagePreviewListView, layoutParams);
        }
        imagePreviewListView.setImgListUrl(info.imageUrls, info.current);
        imagePreviewListView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public ActivityConfig getConfig() {
        return this.config;
    }

    @Override
    public String getWebViewId() {
        return webViewId;
    }

    @Override
    public Brower getBrower() {
        return browser;
    }

    @Override
    public boolean isCurrentCutOutAdapt() {
        return isImmersiveMode();
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        Logger.d(text);
    }

    @Override
    public void removeCloseArea() {
        if (null == browser){
            return;
        }
        // set close num to empty, if want not set close region
        browser.setCloseNum("", null);
    }

    /**
     * Requires the chat panel, which exists only in chat mode, because the panel is dereferenced
     * directly.
     */
    @Override
    public int getKeyboardInputHeight() {
        return panel.getEmotionViewHeight();
    }

    @Override
    public int getChatPageLeftPicWidth() {
        if (panel != null) {
            return panel.getLeftPicWidth();
        }
        return 0;
    }

    @Override
    public void renderCustomerServicePageComplete(ColorConfig colorConfig) {
        if (panel != null) {
            panel.onPageComplete(colorConfig);
        }
    }

    @Override
    public void onDialogShown() {
        super.onDialogShown();
        if (panel != null) {
            panel.onViewShow(this);
        }
    }

    /**
     * Players and the image preview are added here: the panel root in chat mode, otherwise the
     * browser. Returns null once close has dropped the browser and there is no panel.
     */
    public ViewGroup getContentContainer() {
        if (panel != null && panel.root() != null) {
            return panel.root();
        }
        return browser;
    }

    @Override
    public Window getCurrentWindow() {
        return getDialog().getWindow();
    }

    @Override
    public Fragment getCurrentFragment() {
        return this;
    }

    @Override
    public void setChatPageLeftPicWidth(final ChatPicInfo picInfo) {
        if (panel != null && picInfo != null) {
            panel.doAfterGetJsPicWidth(picInfo.width);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vodPlayer != null) {
            VodPlayerManager.getInstance().pause();
        }
        if (livePlayer != null) {
            LiveManager.getInstance().pauseIfPlaying();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // State may be committed again after resuming, so normal dismiss is used again.
        saveState = false;
        if (vodPlayer != null) {
            VodPlayerManager.getInstance().resume();
        }
        if (livePlayer != null) {
            LiveManager.getInstance().resumePlayer();
        }
    }

    /**
     * The config parcel written here is read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState = true;
        Logger.v("onSaveInstanceState mDebug = " + (config == null ? "= null" : config.mDebug));
        outState.putParcelable("config", config);
    }

    @Override
    public void onDestroy() {
        try {
            closeVodPlayer();
            closeLivePlayer();
        } catch (Exception e) {
            Logger.e("ActivityDialog onDestroy close player error. msg = " + e.getMessage());
        }
        super.onDestroy();
        LifecycleLogger.end(LifecycleLogger.DEFAULT_TAG);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismiss3();
        }
        if (panel != null) {
            panel.onDetach();
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (panel != null) {
            panel.onStop();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 已有浏览器时重新配置WebView
            if (browser != null) {
                configureWebView();
            }

            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void customPlayAudioFile(final AudioPlayInfo info, final JsCallback callback) {
        Logger.d("customPlayAudioFile");
        if (isFullScreen()) {
            ActivitySDK.getInstance().voiceAPI().playAudioFile(info.path, new IAudioPlayCallback() {
                @Override
                public void onComplete(String path) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("path", info.path);
                        json.put("clientMsgId", info.clientMsgId);
                    } catch (JSONException ignored) {

                    }
                    CallbackUtils.success(json, callback);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    CallbackUtils.fail(errCode, errMsg, callback);
                }
            });
        }
    }

    @Override
    public void customStopPlayingAudio() {
        Logger.d("customStopPlayingAudio");
        if (isFullScreen()) {
            ActivitySDK.getInstance().voiceAPI().stopPlayingAudioFile();
        }
    }

    /**
     * Called from onDismiss before the chat panel is detached.
     */
    public interface DismissListener {
        void onDismiss3();
    }

    /**
     * Stored in the inherited hideStatusBar field, which applyTouchOutsideFlags reads as not-focus
     * mode.
     */
    public void setNotFocusMode(boolean notFocusMode) {
        this.hideStatusBar = notFocusMode;
    }

    @Override
    public void onBackKeyHandled() {
        JSONObject data = new JSONObject();
        Logger.d("sendGoBackEvent ActivityDialog");
        if (vodPlayer != null) {
            try {
                data.put("type", "onGoBack");
                JSONObject info = new JSONObject();
                info.put("playerType", "0");
                data.put("data", info);
            } catch (JSONException e) {
            }
            WebViewBridgeManager.getInstance().nativeToJsWithWebView(data.toString(), browser.getWebView());
            return;
        }
        if (livePlayer != null) {
            try {
                data.put("type", "onGoBack");
                JSONObject info = new JSONObject();
                info.put("playerType", "1");
                data.put("data", info);
            } catch (JSONException e) {
            }
            WebViewBridgeManager.getInstance().nativeToJsWithWebView(data.toString(), browser.getWebView());
            return;
        }
    }
}
