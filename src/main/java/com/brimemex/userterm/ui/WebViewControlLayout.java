/*
 * Builds a white browser control bar by inflating a layout resource found by name into itself and
 * binding the ResInject fields to views in it, with 15 dp of horizontal padding. It starts in the
 * loading state, with stop shown and refresh hidden. Callers attach click listeners and enabled or
 * visible states through the setters, and setRefreshImageViewState swaps between refresh and stop
 * as loading changes.
 */
package com.brimemex.userterm.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brimemex.userterm.ResourceHelper;
import com.brimemex.userterm.annotation.ResInject;
import com.brimemex.userterm.util.DisplayUtil;
import com.brimemex.userterm.util.ViewBinder;

public class WebViewControlLayout extends RelativeLayout {

    /**
     * initLayout runs in every constructor and binds these views; the setters dereference them
     * without null checks.
     */
    @ResInject(name = "lib_go_back_layout", type = "id")
    private View goBackLayout;
    @ResInject(name = "lib_go_forward_layout", type = "id")
    private View goForwardLayout;
    @ResInject(name = "lib_refresh_layout", type = "id")
    private View refreshLayout;
    @ResInject(name = "lib_stop_layout", type = "id")
    private View stopLayout;
    @ResInject(name = "lib_top_delete_layout", type = "id")
    private View deleteLayout;
    @ResInject(name = "lib_top_open_browser_layout", type = "id")
    private View openBrowserLayout;

    private Context context;

    public WebViewControlLayout(Context context) {
        super(context);

        // Assigned before initLayout, which reads it for inflation and the dp conversion.
        this.context = context;

        initLayout();
    }

    public WebViewControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initLayout();
    }

    public WebViewControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this layout, and the
        // returned view is this layout itself.
        View layout = inflater.inflate(ResourceHelper.getResourceId(context, "lib_tip_webview_control_layout", "layout"), this, true);

        ViewBinder.bind(this, layout);

        setBackgroundColor(Color.parseColor("#ffffff"));
        final int padding = DisplayUtil.dipToPx(context, 15);
        setPadding(padding, 0, padding, 0);

        // Same state as setRefreshImageViewState(true).
        refreshLayout.setVisibility(GONE);
        stopLayout.setVisibility(VISIBLE);
    }

    public void setDeleteListener(OnClickListener deleteListener) {
        deleteLayout.setOnClickListener(deleteListener);
    }

    /**
     * A disabled view receives no clicks, so the listener from setGoBackListener stays attached
     * but does not fire.
     */
    public void setGoBackEnableState(boolean enable) {
        goBackLayout.setEnabled(enable);
    }

    public void setGoBackListener(OnClickListener goBackListener) {
        goBackLayout.setOnClickListener(goBackListener);
    }

    public void setGoForwardEnableState(boolean enable) {
        goForwardLayout.setEnabled(enable);
    }

    public void setGoForwardListener(OnClickListener goForwardListener) {
        goForwardLayout.setOnClickListener(goForwardListener);
    }

    /**
     * false uses GONE, so the button also gives up its space in the bar.
     */
    public void setGoForwardVisibility(boolean visibility) {
        goForwardLayout.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setOpenBrowserListener(OnClickListener openBrowserListener) {
        openBrowserLayout.setOnClickListener(openBrowserListener);
    }

    /**
     * 设置「刷新」按钮的状态，展示出来的可能是「刷新」，也可能是「停止」
     *
     * @param isLoading 是否正在加载
     */
    public void setRefreshImageViewState(boolean isLoading) {
        if (isLoading) {
            refreshLayout.setVisibility(GONE);
            stopLayout.setVisibility(VISIBLE);
        } else {
            refreshLayout.setVisibility(VISIBLE);
            stopLayout.setVisibility(GONE);
        }
    }

    /**
     * A GONE view gets no clicks, so this listener fires only while not loading and the stop
     * listener only while loading.
     */
    public void setRefreshListener(OnClickListener refreshListener) {
        refreshLayout.setOnClickListener(refreshListener);
    }

    public void setStopListener(OnClickListener stopListener) {
        stopLayout.setOnClickListener(stopListener);
    }
}
