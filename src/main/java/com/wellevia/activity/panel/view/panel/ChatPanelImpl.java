/*
 * Builds the chat screen and connects the input bar to the chat service. The constructor inflates
 * the layout, moves the given page view into it, and binds ChatInputPanel with its listeners.
 * onViewShow binds the dialog and marks the input attached, and onDetach clears that flag. Page
 * colors and the picture width go to the input, and activity results go to the web view bridge.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.chat.callback.ICustomerServiceSendMsgCallback;
import com.wellevia.activity.emoji.EmojiDataManager;
import com.wellevia.activity.jsbridge.WebViewBridgeManager;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.models.ColorConfig;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.ResourceUtils;

import java.util.List;

/**
 * The chat page: the page view (contentView) above the chat input (ChatInputPanel). Text goes out
 * through ChatApi; album and camera pick an image with the SDK picker and send it.
 */
public class ChatPanelImpl implements ChatPanel {
    private final ActivityContainer container;
    private final ViewGroup root;
    /**
     * Owned by this panel for its whole life. Every ChatPanel call that touches the input goes
     * through this one instance.
     */
    private final ChatInputPanel input = new ChatInputPanel();
    /**
     * Zero until doAfterGetJsPicWidth stores a width.
     */
    private int leftPicWidth;

    public ChatPanelImpl(ActivityContainer container, View contentView, ActivityConfig config, ChatInputPanel.ResetListener resetListener) {
        this.container = container;
        Activity activity = container.getCurrentActivity();
        root = (ViewGroup) LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "wp_act_panel_chat_layout"), null);
        ViewGroup content = root.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_content_view"));
        if (contentView != null) {
            // A view can have only one parent, so it is removed from its current one first. Adding
            // it while it still has a parent throws IllegalStateException.
            if (contentView.getParent() instanceof ViewGroup) ((ViewGroup) contentView.getParent()).removeView(contentView);
            // Index 0 puts the page beneath any children the layout already declares in this
            // container.
            content.addView(contentView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        input.bindViews(root, activity);
        input.setResetListener(resetListener);
        input.setSendListener(new ChatInputPanel.SendListener() {
            @Override
            public void onSend(String text, final ChatInputPanel.SendCallback sendCallback) {
                ChatApi.getInstance().sendTextMessage(text, new ICustomerServiceSendMsgCallback() {
                    @Override
                    public void onSuccess() {
                        if (sendCallback != null) sendCallback.onSendResult(true);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger.d("chat send failed " + code + " " + msg);
                        if (sendCallback != null) sendCallback.onSendResult(false);
                    }
                });
            }
        });
        input.setMoreListener(new ChatInputPanel.MoreFunctionListener() {
            @Override
            public void onMoreFunction(ChatInputPanel.MoreFunction moreFunction) {
                // Every more-function choice, whichever value is passed, leads to the same image
                // pick and send.
                pickAndSendImage();
            }
        });
        input.init(activity, EmojiDataManager.getInstance().getEmojiItemList());
    }

    private void pickAndSendImage() {
        Activity activity = container.getCurrentActivity();
        // Without a current activity there is no screen to start the picker from, so the request
        // is dropped.
        if (activity == null) return;
        // Limits the pick to one image. Only the first result is sent, by its display path.
        MediaPicker.create().setMaxPickedNum(1).setMediaType(MediaType.IMAGE).addSelectorListener(new MediaPicker.OnSelectorListener() {
            @Override
            public void onResult(List<MediasInfo> medias) {
                if (medias == null || medias.isEmpty()) return;
                // The image send result is not reported back to the input. Success does nothing,
                // and failure is only logged.
                ChatApi.getInstance().sendImageMessage(medias.get(0).getShowPath(), new ICustomerServiceSendMsgCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger.d("chat image failed " + code + " " + msg);
                    }
                });
            }
        }).start(activity);
    }

    @Override
    public ViewGroup root() {
        return root;
    }

    @Override
    public void onShowCloseIcon() {
        input.showWebArrow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while the browser and its web view exist. Otherwise they are
        // dropped.
        if (container.getBrower() != null && container.getBrower().getWebView() != null) {
            WebViewBridgeManager.getInstance().onActivityResult(container.getBrower().getWebView(), requestCode, resultCode, data);
        }
    }

    @Override
    public int getEmotionViewHeight() {
        return input.getEmotionViewHeight();
    }

    @Override
    public int getLeftPicWidth() {
        return leftPicWidth;
    }

    @Override
    public void onPageComplete(ColorConfig colorConfig) {
        // A null config leaves the input's current colors.
        if (colorConfig != null) input.applyColors(colorConfig);
    }

    @Override
    public void onViewShow(DialogFragment dialog) {
        input.bindDialog(dialog);
        input.setAttached(true);
    }

    @Override
    public void doAfterGetJsPicWidth(int picWidth) {
        leftPicWidth = picWidth;
        // The width is kept for getLeftPicWidth and also passed on to the input.
        input.onPicWidthReady(picWidth);
    }

    @Override
    public void onDetach() {
        input.setAttached(false);
    }

    @Override
    public void onStop() {
        input.hideKeyboard();
    }
}
