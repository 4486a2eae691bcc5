/*
 * Drives a chat input bar that sits beside a picture area inside a drop-down content container.
 * The bar has a text field, an emotion picker, a hold-to-talk voice button, and album and camera
 * shortcuts. A host calls bindViews to look up the views and wire send, voice and delete handling.
 * It then calls layoutPanel, and later onPicWidthReady, to split the width between the picture
 * area and the input panel, and bindPanel or bindDialog to attach a SoftKeyboardHelper that
 * switches between the soft keyboard and the emotion panel. Emotion groups come from
 * EmojiDataManager, are fetched through ResourceLoader and are shown one group at a time in an
 * EmotionPagerView chosen by tabs. Typed text is saved per content key in SharedPreferences on
 * every change, and sending goes through a host SendListener whose callback clears the field on
 * success.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.audio.IAudioRecordCallback;
import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.chat.callback.ICustomerServiceSendMsgCallback;
import com.wellevia.activity.emoji.EmojiDataManager;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.ColorConfig;
import com.wellevia.activity.panel.view.panel.emotion.EmojiItem;
import com.wellevia.activity.panel.view.panel.emotion.EmotionGroupParser;
import com.wellevia.activity.panel.view.panel.emotion.EmotionPagerView;
import com.wellevia.activity.panel.view.panel.emotion.EmotionParser;
import com.wellevia.activity.panel.view.panel.emotion.EmotionSpan;
import com.wellevia.activity.panel.view.panel.interfaces.FocusChangeListener;
import com.wellevia.activity.panel.view.panel.interfaces.KeyboardVisibilityListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.ViewClickListener;
import com.wellevia.activity.panel.view.panel.utils.DisplayUtils;
import com.wellevia.activity.panel.view.panel.utils.EmotionKeyUtils;
import com.wellevia.activity.panel.view.panel.utils.ImageUtils;
import com.wellevia.activity.panel.view.panel.utils.InputMethodUtils;
import com.wellevia.activity.panel.view.panel.view.Indicator;
import com.wellevia.activity.panel.view.panel.view.PanelSwitchLayout;
import com.wellevia.activity.panel.view.panel.view.VoiceAnimationView;
import com.wellevia.activity.panel.view.panel.view.VoiceTouchImageView;
import com.wellevia.activity.panel.view.panel.view.XEditText;
import com.wellevia.activity.panel.view.panel.view.content.RelativeContentContainer;
import com.wellevia.activity.utils.DeviceUtils;
import com.wellevia.activity.utils.DensityUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.ResourceUtils;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views and state of one input bar but is not a View itself. bindViews has to run before
 * the layout, init and bind methods, because they read the view fields it fills.
 */
public class ChatInputPanel {

    /**
     * Container that receives the group view and the touch handle in layoutPanel, and whose reset
     * action resetAction triggers.
     */
    private RelativeContentContainer mDropDownLayout;
    private View mRootView;
    private FrameLayout mVoiceTips;
    private TextView mVoiceTxt;
    /**
     * The input bar itself. Its left margin equals the picture width in pixels, and
     * layoutEmotionPanel sets its width and height.
     */
    private ViewGroup mContainer;
    private LinearLayout mLlEmotionContainers;
    private View mIbAddBtn;
    private ImageView mBtnPanelSendBtn;
    /**
     * Sizes shared with the host. layoutPanel fills in the pixel widths and the handle view, and
     * onPicWidthReady updates them. While this is null, onPicWidthReady returns without doing
     * anything.
     */
    private LayoutInfo mLayoutInfo;
    private Indicator mIndicator;
    private EmotionPagerView mEmotionPager;
    private ResourceLoader mResourceLoader;
    private PanelSwitchLayout mPanelSwitchLayout;
    private XEditText mEditText;
    /**
     * Raw list of EmojiItem, one per emotion group, in tab order. A tab's index is its index into
     * this list.
     */
    private List mEmotionItems = new ArrayList();
    private Activity mActivity;
    private SoftKeyboardHelper mSoftKeyboardHelper;
    /**
     * Tab currently drawn with the rounded highlight. It is set to the first tab when that tab is
     * created, so tab clicks rely on the tabs having been added.
     */
    private View mCurrentSelectedGroup;
    /**
     * Group name of the page shown now. onResourceLoaded compares it with a finished download to
     * decide whether a redraw is needed.
     */
    private String mCurrentGroupName;
    private View mEmotionButton;
    private View mDivider;
    /**
     * Left edge of the input bar in dp, as returned by getViewPosition. Both layoutPanel and
     * onPicWidthReady store a dp value here.
     */
    private int mViewPosition;
    /**
     * Index of the shown group. A tab click with this same index does nothing.
     */
    private int mCurrentGroupIndex;
    /**
     * Page size that tab clicks and reload refreshes pass to showEmotionPage. It is assigned only
     * in initEmotionPager, where the height has 70dp plus 2px taken off, and is zero until then.
     */
    private int mPageWidth;
    private int mPageHeight;
    private VoiceTouchImageView mVoiceImageView;
    private VoiceAnimationView mVoiceAnimationView;
    private View mAlbumBtn;
    private View mCameraBtn;
    /**
     * Height of the input bar in dp, floored to 41 by layoutEmotionPanel and read by
     * getEmotionViewHeight.
     */
    private int mEmotionViewHeight;
    private ImageView mRightArrow;
    public MoreFunctionListener mMoreFunctionListener;
    public ResetListener mResetListener;
    /**
     * Whether the host has the panel on screen. Resource load callbacks are dropped while this is
     * false.
     */
    private boolean mIsAttached = false;
    /**
     * Guards registerEmojiCallbacks so that init, which appends to mEmotionItems, runs only once
     * from that path.
     */
    private boolean mIsInited;
    public SendListener mSendListener;
    /**
     * Shared by every send. On success it empties the field and stores an empty draft. Clearing
     * the text also fires the watcher added in restoreSavedContent, which saves the empty text as
     * well.
     */
    private SendCallback mSendCallback = new SendCallback() {
        @Override
        public void onSendResult(boolean isSendSuccess) {
            if (isSendSuccess && mEditText != null) {
                mEditText.setText(null);
                saveContent(null);
            }
        }
    };
    /**
     * Suffix of the draft key. If it is null when a draft is read or written, string concatenation
     * makes the key end in "null".
     */
    private String mContentKey;

