/*
 * Drives a chat input panel with an edit box, a send button, a row of emoji-group tabs and a paged
 * emoji grid. bindViews must run first: it looks up every view from rootView by resource name,
 * wires send and delete, and restores the draft text. initKeyboardHelper then attaches keyboard
 * and panel callbacks. Those callbacks build the tabs on first focus or emoji-button click, and
 * build the pager on the emoji panel's first size change. The resource loader's success callback
 * rebuilds the visible group once its files arrive, but only while attached is true. The draft
 * text is saved to SharedPreferences on every edit and cleared on send.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.panel.view.panel.emotion.EmojiItem;
import com.wellevia.activity.panel.view.panel.emotion.EmotionGroupParser;
import com.wellevia.activity.panel.view.panel.emotion.EmotionPagerView;
import com.wellevia.activity.panel.view.panel.emotion.EmotionParser;
import com.wellevia.activity.panel.view.panel.emotion.EmotionSpan;
import com.wellevia.activity.panel.view.panel.interfaces.OnEditFocusChangeListener;
import com.wellevia.activity.panel.view.panel.interfaces.OnKeyboardStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.OnPanelChangeListener;
import com.wellevia.activity.panel.view.panel.interfaces.OnViewClickListener;
import com.wellevia.activity.panel.view.panel.utils.DisplayUtils;
import com.wellevia.activity.panel.view.panel.utils.EmotionKeyUtils;
import com.wellevia.activity.panel.view.panel.utils.ImageUtils;
import com.wellevia.activity.panel.view.panel.utils.InputMethodUtils;
import com.wellevia.activity.panel.view.panel.view.Indicator;
import com.wellevia.activity.panel.view.panel.view.XEditText;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionPanelController {

    /**
     * Assigned by bindViews, setEmotions and setEmotionsAndLoad. It is used for resource-id
     * lookups, display metrics and the draft preferences, so it must be set before any of those
     * run.
     */
    private Activity activity;

    private XEditText editText;
    /**
     * Tab strip; buildEmotionTabs adds tabs in list order, so child i is the tab for
     * emotions.get(i), which the tab click handler relies on.
     */
    private LinearLayout emotionContainers;
    private View emotionButton;

    /**
     * Page indicator handed to pagerView.buildEmotionViews on every rebuild.
     */
    private Indicator indicator;

    // 聊天内容context
    private LinearLayout chatContainer;
    /**
     * Parent of every view looked up here; null until bindViews runs.
     */
    private View rootView;

    /**
     * 切换表情时触发
     */
    private String currentEmotionKey;

    /**
     * Index into emotions of the group now shown; a tab click on this index does nothing.
     */
    private int selectedIndex;

    /**
     * Null until buildPagerViews or buildPagerViewsAt first finds it; each of them wires the
     * delete button only on that first lookup.
     */
    private EmotionPagerView pagerView;

    /**
     * Raw list of EmojiItem; setEmotions and setEmotionsAndLoad append to it and never replace it.
     */
    private List emotions = new ArrayList();

    /**
     * Page size after the reductions in buildPagerViews; zero until then.
     */
    private int pageWidth;
    private int pageHeight;

    /**
     * Set through setAttached; while false, loader success callbacks are dropped and not replayed
     * later.
     */
    private boolean attached = false;
    private OnMessageSendListener messageSendListener;
    private OnPanelDismissListener panelDismissListener;

    /**
     * Tab drawn with the rounded background; starts as tab 0 when the tabs are created.
     */
    private View selectedTabView;

    private boolean showEmotionBar = true;

    /**
     * Bottom spacer that resetBottomViewHeight sizes to the navigation bar in portrait.
     */
    private View navigationView;

    /**
     * The success callback may arrive off the main thread, so the rebuild is posted through
     * runOnMainThread. pagerView is checked again inside the runnable because it runs later.
     */
    private ResourceLoader resourceLoader = new ResourceLoader(new ResourceLoader.OnResourceLoadListener() {
        @Override
        public void onLoadResourceSuccess(final String emotionKey) {
            Logger.d("onLoadResourceSuccess,isAttach=" + attached + "pageView is null"+ (pagerView == null));
            if (attached && pagerView != null) {
                SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("pagerView notifyChange");
                        if (pagerView != null) {
                            onEmotionResourceLoaded(emotionKey);
                        }
                    }
                });
            }
        }
    });

    /**
     * Builds a 30dp square icon for one tab and starts loading its image from iconUrl.
     * RelativeLayout params are used because the icon is added to the RelativeLayout tab.
     */
    private ImageView createEmotionIcon(Context context, String iconUrl, String name, View parent, int index) {
        ImageView emotionIcon = new ImageView(context);
        emotionIcon.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dp2px(context, 30.0F),
                DisplayUtils.dp2px(context, 30.0F)));
        ImageUtils.loadImage(emotionIcon, iconUrl);
        return emotionIcon;
    }

    /**
     * Builds a 40dp square tab with a 20dp right margin; only tab 0 also gets a 20dp left margin,
     * the highlight and the selectedTabView role. A click on another tab rebuilds the pager for
     * that index with the stored page size, then moves the highlight to the tab at the same index
     * in the strip.
     */
    private RelativeLayout createEmotionTab(final Context context, final int index, String name) {
        RelativeLayout root = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 40.0F),
                DisplayUtils.dp2px(context, 40.0F));
        root.setLayoutParams(params);
        root.setGravity(Gravity.CENTER);
        // params is the same object already set on root, so margins assigned after setLayoutParams
        // still apply at layout.
        params.rightMargin = DisplayUtils.dp2px(context, 20.0F);
        if (index == 0) {
            params.leftMargin = DisplayUtils.dp2px(context, 20.0F);
            selectedTabView = root;
            root.setBackgroundResource(ResourceUtils.getDrawableId(context, "wp_act_drawable_round_5"));
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != index) {
                    buildPagerViewsAt(editText, emotions, pageWidth, pageHeight, index);
                    if (emotionContainers != null) {
                        View tab = emotionContainers.getChildAt(index);
                        selectedTabView.setBackground(null);
                        selectedTabView = tab;
                        selectedTabView.setBackgroundResource(ResourceUtils.getDrawableId(context, "wp_act_drawable_round_5"));
                    }
                }
            }
        });
        return root;
    }

    /**
     * buildPagerViews does nothing once pagerView is set, so only the first size change of the
     * emoji panel lays out the pager.
     */
    private void layoutEmotionPager(int width, int height) {
        buildPagerViews(editText, emotions, width, height);
    }

    /**
     * The guard makes this run once: it is called on every edit-box focus and emoji-button click,
     * but returns as soon as the strip has children or is missing.
     */
    private void buildEmotionTabs(final Context context, List emotions) {
        if (emotionContainers == null || emotionContainers.getChildCount() != 0) {
            return;
        }

        for (int i = 0; i < emotions.size(); i++) {

            final String tabInd = ((EmojiItem)emotions.get(i)).iconUrl;
            final String resId = ((EmojiItem)emotions.get(i)).name;
            final int index = i;

            RelativeLayout root = createEmotionTab(context, index, resId);

            ImageView emotionIcon = createEmotionIcon(context, tabInd, resId, root, index);
            root.addView(emotionIcon);

            emotionContainers.addView(root);

        }
    }

    /**
     * One-time pager setup that also fixes the page size for later rebuilds. In landscape, the
     * width loses the navigation bar height; for example 1920 px with a 120 px bar gives 1800. The
     * delete button's right margin becomes bar height plus 15dp, which is just 15dp when the bar
     * height is 0.
     */
    private void buildPagerViews(EditText editText, List emotions, int pageWidth, int pageHeight) {
        if (pagerView == null) {
            pagerView = (EmotionPagerView) rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_view_pager"));

            ImageView deleteBtn = (ImageView) rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_delete_btn"));
            if (!DisplayUtils.isPortrait(activity.getApplicationContext())) {
                int navigationBarHeight = DisplayUtils.getNavigationBarHeight(activity, activity.getWindow());
                if (navigationBarHeight > 0) {
                    Logger.d("pageView.navigationBarHeight=" + navigationBarHeight);
                    pageWidth = pageWidth - navigationBarHeight;
                    pagerView.getLayoutParams().width = pageWidth;
                }
                ViewGroup.MarginLayoutParams marginLayoutParams= (ViewGroup.MarginLayoutParams) deleteBtn.getLayoutParams();
                marginLayoutParams.rightMargin = navigationBarHeight + DisplayUtils.dp2px(activity, 15.0F);
                Logger.d("pageView.width=" + pageWidth);
            }

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDeleteKey();
                }
            });

            // Applies in both orientations: 70dp for the surrounding rows plus 2 px. For example,
            // 800 px at density 2 gives 800 - 140 - 2 = 658.
            pageHeight = pageHeight - DisplayUtils.dp2px(activity, 70.0F) - 2;

            // Stored so tab clicks and loader callbacks can rebuild with the same reduced size.
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;


            // An empty or null list leaves the pager unbuilt and selectedIndex unchanged.
            if (emotions != null && emotions.size() > 0) {
                EmojiItem emoji = (EmojiItem) emotions.get(0);
                selectedIndex = 0;

                currentEmotionKey = emoji.name;

                List emotionViews = EmotionGroupParser.parseEmotions(EmotionKeyUtils.getKey(
                        emoji.name, emoji.version));

                pagerView.buildEmotionViews(EmotionKeyUtils.getKey(emoji.name, emoji.version),
                        indicator, editText, emotionViews, pageWidth, pageHeight);
            }
        }
    }

    /**
     * 切换到底：position
     */
    private void buildPagerViewsAt(EditText editText, List emotions, int pageWidth, int pageHeight, int position) {
        if (pagerView == null) {
            pagerView = (EmotionPagerView) rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_view_pager"));

            ImageView deleteBtn = (ImageView) rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_delete_btn"));
            if (!DisplayUtils.isPortrait(activity.getApplicationContext())) {
                int navigationBarHeight = DisplayUtils.getNavigationBarHeight(activity, activity.getWindow());
                if (navigationBarHeight > 0) {
                    Logger.d("pageView.navigationBarHeight=" + navigationBarHeight);
                    pagerView.getLayoutParams().width = pageWidth - navigationBarHeight;
                    ViewGroup.MarginLayoutParams marginLayoutParams= (ViewGroup.MarginLayoutParams) deleteBtn.getLayoutParams();
                    marginLayoutParams.rightMargin = navigationBarHeight + DisplayUtils.dp2px(activity, 15.0F);
                }
                Logger.d("pageView.width=" + pageWidth);
            }

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDeleteKey();
                }
            });
        }

        if (emotions != null && emotions.size() > position) {
            EmojiItem emoji = (EmojiItem) emotions.get(position);
            selectedIndex = position;

            currentEmotionKey = emoji.name;

            List emotionViews = EmotionGroupParser.parseEmotions(EmotionKeyUtils.getKey(
                    emoji.name, emoji.version));

            pagerView.buildEmotionViews(EmotionKeyUtils.getKey(emoji.name, emoji.version),
                    indicator, editText, emotionViews, pageWidth, pageHeight);
        }
    }

    /**
     * Uses commit, so the write finishes before returning; null is stored as an empty string,
     * which restoreEditContent treats as no draft.
     */
    private void saveEditContent(CharSequence editable) {
        SharedPreferences pushTokenConfig = activity.getSharedPreferences("wp_edit_resource", Context.MODE_PRIVATE);
        if (editable != null) {
            pushTokenConfig.edit().putString("edit_content", editable.toString()).commit();
        } else {
            pushTokenConfig.edit().putString("edit_content", "").commit();
        }
    }

    /**
     * 表情加载成功时调用。
     */
    private void onEmotionResourceLoaded(String emotionKey) {
        if (emotionKey.equals(currentEmotionKey)) {
            buildPagerViewsAt(editText, emotions, pageWidth, pageHeight, selectedIndex);
        }
    }

    /**
     * Makes one delete press remove a whole emoji span ending at the cursor. It takes the last
     * span returned for 0..cursor, and if that span ends at the cursor, it cuts all of the span
     * but its first character. For example, in "ab[smile]" the span is 2..9 with the cursor at 9,
     * so delete(3, 9) leaves "ab[". Every path returns false.
     */
    private boolean deleteSpanBeforeCursor() {
        Editable editable = editText.getText();
        // 至少两个字符
        if (TextUtils.isEmpty(editable) || editable.length() < 2) {
            return false;
        }

        int selectionStart = editText.getSelectionStart();

        // 光标前没有字符
        if (selectionStart <= 0) {
            return false;
        }

        EmotionSpan[] spans = editable
                .getSpans(0, selectionStart, EmotionSpan.class);

        if (spans != null && spans.length > 0) {
            EmotionSpan span = spans[spans.length - 1];
            int end = editable.getSpanEnd(span);
            if (end == selectionStart) {
                int start = editable.getSpanStart(span);
                // 保留一个字符，交给默认的删除处理
                editable.delete(start + 1, end);
            }
        }

        return false;
    }

    /**
     * Sends a synthetic DEL down/up pair straight to the edit box, so the on-screen delete button
     * goes through the same key handling as a DEL key press in the view.
     */
    private void sendDeleteKey() {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
        editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
    }

    /**
     * Portrait only; the spacer height changes only when the bar height is positive and differs
     * from the current one.
     */
    private void resetBottomViewHeight() {
        if (activity != null && activity.getWindow() != null && DisplayUtils.isPortrait(activity)) {
            int navigationBarHeight = DisplayUtils.getNavigationBarHeight(activity, activity.getWindow());
            Logger.d("resetBottomViewHeight," + navigationBarHeight);
            if (navigationBarHeight > 0) {
                ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
                if (layoutParams.height != navigationBarHeight) {
                    layoutParams.height = navigationBarHeight;
                }
            }
        }
    }

    /**
     * 监听删除按键事件
     */
    private void bindDeleteKeyListener() {
        // The delete callback always returns false after deleteSpanBeforeCursor has trimmed any
        // emoji span ending at the cursor.
        editText.setDelKeyEventListener(new XEditText.OnDelKeyEventListener() {
            @Override
            public boolean onDeleteClick() {
                return deleteSpanBeforeCursor();
            }
        });
    }

    /**
     * Created once by initKeyboardHelper; later calls reuse it.
     */
    private SoftKeyboardHelper keyboardHelper;

    /**
     * Appends to the stored list and hides the emoji button if the stored list is still empty.
     * That uses emotionButton, which bindViews assigns, so bindViews must come first.
     */
    public void setEmotions(Activity activity, List emotions) {
        this.activity = activity;
        if (emotions != null && emotions.size() > 0) {
            this.emotions.addAll(emotions);
        }
        if (this.emotions.size() == 0) {
            emotionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up all views by resource name, so each id must exist in the layout. restoreEditContent
     * runs last because it needs editText and activity to be set.
     */
    public void bindViews(View rootView, final Activity activity) {
        this.activity = activity;
        this.rootView = rootView;

        final View show = rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_emotion_send"));

        if(show!=null){
            show.setVisibility(View.GONE);
        }

        navigationView = rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_navigation_view"));
        chatContainer = (LinearLayout) rootView
                .findViewById(ResourceUtils.getId(activity, "wp_act_panel_chat_container"));

        indicator = (Indicator) rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_indicator"));
        emotionContainers = (LinearLayout) rootView
                .findViewById(ResourceUtils.getId(activity, "wp_act_panel_ll_emotion_containers"));

        emotionButton = rootView
                .findViewById(ResourceUtils.getId(activity, "wp_act_panel_emotion_btn"));

        TextView sendButton = (TextView) rootView
                .findViewById(ResourceUtils.getId(activity, "wp_act_panel_send"));
        editText = (XEditText) rootView
                .findViewById(ResourceUtils.getId(activity, "wp_act_panel_edit_text"));

        // Passes the text even when empty, then clears the box and the stored draft before asking
        // the owner to dismiss.
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();

                Logger.d("send content=" + content);
                if (messageSendListener != null) {
                    messageSendListener.onMessageSend(content);
                }
                editText.setText(null);
                saveEditContent(null);

                if (panelDismissListener != null) {
                    panelDismissListener.onPanelDismiss();
                }
            }
        });

        // Setting a listener makes the container clickable, so it consumes taps that would
        // otherwise reach the views beneath it.
        chatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Portrait layouts get a 10dp right margin on the emoji button.
        if (DisplayUtils.isPortrait(activity.getApplicationContext())) {
            LinearLayout.LayoutParams emotionBtnLayoutParams = (LinearLayout.LayoutParams) emotionButton.getLayoutParams();
            emotionBtnLayoutParams.rightMargin = DisplayUtils.dp2px(activity.getApplicationContext(), 10.0F);
        }

        bindDeleteKeyListener();

        resetBottomViewHeight();

        restoreEditContent();
    }

    /**
     * Builds the helper once. Edit-box focus or an emoji-button click creates the tabs, a size
     * change of the emoji panel lays out the pager, and hiding all panels dismisses only while the
     * chat container is visible. The spacer setup below runs on every call and needs bindViews to
     * have set rootView.
     */
    public void initKeyboardHelper(final EmotionPanel panel) {
        if (keyboardHelper == null) {
            keyboardHelper = new SoftKeyboardHelper.Builder(panel).addKeyboardStateListener(new OnKeyboardStateListener() {
                    @Override
                    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                        Logger.d("\u7cfb\u7edf\u952e\u76d8\u662f\u5426\u53ef\u89c1 : " + isShow + " \u9ad8\u5ea6\u4e3a\uff1a" + keyboardHeight);
                    }
                }).addEditTextFocusChangeListener(new OnEditFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean isFocus) {
                        Logger.d("\u8f93\u5165\u6846\u662f\u5426\u83b7\u5f97\u7126\u70b9 : " + isFocus + ":" + v.getId());
                        if (v.getId() == editText.getId() && isFocus) {
                            Logger.d("\u6307\u5b9a\u8f93\u5165\u6846\u662f\u5426\u83b7\u5f97\u7126\u70b9" + InputMethodUtils.isKeyboardActive(v.getContext()));
                            buildEmotionTabs(activity, emotions);
                        }
                    }
                }).addViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        int id = view.getId();
                        // Only the emoji-button id builds tabs; an edit-box click just falls
                        // through to the log.
                        if (id == ResourceUtils.getId(activity, "wp_act_panel_edit_text") || id == ResourceUtils.getId(activity, "wp_act_panel_emotion_btn")) {
                            if (id == ResourceUtils.getId(activity, "wp_act_panel_emotion_btn")) {
                                buildEmotionTabs(activity, emotions);
                            }
                        }

                        Logger.d("\u70b9\u51fb\u4e86View : " + view);
                    }
                }).addPanelChangeListener(new OnPanelChangeListener() {

                    @Override
                    public void onHidePanels() {
                        Logger.d("\u9690\u85cf\u6240\u6709\u9762\u677f");
                        if (chatContainer != null && chatContainer.getVisibility() == View.VISIBLE
                                && panelDismissListener != null) {
                            panelDismissListener.onPanelDismiss();
                        }
                    }

                    @Override
                    public void onShowPanel(IPanelView iPanel) {
                        Logger.d("\u5524\u8d77\u9762\u677f : " + iPanel);
                        // The emoji button shows as selected only while the emoji panel is the one
                        // shown.
                        if (iPanel instanceof PanelView)
                            emotionButton.setSelected(((PanelView) iPanel)
                                    .getId() == ResourceUtils.getId(activity, "wp_act_panel_panel_emotion"));

                    }

                    @Override
                    public void onPanelSizeChange(IPanelView iPanel, boolean isSoftKeyboardShowing,
                                                    int oldWidthPx, int oldHeightPx, int widthPx, int heightPx) {
                        Logger.d("onPanelSizeChange : " + iPanel);
                        if (iPanel instanceof PanelView) {
                            if (((PanelView) iPanel).getId() == ResourceUtils.getId(activity, "wp_act_panel_panel_emotion")) {
                                layoutEmotionPager(widthPx, heightPx);
                            }
                        }
                    }

                    @Override
                    public void onShowKeyboard() {
                        Logger.d("\u5524\u8d77\u7cfb\u7edf\u8f93\u5165\u6cd5");
                        // Restores the chat container if it was left invisible, and deselects the
                        // emoji button because the keyboard replaced the panel.
                        if (chatContainer.getVisibility() == View.INVISIBLE) {
                            Logger.d("setVisible");
                            chatContainer.setVisibility(View.VISIBLE);
                        }
                        emotionButton.setSelected(false);
                    }
                }).setLogEnabled(true).build();
        }

        if (rootView != null) {
            View emptyBottom = rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_view_group_bottom"));
            if (emptyBottom != null) {
                if (activity != null && DisplayUtils.isPortrait(activity)) {
                    // In portrait the bottom spacer is fixed at 25dp.
                    int overHeight = 25;
                    emptyBottom.getLayoutParams().height = DisplayUtils.dp2px(activity, overHeight);
                }

                // The empty listener makes the bottom spacer consume taps instead of passing them
                // through.
                emptyBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("setOnClickListener ignore");
                    }
                });
            }

            View emptyTop = rootView.findViewById(ResourceUtils.getId(activity, "wp_act_panel_view_group_top"));
            if (emptyTop != null) {
                // A tap on the top spacer dismisses the whole panel.
                emptyTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (panel != null) {
                            panel.dismiss();
                        }
                    }
                });
            }

            if (panel != null) {
                final Dialog dialog = panel.getDialog();

                if (dialog != null) {
                    dialog.getWindow();
                }
            }
        }
    }

    public void setPanelDismissListener(OnPanelDismissListener listener) {
        this.panelDismissListener = listener;
    }

    public void setMessageSendListener(OnMessageSendListener listener) {
        messageSendListener = listener;
    }

    /**
     * 加载emoji指定key的内容
     */
    public void loadEmotion(EmojiItem emojiObject){
        if (resourceLoader != null) {
            resourceLoader.loadResource(emojiObject.name, emojiObject.downloadUrl, emojiObject.version);
        }
    }

    public void onEmotionSelected(EmojiItem emojiObject, final String groupName) {
    }

    /**
     * Fired after a send and when all panels hide while the chat container is visible.
     */
    public interface OnPanelDismissListener {
        void onPanelDismiss();
    }

    /**
     * Receives the edit box text as a plain string; span objects are dropped, and only their
     * underlying characters remain.
     */
    public interface OnMessageSendListener {
        void onMessageSend(String content);
    }

    /**
     * Gates resourceLoader callbacks; set it true before loads finish or their rebuild is skipped.
     */
    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * Shows the keyboard from a view post after 50 ms, on the main thread.
     */
    public void showKeyboardDelayed(){
        if (editText != null) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodUtils.showKeyboard(activity.getApplicationContext(), editText);
                }
            }, 50);
        }
    }


    /**
     * Same list handling as setEmotions, then starts loading resources for the list passed in, not
     * the accumulated one.
     */
    public void setEmotionsAndLoad(Activity activity, List emotions) {
        this.activity = activity;
        if (emotions != null && emotions.size() > 0) {
            this.emotions.addAll(emotions);
        }
        if (this.emotions.size() == 0) {
            emotionButton.setVisibility(View.GONE);
        }

        resourceLoader.loadResources(activity, emotions);
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard() {
        if (editText != null) {
            InputMethodUtils.hideKeyboard(activity, editText);
        }
    }

    /**
     * restore editText content
     */
    public void restoreEditContent() {
        if (editText != null) {
            SharedPreferences pushTokenConfig = activity.getSharedPreferences("wp_edit_resource", Context.MODE_PRIVATE);
            String content = pushTokenConfig.getString("edit_content","");
            if (TextUtils.isEmpty(content)) {
                editText.setText(null);
            } else {
                CharSequence convertedContent = EmotionParser.parse(editText.getContext(), content, false);
                editText.setText(convertedContent);
            }
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    saveEditContent(s);
                }
            });
        }
    }
}
