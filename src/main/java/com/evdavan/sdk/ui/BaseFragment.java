/*
 * Provides an abstract Fragment base whose view is a root LinearLayout holding one frame layout,
 * chosen by mFragmentFlag, with a title bar and a content slot the subclass fills. Lifecycle
 * callbacks drive hooks in a fixed order: onCreate calls onInitData, onCreateView builds the frame
 * and calls onInitView then onInitViewData, onActivityCreated calls onInitRequest, and onDestroy
 * calls onSaveTempData. When orientation changes and layouts differ per orientation, the frame is
 * rebuilt through the same hooks between the save and restore hooks. Helpers resolve resources by
 * name, set backgrounds, show dialogs and pop-ups, and forward navigation to a
 * BaseFragmentActivity host.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.dialog.AlertDialog;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;
import com.evdavan.sdk.util.WindowTypeUtil;
import com.evdavan.sdk.util.statusbar.StatusBarHelper;
import com.evdavan.sdk.view.TitleSampleLayout;

/**
 * 界面基类
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Keyboard state codes offered to subclasses; nothing in this class reads them.
	 */
	protected final static int SOFT_KEYBOARD_SHOW = 0;
	protected final static int SOFT_KEYBOARD_HIDDEN = 1;

	/**
	 * Frame styles accepted by setFragmentSize; selectFragmentXml maps each one to a layout name,
	 * and any other value falls back to the big-corners layout.
	 */
	protected final static int BIG_FRAGMENT_DIALOG = 1;
	protected final static int FULL_FRAGMENT_DIALOG = 2;
	protected final static int START_FRAGMENT_DIALOG_CORNERS = 3;
	protected final static int SMALL_FRAGMENT_DIALOG_CORNERS = 4;
	protected final static int BIG_FRAGMENT_DIALOG_CORNERS = 5;
	protected final static int AUTH_FRAGMENT_DIALOG_CORNERS = 6;

	private static final String TAG = "BaseFragment";

	/**
	 * Slot inside mFragmentBaseView that receives the view returned by onInitView; it is looked up
	 * again on every rebuild.
	 */
	protected FrameLayout mContentView;
	/**
	 * Returned from onCreateView and kept across rotation rebuilds; only its single child, the
	 * frame, is swapped.
	 */
	protected LinearLayout mFragmentRootView;//最外层的布局
	/**
	 * When false, onConfigurationChanged inflates a fresh frame; onCreate sets it to false, so
	 * rebuilding on rotation is the default.
	 */
	private boolean mIsSameLayoutBetweenLandAndPort = true;
	/**
	 * Host activity captured in onCreate; the resource and dialog helpers read it, so they can't
	 * be used before onCreate has run.
	 */
	public Context mContext;
	/** 当前屏幕方向 */
	protected int mOrientation;
	protected CorePlatform mCorePlatform;
	/**
	 * These two hold the most recent confirm and alert dialog so onConfigurationChanged can
	 * dismiss them; each new dialog overwrites its field, so only the latest of each kind is
	 * dismissed there.
	 */
	protected AlertDialog mConfirmDialog;
	protected AlertDialog mAlertDialog;
	/**
	 * Both pop-ups are created lazily by showMenuPopUp and hidden on rotation if showing.
	 */
	protected HiddenPopUp mHiddenSectionPopUp;
	protected HiddenPopUp mHiddenMorePopUp;

	protected TitleSampleLayout mTitleLayout;
	/**
	 * Saved from onCreateView so onConfigurationChanged can inflate a replacement frame with the
	 * same inflater and parent.
	 */
	protected LayoutInflater mInflater;
	protected ViewGroup mContainer;
	/**
	 * Read only by selectFragmentXml, so a change through setFragmentSize must happen before
	 * onCreateView, or before a rotation rebuild, to take effect.
	 */
	protected int mFragmentFlag = BIG_FRAGMENT_DIALOG_CORNERS;

	protected ResizeLayout mFragmentBaseView; //Fragment基础布局，加在最外层布局中
	protected InputMethodManager mInputMethodManager; //软键盘管理器
	protected Activity mActivity;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onActivityCreated follows onCreateView, so subclasses can already reach their views when
		// onInitRequest starts a request.
		super.onActivityCreated(savedInstanceState);
		LogUtil2.debug(TAG, "onActivityCreated");
		onInitRequest();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil2.debug(TAG, "onCreate");
		// getActivity() is non-null here because onCreate runs after the fragment is attached.
		mContext = getActivity();
		mActivity = getActivity();
		mCorePlatform = CorePlatform.getInstance();
		//获取软键盘管理器
		mInputMethodManager = (InputMethodManager)
				mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		//获取屏幕方向
		mOrientation = getResources().getConfiguration().orientation;

		// onInitData runs before the flag below is set, so a subclass calling
		// setIsSameLayoutBetweenLandAndPort(true) from onInitData is overridden; it has to do so
		// later, for example in onInitView.
		onInitData();
		setIsSameLayoutBetweenLandAndPort(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil2.debug(TAG, "onCreateView");
		// The inflater and container are kept for the frame rebuild in onConfigurationChanged.
		mInflater = inflater;
		mContainer = container;
		return initView(inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Subclasses persist temporary data here after the fragment's own teardown has run.
		onSaveTempData();
	}
	
	/**
	 * 结束这个Fragment所在Activity
	 */
	public void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * 获取anim资源id
	 * @param name
	 * @return int
	 */
	public int getResAnimId(String name) {
		// getIdentifier returns 0 when no anim resource with that name exists in the app package.
		return mContext.getResources().getIdentifier(name, "anim", mContext.getPackageName());
	}

	/**
	 * 获取资源颜色
	 * @param resId
	 * @return int
	 */
	public int getResColor(String resId) {
		return ResourceUtil.getColor(mContext, resId);
	}

	/**
	 * 获取资源对应的int
	 * @param resId
	 * @return int
	 */
	public int getResDrawableId(String resId) {
		return ResourceUtil.getDrawableId(mContext, resId);
	}

	/**
	 * 获取资源对应的int
	 * @param resName
	 * @param type
	 * @return int
	 */
	public int getResId(String resName, String type){
		// Same lookup for any resource type; 0 means the name wasn't found.
		return mContext.getResources().getIdentifier(resName, type, mContext.getPackageName());
	}

	/**
	 * @param resName layout名称
	 * @return resName对应的layoutId
	 */
	public int getResLayoutId(String resName){
		return ResourceUtil.getLayoutId(mContext, resName);
	}
	
	/**
	 * 获取string资源对应的string
	 * @param resId
	 * @return String
	 */
	public String getResString(String resId) {
		return ResourceUtil.getString(mContext, resId);
	}

	/**
	 * 获取style
	 * @param resId
	 * @return
	 */
	public int getResStyleId(String resId) {
		return ResourceUtil.getStyleId(mContext, resId);
	}

	public int getResViewId(String resId) {
		return ResourceUtil.getViewId(mContext, resId);
	}

	public int getSkinResColor(String resId) {
		return ThemeResourceUtil.getColor(mContext, resId);
	}

	public Drawable getSkinResDrawable(String resId) {
		return ThemeResourceUtil.getDrawable(mContext, resId);
	}

	/**
	 * 返回并结束当前Fragment
	 */
	public void goBack() {
		// Goes back without passing result data to the host.
		goBack(null);
	}
	/**
	 * 返回并结束当前Fragment
	 * @param bundle 回传数据
	 */
	public void goBack(Bundle bundle) {
		// Navigation is delegated to the host activity; with any other activity type this does
		// nothing.
		if (mActivity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) mActivity).goBack(bundle);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hiddenInputKeyboard() {
		// Needs mInputMethodManager from onCreate; the decor view's token targets the whole
		// window, and HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED in place.
		if(getActivity() != null){
			if (mInputMethodManager.isActive()) {
				mInputMethodManager.hideSoftInputFromWindow(
					getActivity().getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public void hideSolidLine() {
		mTitleLayout.hideSolidLine();
	}

	public void hideTitleLeftArrow(){
		// Clears the listener that initTitle installed, so pressing the return arrow no longer
		// reaches onBackPressed.
		mTitleLayout.setReturnListener(null);
	}

	/**
	 * 发送请求数据（网络请求）
	 */
	public void onInitRequest() {
		
	}

	public void onBackPressed(){
		// initTitle routes the title's return arrow here, so an override changes both the system
		// back path a host may call and the arrow.
		goBack();
	}

	public void onInitTitle(boolean needBack) {
		// Toggles the whole title bar, not just an arrow; initTitle passes false, so the title
		// starts hidden until a subclass calls onInitTitle(true).
		mTitleLayout.setVisibility(needBack ? View.VISIBLE : View.GONE);
	}

	/**
	 * 屏幕方向改变的回调函数
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil2.info("ConfigurationChange", "BaseFragment onConfigurationChanged() newConfig=" + newConfig);

		// Orientation is stored first because updateTitleWidth reads it.
		mOrientation = newConfig.orientation;
		updateTitleWidth();

		// Open pop-ups and dialogs are closed rather than carried across the change.
		if (mHiddenSectionPopUp != null && mHiddenSectionPopUp.isShowing()) {
			mHiddenSectionPopUp.hidePopupWindow();
		}

		if (mHiddenMorePopUp != null && mHiddenMorePopUp.isShowing()) {
			mHiddenMorePopUp.hidePopupWindow();
		}

		if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
			mConfirmDialog.dismiss();
		}
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}

		//屏幕方向改变时隐藏键盘
		hiddenInputKeyboard();

		//横竖屏使用不同布局时，重新创建布局
		if (!mIsSameLayoutBetweenLandAndPort) {
			// The subclass saves state before the old views are dropped; the steps that follow
			// mirror initView so the new frame gets the same wiring.
			saveDataBeforeConfigurationChanged();
			mFragmentBaseView = (ResizeLayout) mInflater.inflate(getResLayoutId(selectFragmentXml()), mContainer, false);
			// Consuming every touch keeps taps on the frame from reaching the root view behind it.
			mFragmentBaseView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e)
				{
					return true;
				}
			});

			mContentView = (FrameLayout) mFragmentBaseView.findViewById(getResViewId("content_layout"));
			mTitleLayout = (TitleSampleLayout) mFragmentBaseView.findViewById(getResViewId("lib_title_layout"));
			initTitle();
			// Here onInitView receives the new frame, whereas initView passes the root view.
			View view  = onInitView(mFragmentBaseView);
			if(null != view)
			{
				// Earlier content is cleared so the slot holds only the new view; a null return
				// leaves the layout's own children.
				mContentView.removeAllViews();
				mContentView.addView(view);
			}

			//添加到Root上
			if (mFragmentRootView != null) {
				// The root stays the view the fragment returned, so swapping its child replaces
				// the UI without another onCreateView.
				mFragmentRootView.removeAllViews();
				mFragmentRootView.addView(mFragmentBaseView);
			}

			// onInitViewData fills the new views first, then restoreDataFromLastConfiguration
			// reapplies the saved state on top of them.
			onInitViewData();
			restoreDataFromLastConfiguration();
		}
	}

	private String selectFragmentXml() {
		String xmlName = null;



		// For example, a flag of 7 matches no case, logs an error and ends up as
		// lib_fragment_big_corners.
		switch (mFragmentFlag) {
			case  BIG_FRAGMENT_DIALOG:
				xmlName = "lib_fragment_big";
				break;
			case  FULL_FRAGMENT_DIALOG:
				xmlName = "lib_fragment_full";
				break;
			case  START_FRAGMENT_DIALOG_CORNERS:
				xmlName = "lib_fragment_start_corners";
				break;
			case  SMALL_FRAGMENT_DIALOG_CORNERS:
				xmlName = "lib_fragment_small_corners";
				break;
			case  BIG_FRAGMENT_DIALOG_CORNERS:
				xmlName = "lib_fragment_big_corners";
				break;
			case  AUTH_FRAGMENT_DIALOG_CORNERS:
				xmlName = "lib_fragment_auth_corners";
				break;
			default:
				xmlName = null;
				Log.e(TAG, "initView: setFragmentSize error, mFragmentFlag is " + mFragmentFlag);
				break;
		}

		//即便mFragmentFlag是错误的值也用默认的大圆角布局显示
		return (xmlName != null) ? xmlName : "lib_fragment_big_corners";
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		// Root and frame are inflated with attachToRoot false, so the root becomes the returned
		// view and the frame is added to it by hand below.
		mFragmentRootView = (LinearLayout) inflater.inflate(getResLayoutId("lib_fragment_base"), container, false);

		mFragmentBaseView = (ResizeLayout) inflater.inflate(getResLayoutId(selectFragmentXml()), container, false);
		// Consuming every touch keeps taps on the frame from reaching the root view behind it.
		mFragmentBaseView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e)
			{
				return true;
			}
		});

		mContentView = (FrameLayout) mFragmentBaseView.findViewById(getResViewId("content_layout"));
		mTitleLayout = (TitleSampleLayout) mFragmentBaseView.findViewById(getResViewId("lib_title_layout"));
		// initTitle uses mTitleLayout, so both lookups must come before it.
		initTitle();
		// The no-argument form also casts the host to BaseFragmentActivity, so creating this view
		// requires that kind of host.
		setBackgroundTransparent();

		// A non-null result replaces whatever the content slot held in the layout file.
		View view  = onInitView(mFragmentRootView);
		if(null != view) {
			mContentView.removeAllViews();
			mContentView.addView(view);
        }

        if (mFragmentRootView != null) {
        	mFragmentRootView.removeAllViews();
        	mFragmentRootView.addView(mFragmentBaseView);
        }
        // Runs after the content is attached, so subclasses can find and fill their views.
        onInitViewData();
        return mFragmentRootView;
	}

	private void initTitle() {
		// The return arrow goes through onBackPressed so subclass overrides apply to it.
		mTitleLayout.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		updateTitleWidth();
		onInitTitle(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil2.debug(TAG, "onSaveInstanceState");
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		LogUtil2.debug(TAG, "onViewStateRestored");
	}

	/**
	 * 创建内容视图。onCreateView中被调用
	 */
    public abstract View onInitView(View v);
	
	/**
	 * 当有返回数据时，调用此方法回传数据。
	 * 
	 * @param resultData
	 */
	public void onFragmentResult(Bundle resultData) {
	}

	/**
	 * 初始化数据源。onCreate中被调用
	 */
	public void onInitData() {

	}

	/**
	 * 初始化视图内容。onCreateView中被调用
	 */
	public void onInitViewData() {
		
	}
	
	/**
	 * 在onDestroy()中被调用，保存临时数据。
	 */
	public void onSaveTempData() {
		
	}
	
	/**
	 * 恢复onSaveTempData()保存的临时数据。
	 * 
	 * @return 是否成功恢复数据
	 */
	public boolean onRestoreTempData() {
		// Default reports that nothing was restored; nothing in this class calls it.
		return false;
	}

	/**
	 * 切换横竖屏，保存数据
	 */
	public void saveDataBeforeConfigurationChanged() {}

	/**
	 * 切换横竖屏，恢复数据
	 */
	public void restoreDataFromLastConfiguration() {}

	public void scrollToTop(final ScrollView scrollView) {
		// The scroll is posted to run 500 ms later on the view's queue and then animates to the
		// top-left corner.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, 0);
			}
		}, 500);
	}

	/**
	 * 背景半透明黑色，不透明度80
	 */
	public void setBackgroundHalfTransparent() {
		// The no-argument form also asks the host activity for a transparent background.
		setBackgroundHalfTransparent(true);
	}
	public void setBackgroundHalfTransparent(boolean isCloseActivity) {
		// ARGB alpha 0x80 is 128 of 255, about 50% black, applied to both root and frame.
		mFragmentRootView.setBackgroundColor(Color.parseColor("#80000000"));
		mFragmentBaseView.setBackgroundColor(Color.parseColor("#80000000"));
		// A true flag casts the host to BaseFragmentActivity; with any other host the cast throws
		// ClassCastException.
		if(isCloseActivity) {
			((BaseFragmentActivity)getActivity()).setTransparentBackground();
		}
	}

	/**
	 * 背景黑色，不透明度AA
	 */
	public void setBackgroundNotTransparent() {
		setBackgroundNotTransparent(true);
	}
	public void setBackgroundNotTransparent(boolean isCloseActivity) {
		// Alpha 0xAA is 170 of 255, about 67% black.
		mFragmentRootView.setBackgroundColor(Color.parseColor("#AA000000"));
		mFragmentBaseView.setBackgroundColor(Color.parseColor("#AA000000"));
		if(isCloseActivity) {
			((BaseFragmentActivity)getActivity()).setTransparentBackground();
		}
	}

	/**
	 * 背景全透明，不透明度00
	 */
	public void setBackgroundTransparent() {
		setBackgroundTransparent(true);
	}
	public void setBackgroundTransparent(boolean isCloseActivity) {
		// Alpha 00 makes the color fully transparent whatever its RGB part.
		mFragmentRootView.setBackgroundColor(Color.parseColor("#00555555"));//#00显示透明
		mFragmentBaseView.setBackgroundColor(Color.parseColor("#00555555"));//#00显示透明
		if(isCloseActivity) {
			((BaseFragmentActivity)getActivity()).setTransparentBackground();
		}
	}

	/**
	 * 背景白色，状态栏使用深色
	 */
	public void setBackgroundWhite() {
        setBackgroundWhite(true);
		// Runs after the white background is set, pairing it with StatusBarHelper's dark
		// status-bar setting.
		StatusBarHelper.setStatusBarDark(mActivity, true);
	}
	public void setBackgroundWhite(boolean isCloseActivity) {
		mFragmentRootView.setBackgroundColor(Color.parseColor("#FFFFFF"));//#FF显示白色
		mFragmentBaseView.setBackgroundColor(Color.parseColor("#FFFFFF"));//#FF显示白色
		if(isCloseActivity) {
			((BaseFragmentActivity)getActivity()).setTransparentBackground();
		}
	}

	/**
	 * 设置FragmentBase窗口的布局样式，不调用时默认是大圆角的Base
	 * @param fragmentFlag
	 */
	public void setFragmentSize(int fragmentFlag) {
		// Takes effect at the next inflate: onCreateView, or a rotation rebuild when layouts
		// differ per orientation.
		mFragmentFlag = fragmentFlag;
	}

	public void setIsSameLayoutBetweenLandAndPort(boolean isSame) {
		// False makes each orientation change rebuild the frame; true keeps the current views.
		mIsSameLayoutBetweenLandAndPort = isSame;
	}

	public void setSupportFullScreenStatusBar(){
		// Sets a white background first, then pushes the title below the status bar when the app
		// isn't full-screen, or when the display has a notch and checkWindowType passes; && binds
		// tighter than ||.
		setBackgroundWhite();
		//避免title被状态栏遮挡
		if (!EvdavanConfig.getInstance().isFullScreen(mActivity)
				|| DisplayUtil.hasNotch(mActivity) && WindowTypeUtil.checkWindowType((Context) mActivity)) {
			StatusBarHelper.offsetForStatusBar(mTitleLayout);
		}
	}

	/**
	 * 错误对话框
	 * @param errorMsg
	 */
	public void showAlertDialog(String errorMsg, View.OnClickListener positiveListener) {
		showAlertDialog(errorMsg, positiveListener, null);
	}

	public void showAlertDialog(String errorMsg, View.OnClickListener positiveListener, DialogInterface.OnCancelListener cancelListener) {
		// One-button message dialog labeled with the lib_dialog_confirm string; the result is
		// stored in mAlertDialog so a rotation dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		builder.setMessage(errorMsg);
		builder.setStyle(AlertDialog.ButtonStyle.ALERT);
		builder.setPositiveButton(getResString("lib_dialog_confirm"), positiveListener);
		mAlertDialog = builder.build();
		mAlertDialog.setOnCancelListener(cancelListener);
		mAlertDialog.show();
	}

	/**
	 * 错误对话框
	 * @param errorMsg
	 */
	public Dialog showAlertDialog(CharSequence errorMsg, String button, View.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		builder.setMessage(errorMsg);
		builder.setStyle(AlertDialog.ButtonStyle.ALERT);
		builder.setPositiveButton(button, positiveListener);
		mAlertDialog = builder.build();
		mAlertDialog.show();
		// Returned so callers can keep or dismiss this particular dialog.
		return mAlertDialog;
	}

	/**
	 * 带自定义Title的错误对话框
	 * @param title
	 * @param errorMsg
	 * @param button
	 * @param positiveListener
	 */
	public Dialog showAlertDialog(String title ,CharSequence errorMsg, String button, View.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		builder.setTitle(title);
		builder.setMessage(errorMsg);
		builder.setStyle(AlertDialog.ButtonStyle.ALERT);
		builder.setPositiveButton(button, positiveListener);
		mAlertDialog = builder.build();
		mAlertDialog.show();
		return mAlertDialog;
	}

	/**
	 * 确认对话框，确认后返回
	 * @param msg
	 */
	public void showConfirmDialog(String msg) {
		// Confirming leaves the fragment through goBack().
		showConfirmDialog(msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	/**
	 * 确认处理窗口
	 * @param msg
	 * @param positiveListener
	 */
	public void showConfirmDialog(CharSequence msg, String positiveButton, View.OnClickListener positiveListener, String negativeButton, View.OnClickListener negativeListener) {
		// Labels and listeners come from the caller; the dialog is kept in mConfirmDialog so a
		// rotation dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		builder.setMessage(msg);
		builder.setPositiveButton(positiveButton, positiveListener);
		builder.setNegativeButton(negativeButton, negativeListener);
		mConfirmDialog = builder.build();
		mConfirmDialog.show();
	}

	/**
	 * 确认处理窗口
	 * @param msg
	 * @param positiveListener
	 */
	public void showConfirmDialog(CharSequence msg, String positiveButton, View.OnClickListener positiveListener, String negativeButton, View.OnClickListener negativeListener, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		builder.setMessage(msg);
		builder.setPositiveButton(positiveButton, positiveListener);
		builder.setNegativeButton(negativeButton, negativeListener);
		mConfirmDialog = builder.build();
		// Same as the five-argument form, plus a cancel listener on the dialog.
		mConfirmDialog.setOnCancelListener(cancelListener);
		mConfirmDialog.show();
	}

	/**
	 * 确认处理窗口，带确认和取消两个按钮
	 * @param msg
	 * @param positiveListener
	 */
	public void showConfirmDialog(String msg, View.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
		builder.setMessage(msg);
		builder.setPositiveButton(getResString("lib_dialog_confirm"), positiveListener);
		// The cancel button's listener does nothing itself.
		builder.setNegativeButton(getResString("lib_dialog_cancel"), new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		mConfirmDialog = builder.build();
		mConfirmDialog.show();
	}

	public void showMenuPopUp(View repaceView){
		// Each pop-up is created once and reused on later calls; both are then driven with the
		// same view.
		if (mHiddenSectionPopUp == null) {
			mHiddenSectionPopUp = new HiddenPopUp(mContext);
		}
		if (mHiddenMorePopUp == null) {
			mHiddenMorePopUp = new HiddenPopUp(mContext);
		}
		mHiddenSectionPopUp.showAndHide(repaceView);
		mHiddenMorePopUp.showAndHide(repaceView);
	}

	public void showSolidLine() {
		mTitleLayout.showSolidLine();
	}

	/**
	 * 切换到另一个Fragment
	 * @param fragmentCls 目标Fragment类
	 * @param bundle 参数对象
	 */
	public void switchFragment(Class<? extends Fragment> fragmentCls, Bundle bundle) {
		((BaseFragmentActivity) mActivity).startFragment(fragmentCls, bundle);
	}
	
	/**
	 * 切换到另一个Fragment
	 * @param fragmentCls 目标Fragment类
	 * @param bundle 参数对象
	 * @param mode 动画模式
	 */
	public void switchFragment(Class<? extends Fragment> fragmentCls, Bundle bundle, int mode) {
		((BaseFragmentActivity) mActivity).startFragmentWithMode(fragmentCls, bundle, mode);
	}


	private void updateTitleWidth() {
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			// Title text is capped at 160 dp in portrait and 240 dp otherwise, converted to pixels
			// for the current density.
			mTitleLayout.setTitleMaxWidth(DisplayUtil.dip2px(mContext, 160));
		} else {
			mTitleLayout.setTitleMaxWidth(DisplayUtil.dip2px(mContext, 240));
		}
	}
}