    public ChatInputPanel() {
        // The loader callback is not assumed to arrive on the main thread. Attachment is checked
        // before posting and again inside the runnable, because the panel may be detached or the
        // pager unset by the time the runnable runs.
        mResourceLoader = new ResourceLoader(new ResourceLoader.OnResourceLoadListener() {

            @Override
            public void onLoaded(final String groupName) {
                Logger.d("onLoadResourceSuccess,isAttach=" + mIsAttached + "pageView is null" + (mEmotionPager == null));
                if (mIsAttached) {
                    SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("pagerView notifyChange");
                            if (mEmotionPager != null && mIsAttached) {
                                onResourceLoaded(groupName);

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a fixed 30dp square icon and loads the image path into it through ImageUtils.
     */
    private ImageView createEmotionIcon(Context context, String imgPath, String groupName, View container, int index) {
        ImageView icon = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 30), DisplayUtils.dpToPx(context, 30));
        icon.setLayoutParams(iconParams);
        ImageUtils.loadImage(icon, imgPath);
        return icon;
    }

    /**
     * Builds one 40dp tab. The margins are set after setLayoutParams but on the same params
     * object, so they still apply. Only the tab at index 0 gets a left margin and the highlight,
     * and becomes mCurrentSelectedGroup; this matches the group initEmotionPager shows first.
     */
    private RelativeLayout createGroupTab(final Context context, final int index, String groupName) {
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 40), DisplayUtils.dpToPx(context, 40));
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER);
        layoutParams.rightMargin = DisplayUtils.dpToPx(context, 20);
        if (index == 0) {
            layoutParams.leftMargin = DisplayUtils.dpToPx(context, 20);
            mCurrentSelectedGroup = relativeLayout;
            relativeLayout.setBackgroundResource(ResourceUtils.getDrawableId(context, "wp_act_drawable_round_5"));
        }
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already shown returns here, so the same pages are not
                // rebuilt.
                if (mCurrentGroupIndex == index) {
                    return;
                }
                // Uses the page size stored by initEmotionPager. The highlight then moves from the
                // old tab to the strip child at the clicked index.
                showEmotionPage(mEditText, mEmotionItems, mPageWidth, mPageHeight, index);
                if (mLlEmotionContainers != null) {
                    View groupView = mLlEmotionContainers.getChildAt(index);
                    mCurrentSelectedGroup.setBackground(null);
                    mCurrentSelectedGroup = groupView;
                    mCurrentSelectedGroup.setBackgroundResource(ResourceUtils.getDrawableId(context, "wp_act_drawable_round_5"));
                }
            }
        });
        return relativeLayout;
    }

    /**
     * Delegates to initEmotionPager, which builds only while mEmotionPager is still null. Size
     * changes that arrive after the pager is set leave the pages as they are.
     */
    private void refreshEmotionPager(int pageWidth, int pageHeight) {
        initEmotionPager(mEditText, mEmotionItems, pageWidth, pageHeight);
    }

    /**
     * Sizes the input bar and its children from the panel width in pixels; a width of zero or less
     * leaves everything unchanged. The bar height is one seventh of the width, rounded through dp,
     * with a floor of 90% of 41dp. If the conversions scale by a density of 2 and the width is
     * 700px, 100px becomes 50dp and back to 100px; the floor is 73px, so the bar is 100px tall and
     * mEmotionViewHeight is 50. With a width of 420px the result is 60px, below 73px, so 73px is
     * used and the stored dp height becomes 41.
     */
    private void layoutEmotionPanel(int width, View panelView) {
        if (width <= 0) {
            return;
        }
        mContainer.getLayoutParams().width = width;
        int emotionViewHeight = DensityUtils.pxToDp(mContainer.getContext(), width / 7.0F);
        int emotionViewHeightPx = DensityUtils.dpToPx(mContainer.getContext(), emotionViewHeight);
        int defaultHeightPx = (int) (0.9F* DensityUtils.dpToPx(mContainer.getContext(), 41));
        mEmotionViewHeight = emotionViewHeight;
        Logger.d("width=" + width + ",defaultHeightPx=" + defaultHeightPx + ",heightPx=" + emotionViewHeightPx + ",height=" + emotionViewHeight);
        if (emotionViewHeightPx < defaultHeightPx) {
            emotionViewHeightPx = defaultHeightPx;
            mEmotionViewHeight = 41;
        }
        RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
        panelParams.bottomMargin = emotionViewHeightPx;
        Logger.d("setLocalViewSize success,defaultHeightPx=" + defaultHeightPx + ",heightPx=" + emotionViewHeightPx + ",emotionViewHeight=" + mEmotionViewHeight);
        mContainer.getLayoutParams().height = emotionViewHeightPx;

        ViewGroup.MarginLayoutParams textViewParams = (ViewGroup.MarginLayoutParams) mVoiceTips.getLayoutParams();
        // Centres the voice tips over the panel part: the picture width plus half the space left
        // after the tips width. With a picture width of 164px, a panel of 555px and tips 300px
        // wide, the margin is 164 + 127 = 291. The tips' layout width is used as a plain number
        // here, so it needs a fixed pixel size.
        textViewParams.leftMargin = (int) (mLayoutInfo.picWidthPx + (mLayoutInfo.panelWidthPx - textViewParams.width) / 2);

        RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
        // The edit text height keeps the 25:41 ratio of the bar. For a 100px bar that is 2500 / 41
        // = 60px after integer division.
        editParams.height = emotionViewHeightPx * 25 / 41;
        int pxSpace = DensityUtils.dpToPx(mActivity, 16);
        // Side of the square emotion and add buttons: the bar height minus 16dp, which is 68px in
        // the 100px example. The edit text's right padding reserves this width plus 6dp at its
        // right end.
        int rightSpace = emotionViewHeightPx - pxSpace;
        editParams.leftMargin = DisplayUtils.dpToPx(mActivity, 8);
        mEditText.setPadding(DensityUtils.dpToPx(mEditText.getContext(), 8), 0, DensityUtils.dpToPx(mEditText.getContext(), 6) + rightSpace, 0);

        RelativeLayout.LayoutParams emotionParams = (RelativeLayout.LayoutParams) mEmotionButton.getLayoutParams();
        int emotionPadding = DensityUtils.dpToPx(mEditText.getContext(), 2);
        emotionParams.height = rightSpace;
        emotionParams.width = rightSpace;
        // The top margin scales at 1.5 per 41 of bar height: 100 * 1.5 / 41 = 3.65, truncated to
        // 3px.
        emotionParams.topMargin = (int) (emotionViewHeightPx * 1.5 / 41.0);
        mEmotionButton.setPadding(emotionPadding, emotionPadding, emotionPadding, emotionPadding);

        ViewGroup.LayoutParams addParams = mIbAddBtn.getLayoutParams();
        addParams.width = rightSpace;
        addParams.height = rightSpace;
        mIbAddBtn.setPadding(emotionPadding, emotionPadding, emotionPadding, emotionPadding);
    }

    /**
     * Adds one tab per emotion group, but only while the tab strip is empty, so repeated focus and
     * button events add the tabs once. When a navigation bar height above zero is reported, the
     * strip is padded by it, and the send button, delete button and divider are inset by it plus
     * 15dp.
     */
    private void addGroupTabs(Activity context, List itemInfos) {
        if (mLlEmotionContainers != null && mLlEmotionContainers.getChildCount() == 0) {
            int navigationBarHeight = DisplayUtils.getNavigationBarHeight(context, context.getWindow());
            ImageView backspace = (ImageView) mRootView.findViewById(ResourceUtils.getViewId(context, "wp_act_panel_delete_btn"));
            if (navigationBarHeight > 0) {
                mLlEmotionContainers.setPadding(navigationBarHeight, 0, 0, 0);
                ViewGroup.MarginLayoutParams sendBtnParams = (ViewGroup.MarginLayoutParams) mBtnPanelSendBtn.getLayoutParams();
                sendBtnParams.rightMargin = navigationBarHeight + DisplayUtils.dpToPx(context, 15);
                ViewGroup.MarginLayoutParams deletBtnParams = (ViewGroup.MarginLayoutParams) backspace.getLayoutParams();
                deletBtnParams.rightMargin = navigationBarHeight + DisplayUtils.dpToPx(context, 15);
                ViewGroup.MarginLayoutParams dividerParams = (ViewGroup.MarginLayoutParams) mDivider.getLayoutParams();
                dividerParams.leftMargin = navigationBarHeight + DisplayUtils.dpToPx(context, 15);
                dividerParams.rightMargin = navigationBarHeight + DisplayUtils.dpToPx(context, 15);
            }
            // Tab i takes its icon from item i, and tab clicks use the same index to pick the
            // group.
            for (int i = 0; i < itemInfos.size(); i++) {
                String imgUrl = ((EmojiItem) itemInfos.get(i)).iconUrl;
                String groupName = ((EmojiItem) itemInfos.get(i)).groupName;
                ViewGroup group = createGroupTab(context, i, groupName);
                ImageView icon = createEmotionIcon(context, imgUrl, groupName, group, i);
                group.addView(icon);
                mLlEmotionContainers.addView(group);
            }
        }
    }

    /**
     * Mirrors whether the field has text in the send button's selected state, changing it only
     * when the state differs. The button is selected exactly while there is text to send.
     */
    private void updateSendButton(Editable editable) {
        if (TextUtils.isEmpty(editable) && mBtnPanelSendBtn.isSelected()) {
            mBtnPanelSendBtn.setSelected(false);
        } else if (!TextUtils.isEmpty(editable) && !mBtnPanelSendBtn.isSelected()) {
            mBtnPanelSendBtn.setSelected(true);
        }
    }

    /**
     * Builds the pager only when it is missing; calls made after it is set do no work. For a 600px
     * panel at density 2, the stored page height is 600 - 140 - 2 = 458. The stored page size is
     * what tab clicks and reloads use, and the first group is shown. When hasNavigationBar is
     * false but a navigation bar height is still reported, the pager is narrowed by that height on
     * both sides.
     */
    private void initEmotionPager(EditText editText, List itemInfos, int pageWidth, int pageHeight) {
        if (mEmotionPager == null) {
            mEmotionPager = (EmotionPagerView) mRootView.findViewById(ResourceUtils.getViewId(mActivity, "wp_act_panel_view_pager"));
            ImageView backspaceButton = (ImageView) mRootView.findViewById(ResourceUtils.getViewId(mActivity, "wp_act_panel_delete_btn"));
            if (!DisplayUtils.hasNavigationBar(mActivity.getApplicationContext())) {
                int navigationBarHeight = DisplayUtils.getNavigationBarHeight(mActivity, mActivity.getWindow());
                if (navigationBarHeight > 0) {
                    Logger.d("pageView.navigationBarHeight=" + navigationBarHeight);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEmotionPager.getLayoutParams();
                    layoutParams.width = pageWidth - navigationBarHeight * 2;
                    layoutParams.leftMargin = navigationBarHeight;
                }
                Logger.d("pageView.width=" + pageWidth);
            }
            backspaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBackspace();
                }

            });
            int reducedPageHeight = pageHeight - DisplayUtils.dpToPx(mActivity, 70) - 2;
            mPageWidth = pageWidth;
            mPageHeight = reducedPageHeight;
            // With an empty or null list nothing is shown and the current group stays unset.
            // Otherwise the first group becomes current.
            if (itemInfos != null && itemInfos.size() > 0) {
                EmojiItem itemInfo = (EmojiItem) itemInfos.get(0);
                mCurrentGroupIndex = 0;
                mCurrentGroupName = itemInfo.groupName;
                String key = EmotionKeyUtils.buildEmotionKey(itemInfo.groupName, itemInfo.version);
                List groups = EmotionGroupParser.parseGroups(key);
                mEmotionPager.buildEmotionViews(EmotionKeyUtils.buildEmotionKey(itemInfo.groupName, itemInfo.version), mIndicator, editText, groups, pageWidth, reducedPageHeight);
            }
        }
    }

    /**
     * Shows the group at selectedIndex, building the pager first if it is missing. Unlike
     * initEmotionPager, it uses the given height as is and does not store the page size. On the
     * no-navigation-bar path it narrows the pager by one bar height and moves the delete button
     * in. An index at or past the end of the list leaves the page unchanged.
     */
    private void showEmotionPage(EditText editText, List itemInfos, int pageWidth, int pageHeight, int selectedIndex) {
        if (mEmotionPager == null) {
            mEmotionPager = (EmotionPagerView) mRootView.findViewById(ResourceUtils.getViewId(mActivity, "wp_act_panel_view_pager"));
            ImageView backspaceButton = (ImageView) mRootView.findViewById(ResourceUtils.getViewId(mActivity, "wp_act_panel_delete_btn"));
            if (!DisplayUtils.hasNavigationBar(mActivity.getApplicationContext())) {
                int navigationBarHeight = DisplayUtils.getNavigationBarHeight(mActivity, mActivity.getWindow());
                if (navigationBarHeight > 0) {
                    Logger.d("pageView.navigationBarHeight=" + navigationBarHeight);
                    mEmotionPager.getLayoutParams().width = pageWidth - navigationBarHeight;
                    ViewGroup.MarginLayoutParams backspaceParams = (ViewGroup.MarginLayoutParams) backspaceButton.getLayoutParams();
                    backspaceParams.rightMargin = navigationBarHeight + DisplayUtils.dpToPx(mActivity, 15);
                }
                Logger.d("pageView.width=" + pageWidth);
            }
            backspaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBackspace();

                }

            });
        }
        if (itemInfos != null && itemInfos.size() > selectedIndex) {
            EmojiItem itemInfo = (EmojiItem) itemInfos.get(selectedIndex);
            mCurrentGroupIndex = selectedIndex;
            mCurrentGroupName = itemInfo.groupName;
            String key = EmotionKeyUtils.buildEmotionKey(itemInfo.groupName, itemInfo.version);
            List groups = EmotionGroupParser.parseGroups(key);
            mEmotionPager.buildEmotionViews(EmotionKeyUtils.buildEmotionKey(itemInfo.groupName, itemInfo.version), mIndicator, editText, groups, pageWidth, pageHeight);
        }
    }

    /**
     * Lets deleteEmotionSpan trim an emotion when the edit text reports a delete key.
     */
    private void setupDelKeyListener() {
        mEditText.setDelKeyEventListener(new XEditText.DelKeyEventListener() {
            @Override
            public boolean onDelKeyEvent() {
                return deleteEmotionSpan();
            }
        });
    }

    /**
     * Stores the draft in private preferences (mode 0) under the per-key name. Null is saved as an
     * empty string, which restoreSavedContent treats as no draft. commit writes synchronously on
     * the calling thread, and the text watcher calls this on every change.
     */
    private void saveContent(CharSequence content) {
        SharedPreferences sp = mActivity.getSharedPreferences("wp_edit_resource", 0);
        SharedPreferences.Editor editor;
        if (content != null) {
            editor = sp.edit().putString(getContentKey(), content.toString());
        } else {
            editor = sp.edit().putString(getContentKey(), "");
        }
        editor.commit();
    }

    /**
     * Redraws only when the finished group is the one on screen, using the stored index and page
     * size. Downloads of other groups show up the next time their tab is clicked.
     */
    private void onResourceLoaded(String groupName) {
        if (groupName.equals(mCurrentGroupName)) {
            showEmotionPage(mEditText, mEmotionItems, mPageWidth, mPageHeight, mCurrentGroupIndex);
        }
    }

    // 光标紧跟表情时删掉表情除首字符外的部分，剩下的字符交给默认的删除处理
    private boolean deleteEmotionSpan() {
        // Needs at least two characters, a cursor past the start, and the last EmotionSpan
        // returned before the cursor ending exactly at the cursor. For "ab[smile]" with the span
        // over 2 to 9 and the cursor at 9, positions 3 to 9 are removed, leaving "ab[". This
        // method returns false on every path, so it never reports the key as consumed.
        Editable editable = mEditText.getText();
        if (!TextUtils.isEmpty(editable) && editable.length() >= 2) {
            int selectionStart = mEditText.getSelectionStart();
            if (selectionStart > 0) {
                EmotionSpan[] spans = editable.getSpans(0, selectionStart, EmotionSpan.class);
                if (spans != null && spans.length > 0) {
                    EmotionSpan endSpan = spans[spans.length - 1];
                    int endSpanEnd = editable.getSpanEnd(endSpan);
                    if (endSpanEnd == selectionStart) {
                        int spanStart = editable.getSpanStart(endSpan);
                        editable.delete(spanStart + 1, endSpanEnd);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On the first call, runs init with the manager's current emoji list; on every call, asks the
     * manager to check local emoji data. Ready results go to onEmotionSelected and errors to
     * onEmotionError. Both are posted to the main thread because they touch views.
     */
    private void registerEmojiCallbacks() {

        if (!mIsInited) {
            mIsInited = true;
            init(mActivity, EmojiDataManager.getInstance().getEmojiItemList());
        }

        EmojiDataManager.getInstance().checkoutLocalEmojiData(new EmojiDataManager.EmojiDataCallback() {
            @Override
            public void onEmojiReady(final EmojiItem zipItemInfo) {
                SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("showInputDialog. onSuccess zipItemInfo = " + zipItemInfo);
                        onEmotionSelected(zipItemInfo);
                    }
                });
            }

            @Override
            public void onEmojiError(final EmojiItem zipItemInfo, final String errorMessage) {
                SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("showInputDialog. onFail zipItemInfo = " + zipItemInfo + ", msg = " + errorMessage);
                        onEmotionError(zipItemInfo, errorMessage);
                    }
                });
            }
        });
    }

    /**
     * For content key "room1" this gives "edit_content_room1".
     */
    private String getContentKey() {
        return "edit_content_" + mContentKey;
    }

    /**
     * Matches the manufacturer name case-insensitively. Any exception, such as one caused by a
     * null name, gives false.
     */
    public static boolean isSamsung() {
        try {
            return Build.MANUFACTURER.toLowerCase().contains("samsung");
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Feeds a delete key press and release to the edit text, so the panel's delete button is
     * handled as a key event rather than by editing the text directly.
     */
    private void sendBackspace() {
        final KeyEvent eventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        final KeyEvent eventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        mEditText.onKeyDown(KeyEvent.KEYCODE_DEL, eventDown);
        mEditText.onKeyUp(KeyEvent.KEYCODE_DEL, eventUp);
    }

    /**
     * Takes the picture width in dp from the host, recomputes the panel width as the total minus
     * the picture width, moves the bar's left edge and lays it out again. It returns early if the
     * container or layout info is unset or the width is negative; zero is accepted. With a 720px
     * total, density 2 and picWidth 100, the picture takes 200px and the panel 520px.
     */
    public void onPicWidthReady(int picWidth) {

        if (mContainer == null || picWidth < 0 || mLayoutInfo == null) {
            return;
        }
        Logger.d("doAfterGetJsPicWidth.picWidth=" + picWidth);

        mLayoutInfo.picWidthPx = DensityUtils.dpToPx(mContainer.getContext(), picWidth);
        mLayoutInfo.panelWidthPx = (int) (mLayoutInfo.totalWidthPx - mLayoutInfo.picWidthPx);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        params.leftMargin = (int) mLayoutInfo.picWidthPx;
        // Stored in dp, the same unit layoutPanel uses.
        mViewPosition = picWidth;
        layoutEmotionPanel(mLayoutInfo.panelWidthPx, mLayoutInfo.handleView);
        // Changing LayoutParams fields in place does not trigger a new layout, so each changed
        // view is asked to lay out again.
        mContainer.requestLayout();
        mLayoutInfo.handleView.requestLayout();
        mVoiceTips.requestLayout();
    }

    /**
     * Attaches a SoftKeyboardHelper to the activity once; later calls skip the builder but repeat
     * the bottom view setup. That setup reads mActivity and mRootView, which come from bindViews.
     */
    public void bindPanel(Activity activity) {

        if (mSoftKeyboardHelper == null) {
            mSoftKeyboardHelper = new SoftKeyboardHelper.Builder(activity)
                    .setKeyboardListener(new KeyboardVisibilityListener() {
                        @Override
                        public void onKeyboardVisible(boolean isVisible, int height) {
                            Logger.d("系统键盘是否可见 : " + isVisible + " 高度为：" + height);
                        }
                    })
                    //焦点改变的监听
                    .setFocusChangeListener(new FocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            Logger.d("输入框是否获得焦点 : " + hasFocus + ":" + view.getId());
                            // Focus in the edit text is one trigger for adding the group tabs.
                            // addGroupTabs ignores repeats.
                            if (view.getId() == mEditText.getId() && hasFocus) {
                                addGroupTabs(mActivity, mEmotionItems);
                            }
                        }
                    })
                    .setViewClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            int viewId = v.getId();
                            // Only the emotion button does work here: it starts emoji loading and
                            // adds the tabs. A click on the edit text passes the outer test but
                            // only reaches the log.
                            if (viewId == ResourceUtils.getViewId(mActivity, "wp_act_panel_edit_text") || viewId == ResourceUtils.getViewId(mActivity, "wp_act_panel_emotion_btn")) {
                                if (viewId == ResourceUtils.getViewId(mActivity, "wp_act_panel_emotion_btn")) {
                                    registerEmojiCallbacks();
                                    addGroupTabs(mActivity, mEmotionItems);
                                }
                            }

                            Logger.d("点击了View : " + v);
                        }
                    })
                    .setPanelListener(new PanelStateListener() {
                        @Override
                        public void onPanelHide() {
                            Logger.d("隐藏所有面板");
                            if (mContainer != null && mContainer.getVisibility() == View.VISIBLE) {
                            }
                            mEmotionButton.setSelected(false);
                        }

                        @Override
                        public void onPanelShow(PanelView id) {
                            Logger.d("唤起面板 : " + id);
                            // The emotion button is selected only while the emotion panel is the
                            // one shown.
                            mEmotionButton.setSelected(id instanceof EmotionPanelView);
                        }

                        @Override
                        public void onPanelSizeChange(PanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
                            Logger.d("onPanelSizeChange : " + panelView);
                            if (panelView instanceof EmotionPanelView) {
                                // Only emotion panel size changes reach the pager; see
                                // refreshEmotionPager for when they take effect.
                                refreshEmotionPager(width, height);
                            }
                        }

                        @Override
                        public void onSystemKeyboardShow() {
                            Logger.d("唤起系统输入法");
                            // An INVISIBLE bar is shown again when the keyboard opens, while a
                            // GONE bar is left as it is.
                            if (mContainer.getVisibility() == View.INVISIBLE) {
                                Logger.d("setVisible");
                                mContainer.setVisibility(View.VISIBLE);
                            }
                            mEmotionButton.setSelected(false);
                        }
                    })
                    .setAdjustResize(true)
                    .setContentScrollOutside(true)
                    .build();
        }
        if (mRootView != null) {
            // On devices with a navigation bar, the bottom spacer is set to 25dp. Its empty click
            // listener makes the view clickable, so taps on it stop there instead of reaching
            // views behind it.
            View emptyView = mRootView.findViewById(ResourceUtils.getViewId(mActivity, "wp_act_panel_view_group_bottom"));
            if (emptyView != null) {
                if (mActivity != null && DisplayUtils.hasNavigationBar(mActivity)) {
                    emptyView.getLayoutParams().height = DisplayUtils.dpToPx(mActivity, 25);
                }
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("setOnClickListener ignore");
                    }
                });
            }
        }
    }

    /**
     * Looks up every view by resource name and wires the voice button, the send actions, the album
     * and camera shortcuts and delete handling, then restores any saved draft. It must run before
     * init and the layout and bind methods, which read these fields. A missing id gives null from
     * findViewById and a crash where that view is first used.
     */
    public void bindViews(View chatPanelView, Activity activity) {

        mActivity = activity;
        mRootView = chatPanelView;
        mPanelSwitchLayout = (PanelSwitchLayout) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_panel_panel_switch_layout"));
        mDivider = chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_emotion_d_line"));
        mIbAddBtn = chatPanelView.findViewById(ResourceUtils.getViewId(activity, "ap_act_panel_add_btn"));
        mBtnPanelSendBtn = (ImageView) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_emotion_send"));
        mDropDownLayout = (RelativeContentContainer) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_content_view"));
        mRightArrow = (ImageView) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_web_right"));
        mContainer = (ViewGroup) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_chat_container"));
        mIndicator = (Indicator) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_indicator"));
        mLlEmotionContainers = (LinearLayout) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_ll_emotion_containers"));
        mEmotionButton = chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_emotion_btn"));
        mEditText = (XEditText) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_edit_text"));
        mVoiceImageView = (VoiceTouchImageView) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_iv_voice"));
        mVoiceTips = (FrameLayout) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_voice_tips"));
        mVoiceAnimationView = (VoiceAnimationView) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_voice_animation"));
        mVoiceTxt = (TextView) chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_voice_txt"));
        mAlbumBtn = chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_ll_album"));
        mCameraBtn = chatPanelView.findViewById(ResourceUtils.getViewId(activity, "wp_act_panel_ll_camera"));
        mDropDownLayout.setHookTouchChanged(true);

        mVoiceImageView.setButtonTouchCallback(new VoiceTouchImageView.ButtonTouchCallback() {
            @Override
            public void onStart() {
                Logger.d("voiceImageView onStart");

                // Permission type 10 is compared with 0, which this class treats as granted.
                // Without the permission, a press only asks for microphone access and returns. The
                // result callback only logs, so recording starts on a later press.
                if (ActivitySDK.getInstance().checkPermissionStatus(activity, 10) != 0) {
                    PermissionRequester.getInstance().requestMicrophonePermission(activity, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionResult(List grantList, List deniedList, List preDeniedList) {
                            if (grantList != null && grantList.size() > 0) {
                                Logger.d("requestMicrophonePermission");
                            }
                        }
                    });
                    return;
                }
                // Opens the slide gesture and shows the tips before recording starts.
                mVoiceImageView.setGestureOpen(true);
                mVoiceTips.setVisibility(View.VISIBLE);
                ActivitySDK.getInstance().voiceAPI().startRecording(activity, false, new IAudioRecordCallback() {
                    @Override
                    public void onComplete(int code, String path, int duration) {
                        Logger.d("startRecording onComplete code = " + code + ", duration = " + duration);
                        // Only code 0 with a non-empty path and a positive duration sends a
                        // message. Other results are dropped after logging.
                        if (code == 0) {
                            if (!TextUtils.isEmpty(path) && duration > 0) {
                                // 发送录音.
                                int newDuration = Math.round(duration / 1000.0f);
                                // The duration is divided by 1000 and rounded, so 1499 becomes 1
                                // and 1500 becomes 2. Send results are only logged.
                                ChatApi.getInstance().sendMessage(path, newDuration, new ICustomerServiceSendMsgCallback() {
                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        Logger.d("sendNewVoiceMessage onFail code = " + errorCode + ", msg = " + errorMsg);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Logger.d("sendNewVoiceMessage onSuccess");
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onProgress(String text, String path) {
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        Logger.d("startRecording onFail code = " + code + ", msg = " + errorMsg);
                    }

                    @Override
                    public void onMicVolume(int volume) {
                        Logger.d("voiceImageView onMicVolume volume = " + volume);
                        // Each volume sample feeds the recording animation.
                        mVoiceAnimationView.addVoiceSize(volume);
                    }
                });
            }

            @Override
            public void onRestoreNormalTouchArea() {
                Logger.d("voiceImageView onRestoreNormalTouchArea");
                // Puts back the swipe-up hint once the finger returns to the normal area.
                mVoiceTxt.setText("手指上滑 取消发送");
            }

            @Override
            public void onTouchCancelArea() {
                Logger.d("voiceImageView onTouchCancelArea");
                // Switches to the release hint while the finger is in the cancel area.
                mVoiceTxt.setText("松开取消发送");
            }

            @Override
            public void onTouchIntervalTimeSmall() {
                Logger.d("voiceImageView onTouchIntervalTimeSmall");
                // A press too short to count hides the tips without calling stopRecording.
                mVoiceTips.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                Logger.d("voiceImageView onCancel");
                mVoiceTips.setVisibility(View.GONE);
                // Cancel passes true to stopRecording and finish passes false; that and the log
                // text are the only differences between the two handlers.
                ActivitySDK.getInstance().voiceAPI().stopRecording(true);
            }

            @Override
            public void onFinish() {
                Logger.d("voiceImageView onFinish");
                mVoiceTips.setVisibility(View.GONE);
                ActivitySDK.getInstance().voiceAPI().stopRecording(false);
            }
        });

        // Sets the gesture from the current permission state, so without microphone permission it
        // starts closed.
        boolean isHasMicPermission = (ActivitySDK.getInstance().checkPermissionStatus(activity, 10) == 0);
        mVoiceImageView.setGestureOpen(isHasMicPermission);

        // The IME done action and the send button follow the same rule. Non-empty text goes to the
        // SendListener along with mSendCallback, which clears the field only when success is
        // reported. With no listener set, nothing happens.
        mEditText.setOnImeActionDoneListener(new XEditText.ImeActionDoneListener() {
            @Override
            public void onImeActionDone() {
                String s = mEditText.getText().toString();
                Logger.d("send content=" + s);
                if (!TextUtils.isEmpty(s)) {
                    if (mSendListener != null) {
                        mSendListener.onSend(s, mSendCallback);
                    }
                }
            }
        });
        // The empty listener makes the bar clickable, so taps on its background are consumed
        // there.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Album and camera only report the choice to the host; with no listener set, taps do
        // nothing.
        mAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMoreFunctionListener != null){
                    mMoreFunctionListener.onMoreFunction(MoreFunction.MORE_FUNCTION_ALBUM);
                }
            }
        });
        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMoreFunctionListener != null){
                    mMoreFunctionListener.onMoreFunction(MoreFunction.MORE_FUNCTION_CAMERA);
                }
            }
        });

        mBtnPanelSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = mEditText.getText().toString();
                Logger.d("send content=" + s);
                if (!TextUtils.isEmpty(s)) {
                    if (mSendListener != null) {
                        mSendListener.onSend(s, mSendCallback);
                    }
                }
            }
        });
        // With a navigation bar, the emotion button gets a 10dp right margin.
        if (DisplayUtils.hasNavigationBar(activity.getApplicationContext())) {
            RelativeLayout.LayoutParams emotionButtonParams = (RelativeLayout.LayoutParams) mEmotionButton.getLayoutParams();
            emotionButtonParams.rightMargin = DisplayUtils.dpToPx(activity.getApplicationContext(), 10);
        }
        // The delete hook and the draft restore come last, after every view they use has been
        // bound.
        setupDelKeyListener();
        restoreSavedContent();
    }

    /**
     * Places groupView and a plain touch handle in the drop-down container, splits the width
     * between the picture and the input panel, and sizes the bar. A width or height of -1 means
     * unset: the width falls back to the screen width and the height to MATCH_PARENT. A left or
     * top of -1 becomes 0 and is written back into layoutInfo.
     */
    public void layoutPanel(View groupView, LayoutInfo layoutInfo) {

        mLayoutInfo = layoutInfo;
        // The picture takes 164/718 of the total width, about 22.8%. With widthDp 360 at density
        // 2, the total is 720px, the picture 164.4px and the panel (int)(720 - 164.4) = 555px.
        float baseWidth = (float) 164 / (float) 718;
        int picWidth;
        int picHeight;
        if (layoutInfo.widthDp != -1) {
            layoutInfo.picWidthPx = baseWidth * DensityUtils.dpToPx(mDropDownLayout.getContext(), mLayoutInfo.widthDp);
            picWidth = DensityUtils.dpToPx(mDropDownLayout.getContext(), mLayoutInfo.widthDp);
            layoutInfo.totalWidthPx = picWidth;
        } else {
            layoutInfo.picWidthPx = baseWidth * DensityUtils.getScreenWidth(mDropDownLayout.getContext());
            picWidth = DensityUtils.getScreenWidth(mDropDownLayout.getContext());
            layoutInfo.totalWidthPx = picWidth;
        }
        layoutInfo.panelWidthPx = (int) (picWidth - layoutInfo.picWidthPx);
        if (mLayoutInfo.heightDp != -1) {
            picHeight = DensityUtils.dpToPx(mDropDownLayout.getContext(), mLayoutInfo.heightDp);
        } else {
            picHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        if (mLayoutInfo.leftDp == -1) {
            mLayoutInfo.leftDp = 0;
        }
        if (mLayoutInfo.topDp == -1) {
            mLayoutInfo.topDp = 0;
        }
        RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
        groupParams.topMargin = DensityUtils.dpToPx(mDropDownLayout.getContext(), mLayoutInfo.topDp);
        groupParams.leftMargin = DensityUtils.dpToPx(mDropDownLayout.getContext(), mLayoutInfo.leftDp);
        RelativeLayout.LayoutParams handleParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
        handleParams.topMargin = DensityUtils.dpToPx(mDropDownLayout.getContext(), mLayoutInfo.topDp);
        handleParams.leftMargin = DensityUtils.dpToPx(mDropDownLayout.getContext(), mLayoutInfo.leftDp);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(mDropDownLayout.getContext(), 21), DensityUtils.dpToPx(mDropDownLayout.getContext(), 66));
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The arrow sits at the right edge of the full width. Clicking it calls the host's reset
        // only when the switch layout is in its reset state.
        arrowParams.leftMargin = picWidth;
        mRightArrow.setLayoutParams(arrowParams);
        mRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResetListener != null && mPanelSwitchLayout.isResetState()) {
                    mResetListener.onReset();
                }
            }
        });
        View handleView = new View(mDropDownLayout.getContext());
        mLayoutInfo.handleView = handleView;
        mDropDownLayout.addView(groupView, 0, groupParams);
        // The group view goes in at index 0 and the handle at index 1, so the handle is drawn
        // above the group view and gets touches first.
        mDropDownLayout.addView(handleView, 1, handleParams);
        handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the handle first closes open panels, then returns false so the
                // touch is not consumed here.
                mPanelSwitchLayout.checkoutPanelNoneWhenShow();
                return false;
            }
        });
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        containerParams.leftMargin = (int) (mLayoutInfo.picWidthPx);
        // Stores the left edge in dp; 164.4px at density 2 is about 82dp.
        mViewPosition = DensityUtils.pxToDp(mDropDownLayout.getContext(), mLayoutInfo.picWidthPx);
        containerParams.topMargin = DensityUtils.dpToPx(mDropDownLayout.getContext(), mLayoutInfo.topDp);
        Logger.d("viewPositionInfo =" + mViewPosition);
        layoutEmotionPanel(mLayoutInfo.panelWidthPx, handleView);
    }

    /**
     * Shows the bar and applies the host's colours. A background colour recolours the edit text's
     * rounded drawable, and a text colour sets the text. An unparsable colour makes
     * Color.parseColor throw; the exception is caught and logged, and any colour applied before it
     * stays.
     */
    public void applyColors(ColorConfig colorItemInfo) {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
            try {
                if (colorItemInfo != null) {
                    if (!TextUtils.isEmpty(colorItemInfo.backgroundColor)) {
                        GradientDrawable gradientDrawable = (GradientDrawable) mContainer.getContext().getResources().getDrawable(ResourceUtils.getDrawableId(mContainer.getContext(), "wp_act_panel_edit_text_copy_bg"));
                        gradientDrawable.setColor(Color.parseColor(colorItemInfo.backgroundColor));
                        mEditText.setBackground(gradientDrawable);
                    }
                    if (!TextUtils.isEmpty(colorItemInfo.textColor)) {
                        mEditText.setTextColor(Color.parseColor(colorItemInfo.textColor));
                    }
                }
            } catch (Exception e) {
                Logger.e("onPageComplete Exception e =" + e.getMessage());
            }
        }
    }

    /**
     * Starts loading the group's zip by name, URL and version. When it finishes, the constructor's
     * listener redraws the page if that group is on screen.
     */
    public void onEmotionSelected(EmojiItem itemInfo) {
        if (mResourceLoader != null) {
            mResourceLoader.load(itemInfo.groupName, itemInfo.zipUrl, itemInfo.version);
        }
    }

    public void onEmotionError(EmojiItem zipItemInfo, String errorMessage) {
    }

    public void setResetListener(ResetListener listener) {
        mResetListener = listener;
    }

    public void setSendListener(SendListener listener) {
        mSendListener = listener;
    }

    public void setMoreListener(MoreFunctionListener listener) {
        mMoreFunctionListener = listener;
    }

    /**
     * Must be set to true by the host for downloaded groups to refresh the pager.
     */
    public void setAttached(boolean attached) {

        mIsAttached = attached;
    }

    public interface ResetListener {
        void onReset();
    }

    /**
     * Passed to the SendListener with each send. Reporting true clears the field and the stored
     * draft.
     */
    public interface SendCallback {
        void onSendResult(boolean isSendSuccess);
    }

    public interface SendListener {
        void onSend(String text, SendCallback sendCallback);
    }

    public interface MoreFunctionListener {
        void onMoreFunction( MoreFunction moreFunction);
    }

    public enum MoreFunction{
        MORE_FUNCTION_ALBUM,
        MORE_FUNCTION_CAMERA
    };

    /**
     * Appends the given groups to mEmotionItems without removing earlier ones, so repeated calls
     * add duplicates; registerEmojiCallbacks calls it only once. If the list is still empty
     * afterwards, the emotion button is hidden. It reads mEmotionButton, so bindViews must run
     * first.
     */
    public void init(Activity activity, List itemInfos) {
        mActivity = activity;
        Logger.d("itemInfos=" + mEmotionItems);
        if (itemInfos != null && itemInfos.size() > 0) {
            mEmotionItems.addAll(itemInfos);
        }
        if (mEmotionItems.size() == 0) {
            mEmotionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog form of bindPanel: attaches the helper once to the dialog fragment with the same
     * listeners. Before that it clears the fullscreen flag on the dialog window, unless the device
     * is Samsung or there is no dialog window.
     */
    public void bindDialog(final DialogFragment dialogFragment) {
        if (mSoftKeyboardHelper == null) {
            final Window mWindow = dialogFragment != null && dialogFragment.getDialog() != null ? dialogFragment.getDialog().getWindow() : null;
            if (mWindow != null && !isSamsung()) {
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            mSoftKeyboardHelper = (createPanelBuilder(dialogFragment)).setKeyboardListener(new KeyboardVisibilityListener() {
                @Override
                public void onKeyboardVisible(boolean isVisible, int height) {
                    Logger.d("系统键盘是否可见 : " + isVisible + " 高度为：" + height);
                }
            }).setFocusChangeListener(new FocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Logger.d("输入框是否获得焦点 : " + hasFocus + ":" + view.getId());
                    if (view.getId() == mEditText.getId() && hasFocus) {
                        addGroupTabs(mActivity, mEmotionItems);
                    }
                }
            }).setViewClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    int viewId = view.getId();
                    if (viewId == ResourceUtils.getViewId(mActivity, "wp_act_panel_edit_text") ||
                            viewId == ResourceUtils.getViewId(mActivity, "wp_act_panel_emotion_btn")) {
                        if (viewId == ResourceUtils.getViewId(mActivity, "wp_act_panel_emotion_btn")) {
                            registerEmojiCallbacks();
                            addGroupTabs(mActivity, mEmotionItems);
                        }
                    }
                    Logger.d("点击了View : " + view);
                }
            }).setPanelListener(new PanelStateListener() {
                @Override
                public void onPanelHide() {
                    Logger.d("隐藏所有面板");
                    if (mContainer != null && mContainer.getVisibility() == View.VISIBLE) {
                    }
                    mEmotionButton.setSelected(false);
                }

                @Override
                public void onPanelShow(PanelView id) {
                    Logger.d("唤起面板 : " + id);
                    mEmotionButton.setSelected(id instanceof EmotionPanelView);
                }

                @Override
                public void onPanelSizeChange(PanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
                    Logger.d("onPanelSizeChange : " + panelView);
                    if (panelView instanceof EmotionPanelView) {
                        refreshEmotionPager(width, height);
                    }
                }

                @Override
                public void onSystemKeyboardShow() {
                    Logger.d("唤起系统输入法");
                    if (mContainer.getVisibility() == View.INVISIBLE) {
                        Logger.d("setVisible");
                        mContainer.setVisibility(View.VISIBLE);
                    }
                    mEmotionButton.setSelected(false);
                }
            }).setAdjustResize(true).setContentScrollOutside(true).build();
        }
        if (mRootView != null) {
            View emptyView = mRootView.findViewById(ResourceUtils.getViewId(mActivity, "wp_act_panel_view_group_bottom"));
            if (emptyView != null) {
                if (mActivity != null && DisplayUtils.hasNavigationBar(mActivity)) {
                    emptyView.getLayoutParams().height = DisplayUtils.dpToPx(mActivity, 25);
                }
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("setOnClickListener ignore");
                    }
                });
            }
        }
    }

    /**
     * Tablets use the one-argument builder; other devices pass true as the second argument.
     */
    private SoftKeyboardHelper.Builder createPanelBuilder(DialogFragment dialogFragment) {
        return DeviceUtils.isTablet() ? new SoftKeyboardHelper.Builder(dialogFragment) : new SoftKeyboardHelper.Builder(dialogFragment, true);
    }

    public void setContentKey(String contentKey) {
        mContentKey = contentKey;
    }

    /**
     * Height in dp from the last layoutEmotionPanel, or 0 before it has run.
     */
    public int getEmotionViewHeight() {
        return mEmotionViewHeight;
    }

    /**
     * Left edge of the bar in dp, or 0 before layoutPanel.
     */
    public int getViewPosition() {
        return mViewPosition;
    }

    /**
     * Does nothing when the container or its reset action is missing.
     */
    public void resetAction() {
        if (mDropDownLayout != null && mDropDownLayout.getResetActionImpl() != null) {
            mDropDownLayout.getResetActionImpl().reset();
        }
    }

    public void hideKeyboard() {
        if (mEditText != null) {
            // Uses the activity set by bindViews or init.
            InputMethodUtils.hideSoftInput(mActivity, mEditText);
        }
    }

    public void showWebArrow() {
        if (mRightArrow != null) {
            mRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the draft for the current content key and fills the field, parsing the stored text
     * back into emotion spans; an empty or missing draft clears the field. The watcher is added
     * after setText, so restoring does not write the draft back. Each call adds another watcher,
     * and every later change is then saved and checked once per watcher.
     */
    public void restoreSavedContent() {
        if (mEditText != null) {
            SharedPreferences sp = mActivity.getSharedPreferences("wp_edit_resource", 0);
            String content = sp.getString(getContentKey(), "");
            if (TextUtils.isEmpty(content)) {
                mEditText.setText(null);
            } else {
                mEditText.setText(EmotionParser.parse(mEditText.getContext(), content, false));
            }
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit saves the draft and updates the send button's state.
                    saveContent(editable);
                    updateSendButton(editable);
                }
            });
        }
    }


}
