/*
 * A horizontal bar of three equal-width buttons that step back, step forward and reload whichever
 * WebView was last passed to attach. Until attach is called, or after null is attached, every
 * button does nothing. Back and forward also do nothing when the history has no entry in that
 * direction.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bar under a full-screen web page: back, forward and reload for its web view.
 */
public class WebControlLayout extends LinearLayout {
    private final Button previousButton;
    private final Button nextButton;
    private final Button refreshButton;
    /**
     * Set only by attach and read at click time, so attaching a different view later redirects all
     * three buttons.
     */
    private WebView webView;

    public WebControlLayout(Context context) {
        this(context, null);
    }

    public WebControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        previousButton = addButton(context, "<");
        nextButton = addButton(context, ">");
        refreshButton = addButton(context, "\u21bb");
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    private Button addButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        // Width 0 with weight 1 splits the bar evenly among the visible buttons; a button set to
        // GONE gives its share to the others.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Keeps a reference to the view for as long as this bar lives.
     */
    public void attach(WebView webView) {
        this.webView = webView;
    }

    public void setRefreshButtonGone() {
        refreshButton.setVisibility(GONE);
    }

    public void setNextPreviousButtonGone() {
        previousButton.setVisibility(GONE);
        nextButton.setVisibility(GONE);
    }
}
