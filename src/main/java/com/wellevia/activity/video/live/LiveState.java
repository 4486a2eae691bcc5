/*
 * Static state and operations for a single live-show overlay in an activity. `openLiveShowView`
 * inflates a container layout, finds the `LiveShowView` inside it, keeps that view through a weak
 * reference and adds the container as content. Later calls reach the view through that reference
 * and do nothing once it is gone. Shared statics (`config`, `halfScreen`, `playerScreenPercent`,
 * `containerMode`, `containerView`, `liveWebViewId`) tie opening, video placement, visibility,
 * offsets and teardown together. `PlayerController` is paused, resumed or released alongside
 * visibility changes. WebView error callbacks route to `showErrorLayout`.
 */
package com.wellevia.activity.video.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.js.JsHandlerManager;
import com.wellevia.activity.jsbridge.WebViewBridgeManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.DensityUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.NetworkUtil;
import com.wellevia.activity.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LiveState {

    /**
     * Weak so the view does not outlive its activity through this static. Every use checks both
     * the reference and `get()` for null. It is a raw type and is cast to `LiveShowView` at each
     * use.
     */
    private static WeakReference liveShowViewRef;
    /**
     * The config last accepted by `openLiveShowView`. Its `liveUrl` decides whether an existing
     * view is reused. Only `closeLiveShowView(true)` clears it.
     */
    public static LiveInnerConfig config;
    /**
     * Default 80. A config overwrites it only when the config's own value is nonzero.
     */
    public static int playerScreenPercent = 80;
    public static boolean halfScreen = false;
    /**
     * Starts at 0. `addVideo` sets it to 1 for video placed in the `LiveShowView` and to 2 for
     * video placed in the container's player layout. Only mode 2 lets visibility and full-screen
     * changes drive the VOD player.
     */
    private static int containerMode;
    /**
     * The inflated root, held separately from the view reference so it can still be detached after
     * the `LiveShowView` has been removed from it.
     */
    private static View containerView;
    /**
     * Bridge id of the live WebView. It is filled in after the view is added, used by
     * `closeLiveShowView` to close the bridge, and then reset to "".
     */
    private static String liveWebViewId = "";
    /**
     * Colour saved by `toggleWebViewBackground` when hiding. Its default of 0 equals
     * `Color.TRANSPARENT`, which is read as "nothing saved".
     */
    static int backgroundColor;

    public static String getLiveWebViewId() {
        return liveWebViewId;
    }

    /**
     * Returns the argument it was given, not a previous value.
     */
    public static String setLiveWebViewId(String liveWebViewId) {
        LiveState.liveWebViewId = liveWebViewId;
        return liveWebViewId;
    }

    /**
     * Pushes the value to the live view if one exists. Otherwise it is only stored for later use.
     */
    public static void setPlayerScreenPercent(int screenPercent) {
        LiveState.playerScreenPercent = screenPercent;
        if (liveShowViewRef != null && liveShowViewRef.get() != null) {
            ((LiveShowView) liveShowViewRef.get()).OnUpdateInfo("", playerScreenPercent, halfScreen);
        }
    }

    /**
     * Takes one of three paths. If the URL matches and the view is alive, the view is reused. If
     * the URL matches but the reference is lost, the view is re-bound by finding it in the
     * activity by id. Otherwise a new container is inflated. The reuse paths refresh the view only
     * when `halfScreen` changed, and they skip resuming while the player is in float-window mode.
     */
    public static void openLiveShowView(Activity activity, final LiveInnerConfig config) {
        if (activity == null || config == null) {
            Logger.e("Activity or config cannot be null!");
            return;
        }

        if (TextUtils.isEmpty(config.liveUrl)) {
            Logger.e("method openLiveShowView  necessary param cannot be null");
            return;
        }

        // Only `liveUrl` is compared. Other differing config fields do not trigger re-inflation;
        // `halfScreen` is the one field the reuse paths act on.
        if (LiveState.config != null && TextUtils.equals(LiveState.config.liveUrl, config.liveUrl)) {
            if (liveShowViewRef != null && liveShowViewRef.get() != null) {
                Logger.d("LIVE_SHOW_VIEW exist.");
                if (LiveState.config.halfScreen != config.halfScreen) {
                    halfScreen = config.halfScreen;
                    ((LiveShowView) liveShowViewRef.get()).OnUpdateInfo(config.getLiveUrl(), playerScreenPercent, config.halfScreen, false, false);
                }
                LiveState.config = config;
                // In float-window mode the new config is stored but the overlay is not shown
                // again.
                if (PlayerController.getInstance().isFloatWindow()) {
                    return;
                }
                resumeLiveShow();
                updateLiveShowState(true);
                return;
            }

            // 此时liveShowViewRef为空，但页面中可能已经存在LiveShowView
            View existView = activity.findViewById(ResourceUtils.getId(getContext(), "gamediyview"));
            if (existView != null) {
                Logger.d("find view gamediyview.");
                liveShowViewRef = new WeakReference<>((LiveShowView) existView);
                if (LiveState.config.halfScreen != config.halfScreen) {
                    halfScreen = config.halfScreen;
                    ((LiveShowView) liveShowViewRef.get()).OnUpdateInfo(config.getLiveUrl(), playerScreenPercent, config.halfScreen, false, false);
                }
                LiveState.config = config;
                if (PlayerController.getInstance().isFloatWindow()) {
                    return;
                }
                resumeLiveShow();
                updateLiveShowState(true);
                return;
            }
        }

        // Stored before teardown, because `closeLiveShowView(false)` below leaves `config` in
        // place.
        LiveState.config = config;

        // Zero means "not given", so the current percentage is kept.
        if (config.playerScreenPercent != 0) {
            playerScreenPercent = config.playerScreenPercent;
        }
        halfScreen = config.halfScreen;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View oldContainerView = containerView;
            // The new container is inflated first and the old one is kept aside. If inflation
            // returns null, the existing view is left untouched.
            containerView = inflater.inflate(ResourceUtils.getLayout(getContext(), "wp_act_layout_video_live_web"), null);
            if (containerView != null) {
                // The old view, its bridge and the player are released before the old container is
                // detached and before the new view's bridge id is obtained.
                closeLiveShowView(false);
                detachContainer(oldContainerView);
                LiveShowView liveShowView = containerView.findViewById(ResourceUtils.getId(getContext(), "gamediyview"));
                liveShowViewRef = new WeakReference(liveShowView);
                if (liveShowViewRef.get() != null) {
                    ((LiveShowView) liveShowViewRef.get()).OnUpdateInfo(config.getLiveUrl(), playerScreenPercent, config.halfScreen, false);
                    // Runs later on the UI thread, after `addContentView` below. It re-checks the
                    // reference because the view may have been closed in between.
                    containerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LiveState.liveShowViewRef == null || LiveState.liveShowViewRef.get() == null) {
                                return;
                            }
                            liveWebViewId = JsHandlerManager.getInstance().getWebViewId((
                                    ((LiveShowView) LiveState.liveShowViewRef.get()).getLiveWebView()));
                            Logger.d("openLiveShowView mLiveWebViewId = " + liveWebViewId);
                        }
                    });
                    updateLiveShowState(true);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    activity.addContentView(containerView, params);
                }
            }
        }
        Logger.d("openLiveShowView end.");
    }

    /**
     * Takes the first branch when the video is null, the index is 0 or there is no container. That
     * branch inserts into the `LiveShowView` only at index 0 and sets mode 1, even when nothing
     * was inserted; it returns without a mode change if the reference was never set. Otherwise the
     * video is appended above the existing children of `actPlayerContainerLayout`. For example,
     * with 2 existing children it is added at position 2, and mode becomes 2.
     */
    public static void addVideo(View video, int index) {
        Logger.d("addVideo video = " + video + ", index = " + index + ", mContainerView = " + containerView);
        if (video == null || index == 0 || containerView == null) {
            ViewGroup liveShowView = null;
            if (liveShowViewRef != null) {
                liveShowView = (ViewGroup) liveShowViewRef.get();
            } else {
                return;
            }
            if (liveShowView != null && index == 0) {
                liveShowView.addView(video, 0);
            }
            containerMode = 1;
        } else {
            RelativeLayout relativeLayout = containerView.findViewById(ResourceUtils.getId(getContext(), "actPlayerContainerLayout"));
            Logger.d("addVideo relativeLayout = " + relativeLayout);
            if (relativeLayout != null) {
                relativeLayout.addView(video, relativeLayout.getChildCount());
            }
            containerMode = 2;
        }
    }

    /**
     * Handles only `LiveShowWebView` errors with a valid failing URL. A host-lookup failure for
     * the bridge probe URL does not show the error layout.
     */
    public static void onWebError(WebView webView, int errorCode, String description, String failingUrl) {
        if (liveShowViewRef != null) {
            if (webView instanceof LiveShowWebView) {
                if (liveShowViewRef.get() == null) {
                    return;
                }
                if (!NetworkUtil.isValidUrl(failingUrl)) {
                    return;
                }
                // ERROR_HOST_LOOKUP= -2; ERROR_PROXY_AUTHENTICATION= -5; ERROR_CONNECT= -6; ERROR_TIMEOUT= -8;
                if ((errorCode == -2 && !"https://__bridge_loaded__/".equals(failingUrl))
                        || errorCode == -6
                        || errorCode == -8
                        || errorCode == -5

                ) {
                    ((LiveShowView) liveShowViewRef.get()).showErrorLayout();
                }
            }
        }
    }

    public static void onWebResourceError(WebView webView, WebResourceRequest request, WebResourceError error) {
        if (liveShowViewRef != null) {
            if (webView instanceof LiveShowWebView) {
                if (liveShowViewRef.get() == null) {
                    return;
                }

                // `WebResourceError.getErrorCode` exists from API 23. Below that level this
                // callback does nothing.
                if (Build.VERSION.SDK_INT >= 23) {
                    int errorCode = error.getErrorCode();
                    String failingUrl = request.getUrl().toString();
                    if (!NetworkUtil.isValidUrl(failingUrl)) {
                        return;
                    }
                    if ((errorCode == -2 && !"https://__bridge_loaded__/".equals(failingUrl))
                            || errorCode == -6
                            || errorCode == -8
                            || errorCode == -5) {
                        ((LiveShowView) liveShowViewRef.get()).showErrorLayout();
                    }
                }
            }
        }
    }

    /**
     * 当加载出错才会有statusCode，statusCode非200
     */
    public static void onWebHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
        if (liveShowViewRef != null) {
            if (view instanceof LiveShowWebView) {
                if (liveShowViewRef.get() == null) {
                    return;
                }
                int statusCode = error.getStatusCode();
                Logger.e("LiveShowUtil onReceivedHttpError statusCode == " + statusCode);
                // Uses integer division. A status of 404 gives 4 and 500 gives 5, so the error
                // layout shows. A status of 304 gives 3 and is ignored. So only 4xx and higher
                // count.
                if (statusCode / 100 > 3) {
                    String url = request.getUrl().toString();
                    Logger.e("LiveShowUtil onReceivedHttpError url = " + url);
                    if (!NetworkUtil.isValidUrl(url)) {
                        return;
                    }
                    ((LiveShowView) liveShowViewRef.get()).showErrorLayout();
                }
            }
        }
    }

    /**
     * Releases the held view, the web bridge and the player. Bridge close, id reset and player
     * release run even when no view is held. It receives `false` when a view is being replaced and
     * `true` from `closeLiveShow`.
     */
    private static void closeLiveShowView(boolean clearConfig) {
        if (liveShowViewRef != null) {
            LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
            if (liveShowView != null) {
                Logger.d("closeLiveShowView. liveShowView = " + liveShowView);
                ActivitySDK.getInstance().closeUniWebView(liveShowView.getLiveWebView());
                liveShowView.closeWeb();
                ((ViewGroup) liveShowView.getParent()).removeView(liveShowView);
                liveShowViewRef.clear();
                liveShowViewRef = null;
            }
        }
        Logger.d("closeLiveShowView mLiveWebViewId = " + liveWebViewId);
        WebViewBridgeManager.getInstance().close(liveWebViewId);
        liveWebViewId = "";
        PlayerController.getInstance().release();

        if (clearConfig) {
            LiveState.config = null;
        }
        Logger.d("closeLiveShowView end. LIVE_SHOW_VIEW = " + liveShowViewRef);
    }

    public static WeakReference getLiveShowViewRef() {
        return liveShowViewRef;
    }

    /**
     * The view is told to update first. The orientation is then sent to JS only if the view is
     * visible.
     */
    public static void setScreenOrientation(int orientation) {
        Logger.d("setScreenOrientation -> orientation = " + orientation);
        if (liveShowViewRef != null) {
            LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
            if (liveShowView != null) {
                liveShowView.setOrientation();
                Logger.d("setScreenOrientation -> liveShowView.getCanDrag() = " + liveShowView.getCanDrag());
            }
        }

        if (liveShowViewRef != null) {
            View liveShowView = (LiveShowView) liveShowViewRef.get();
            if (liveShowView != null && liveShowView.getVisibility() == View.VISIBLE) {
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("orientation", String.valueOf(orientation));
                ActivitySDK.getInstance().nativeToJsUseJSON("onChangeScreenOrientation", dataMap);
            }
        }
    }

    /**
     * With `updateBackView` false, JS receives `backLive` with flag "false". With true, that
     * message is skipped and true is passed to `pauseLivePlayer`.
     */
    public static void hideLiveShowView(boolean updateBackView) {
        updateLiveShowState(false);
        if (!updateBackView) {
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("flag", "false");
            ActivitySDK.getInstance().nativeToJsUseJSON("backLive", dataMap);
        }

        if (liveShowViewRef != null) {
            LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
            if (liveShowView != null) {
                liveShowView.setVisibility(View.GONE);
                PlayerController.getInstance().pauseLivePlayer(updateBackView);
            }
        }
    }

    public static void updateLayoutFullScreen() {
        if (liveShowViewRef == null) {
            return;
        }
        if (liveShowViewRef.get() == null) {
            return;
        }
        LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
        liveShowView.onUpdateLayoutFullScreen();
    }

    public static void toggleWebViewBackground(boolean hidden) {
        if (liveShowViewRef == null) {
            return;
        }
        LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
        if (liveShowView == null) {
            return;
        }
        WebView webView = liveShowView.findViewById(ResourceUtils.getId(getContext(), "gamewebviewdiy"));

        int color;
        // When hiding, the current colour is saved only if the background is a `ColorDrawable`,
        // and the view becomes transparent. When showing, the saved colour is reapplied. It is not
        // cleared afterwards, so repeated shows reapply the same colour.
        if (hidden) {
            // save the existing color if the background is a ColorDrawable
            Drawable drawable = webView.getBackground();
            if (drawable instanceof ColorDrawable) {
                backgroundColor = ((ColorDrawable) drawable).getColor();
            }
            color = Color.TRANSPARENT;
        } else {
            color = backgroundColor;
            if (color == Color.TRANSPARENT) {
                // do not restore if color not saved
                return;
            }
        }

        webView.setBackgroundColor(color);
    }

    /**
     * Full teardown that also forgets `config`, so the next `openLiveShowView` always inflates a
     * new container.
     */
    public static void closeLiveShow() {
        closeLiveShowView(true);
        detachContainer(containerView);
        containerView = null;
    }

    /**
     * Does nothing for a null view or one whose parent is not a `ViewGroup`.
     */
    private static void detachContainer(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void setCanDrag(boolean canDrag) {
        if (liveShowViewRef == null) {
            return;
        }
        LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
        if (liveShowView == null) {
            return;
        }
        liveShowView.setCanDrag(canDrag);
    }

    public static Context getContext() {
        return SdkEnvironment.getInstance().getAppContext();
    }

    /**
     * In mode 2, full screen pauses the VOD player and leaving it resumes the player. Mute follows
     * `full` whenever a view is held.
     */
    public static void setFullScreenMode(boolean full) {
        if (containerMode == 2) {
            PlayerController playerController = PlayerController.getInstance();
            if (full) {
                playerController.pauseVodPlayer();
            } else {
                playerController.resumeVodPlayer();
            }
        }
        if (liveShowViewRef != null) {
            LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
            if (liveShowView != null) {
                PlayerController.getInstance().setMute(full);
            }
        }
    }

    /**
     * Returns the x offset that centres the web view's width in the container's measured width, or
     * in the screen width if the container is not measured. If the reference is lost but a
     * container exists, the reference is re-resolved from the container. Without a container, the
     * width of a 16:9 box fitting the screen is scaled by `config.playerScreenPercent`. For
     * example, on a 1920x1080 screen at 80: min(120,120)*16*80/100 = 1536, so the offset is
     * (1920-1536)/2 = 192. An unknown or non-positive width gives -1.
     */
    public static int getLiveShowLeftOffset() {
        int leftOffset = -1;
        int rootLayoutWidth = DensityUtils.getScreenWidth(SdkEnvironment.getInstance().getAppContext());
        if (containerView != null && containerView.getMeasuredWidth() > 0) {
            Logger.d("addVideo mContainerView.getMeasuredWidth() = " + containerView.getMeasuredWidth());
            rootLayoutWidth = containerView.getMeasuredWidth();
        }

        if (liveShowViewRef != null && liveShowViewRef.get() != null) {
            leftOffset = ((LiveShowView) liveShowViewRef.get()).getLiveShowWebViewWidth();
        } else if (containerView != null) {
            liveShowViewRef = new WeakReference(containerView.findViewById(ResourceUtils.getId(getContext(), "gamediyview")));
            if (liveShowViewRef.get() != null) {
                leftOffset = ((LiveShowView) liveShowViewRef.get()).getLiveShowWebViewWidth();
            }
        } else if (config != null) {
            leftOffset = (int) (Math.min(DensityUtils.getScreenWidth(SdkEnvironment.getInstance().getAppContext()) / 16f, DensityUtils.getScreenHeight(SdkEnvironment.getInstance().getAppContext()) / 9f) * 16f * config.playerScreenPercent / 100);
        }
        return leftOffset <= 0 ? -1 : (rootLayoutWidth - leftOffset) / 2;
    }

    /**
     * VOD show/hide applies only in mode 2. View visibility is always updated.
     */
    private static void updateLiveShowState(boolean visible) {
        if (containerMode == 2) {
            PlayerController playerController = PlayerController.getInstance();
            if (visible) {
                playerController.showVodPlayer();
            } else {
                playerController.hideVodPlayer();
            }
        }
        setLiveShowVisibility(visible);
    }

    public static LiveShowView getLiveShowView() {
        if (liveShowViewRef != null && liveShowViewRef.get() != null) {
            return (LiveShowView) liveShowViewRef.get();
        }

        return null;
    }

    public static void setLiveShowVisibility(boolean visible) {
        if (liveShowViewRef != null && liveShowViewRef.get() != null) {
            ((LiveShowView) liveShowViewRef.get()).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The vertical counterpart of `getLiveShowLeftOffset`, using height and a factor of 9. For
     * example, on a 1920x1080 screen at 80: 120*9*80/100 = 864, so the offset is (1080-864)/2 =
     * 108. An unknown or non-positive height gives -1.
     */
    public static int getLiveShowTopOffset() {
        int topOffset = -1;
        int rootLayoutHeight = DensityUtils.getScreenHeight(SdkEnvironment.getInstance().getAppContext());
        if (containerView != null && containerView.getMeasuredHeight() > 0) {
            Logger.d("addVideo mContainerView.getMeasuredHeight() = " + containerView.getMeasuredHeight());
            rootLayoutHeight = containerView.getMeasuredHeight();
        }

        if (liveShowViewRef != null && liveShowViewRef.get() != null) {
            topOffset = ((LiveShowView) liveShowViewRef.get()).getLiveShowWebViewHeight();
        } else if (containerView != null) {
            liveShowViewRef = new WeakReference(containerView.findViewById(ResourceUtils.getId(getContext(), "gamediyview")));
            if (liveShowViewRef.get() != null) {
                topOffset = ((LiveShowView) liveShowViewRef.get()).getLiveShowWebViewHeight();
            }
        } else if (config != null) {
            topOffset = (int) (Math.min(DensityUtils.getScreenWidth(SdkEnvironment.getInstance().getAppContext()) / 16f, DensityUtils.getScreenHeight(SdkEnvironment.getInstance().getAppContext()) / 9f) * 9f * config.playerScreenPercent / 100);
        }
        return topOffset <= 0 ? -1 : (rootLayoutHeight - topOffset) / 2;
    }

    /**
     * Unlike `hideLiveShowView`, this sends no message to JS and always passes true to
     * `pauseLivePlayer`.
     */
    public static void pauseLiveShow() {
        if (containerMode == 2) {
            PlayerController.getInstance().hideVodPlayer();
        }

        if (liveShowViewRef != null) {
            LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
            if (liveShowView != null) {
                liveShowView.setVisibility(View.GONE);
                PlayerController.getInstance().pauseLivePlayer(true);
            }
        }
    }

    /**
     * Sends `backLive` with flag "true" to JS on every call, even when no view is held. It then
     * makes the view visible and resumes the live player with `false`.
     */
    public static void resumeLiveShow() {
        updateLiveShowState(true);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("flag", "true");
        ActivitySDK.getInstance().nativeToJsUseJSON("backLive", dataMap);
        if (liveShowViewRef != null) {
            LiveShowView liveShowView = (LiveShowView) liveShowViewRef.get();
            if (liveShowView != null) {
                liveShowView.setVisibility(View.VISIBLE);
                PlayerController.getInstance().resumeLivePlayer(false);
            }
        }
    }
}
