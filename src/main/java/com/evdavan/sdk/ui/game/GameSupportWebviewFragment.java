/*
 * Hosts a web page inside a game fragment and takes its whole setup from bundle arguments: the
 * URL, the title, which control buttons appear, full-screen or translucent mode, and a type code
 * that picks the analytics events. onInitData reads the arguments, and onInitViewDataAndAction
 * then enables JavaScript, adds a bridge object, installs page, download and chrome clients and
 * loads the URL. Page file uploads go through one image chooser launched with request code 11. The
 * pending callback waits in one of two fields until onActivityResult delivers the picked URI or
 * URIs and clears it. Back presses walk the WebView history before leaving the fragment.
 */
package com.evdavan.sdk.ui.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.jsbridge.AccountProtocolCallNative;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.statusbar.StatusBarHelper;

import java.util.HashMap;

public class GameSupportWebviewFragment extends BaseWebViewCertainFragment {
	private static final String TAG = "GameSupportWebviewFragment";

	private String mTitleMessage;
	String mUrl;
	/**
	 * Starts true, but onInitData overwrites it with getBoolean and no default, so arguments that
	 * lack the key hide the refresh button; the same applies to the next/previous flag below.
	 */
	private boolean mIsShowRefreshButton = true;

	private boolean mIsShowNextPreviousButton = true;

	private boolean mIsFullScreen;
	/**
	 * Pending callback from the single-URI openFileChooser overloads; set when a chooser opens and
	 * nulled after delivery.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser; when it is set, it takes priority over
	 * mUploadMessage in onActivityResult.
	 */
	private ValueCallback<Uri[]> mUploadMessageAboveL;
	private boolean mIsShowWebTitle = false;
	private boolean mIsShowClose = false;
	/**
	 * Type code: 1 logs the policy view opening, 2 logs subpage load errors and retry clicks
	 * together with the URL, and other values log neither.
	 */
	int mWebviewType;

	@Override
	public void onInitData() {
		super.onInitData();
		if (this.getArguments() != null) {
			mTitleMessage = this.getArguments().getString("extra_webview_title");
			mUrl = this.getArguments().getString("extra_url_to_load");
			mIsShowRefreshButton = this.getArguments().getBoolean("extra_wether_show_refresh_button");
			mIsShowNextPreviousButton = this.getArguments().getBoolean("extra_wether_show_next_previous_button");
			mIsFullScreen = this.getArguments().getBoolean("extra_is_full_screen", false);
			mIsShowWebTitle = this.getArguments().getBoolean("extra_wether_show_web_title", false);
			mWebviewType = this.getArguments().getInt("extra_webview_type", 0);
			mIsShowClose = this.getArguments().getBoolean("extra_show_close", false);
		} else {
			// Without arguments the fragment backs out, but execution continues, so
			// setFragmentSize still runs with mIsFullScreen false.
			goBack();
		}
		// Size code 2 is used for full screen, 5 otherwise.
		setFragmentSize(mIsFullScreen ? 2 : 5);
	}

	private void setStatusBar() {
		// Full screen switches to an immersive status bar; windowed mode only makes the background
		// transparent.
		if (mIsFullScreen) {
			StatusBarHelper.enableImmersive(mActivity);
			setSupportFullScreenStatusBar();
		} else {
			setBackgroundTransparent();
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onInitViewDataAndAction() {
		setStatusBar();
		if (mWebviewType == 1) {
			EventTracker.getInstance().track(mContext, 1, "openSetPolicyView", CommonParams.getParams(mContext));
		}
		// Full screen swaps the title bar for the control bar, and windowed mode shows only the
		// title bar.
		if (mIsFullScreen) {
			mTitleLayout.setVisibility(View.GONE);
			mControlLayout.setVisibility(View.VISIBLE);
		} else {
			mTitleLayout.setVisibility(View.VISIBLE);
			mControlLayout.setVisibility(View.GONE);
		}
		// JavaScript must be on for the accountProtocol bridge added next to be callable from page
		// scripts.
		mWebView.getSettings().setJavaScriptEnabled(true);
		addJavascriptInterfaces();
		// The error hook logs only for type 2, and each page start hides the network-error layout
		// and shows the WebView again.
		mWebView.setWebViewClient(new MyBaseWebViewClient() {

			@Override
			public void onErrorException() {
				if (mWebviewType == 2) {
					HashMap<String, String> params = CommonParams.getParams(mContext);
					params.put("url", mUrl);
					EventTracker.getInstance().track(mContext, 1, "openPPTipsSubpageError", params);
				}
			}

			@Override
			public boolean urlIntercept(WebView webView, String url) {
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mNetErrorLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}

		});
		// Downloads are passed to an external app through a browsable VIEW intent. With no context
		// the download is dropped, and with no handling app only a log line is written.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse(url));
				if (GameSupportWebviewFragment.this.getContext() == null) {
					return;
				}
				try {
					GameSupportWebviewFragment.this.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LogUtil2.log(TAG, "onDownloadStart no activity to handle url");
				}
			}
		});
		mWebView.setWebChromeClient(new ChooseFileWebChromeClient());
		// These calls only change mControlLayout, which is visible only in full-screen mode.
		if (mIsShowRefreshButton == false) {
			mControlLayout.setRefreshButtonGone();
		}
		if (mIsShowNextPreviousButton == false) {
			mControlLayout.setNextPreviousButtonGone();
		}
		// Loading comes last so the first page already has the clients and the bridge in place.
		mWebView.loadUrl(mUrl);
	}

	private void addJavascriptInterfaces() {
		mWebView.addJavascriptInterface(new AccountProtocolCallNative(mContext), "accountProtocol");
	}

	private void universalOpenFileChooser() {
		// Limits the chooser to openable image content; request code 11 must match the checks in
		// onActivityResult and onActivityResultAboveL.
		final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 11);
	}

	/**
	 * Sends every file-chooser entry point to universalOpenFileChooser and stores the callback in
	 * the field that matches its signature.
	 */
	public final class ChooseFileWebChromeClient extends MyBaseWebChromeClient {

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
		                                 WebChromeClient.FileChooserParams fileChooserParams) {
			mUploadMessageAboveL = filePathCallback;
			universalOpenFileChooser();
			// Returning true tells WebView that this callback will be answered, so it must later
			// receive onReceiveValue, even with null.
			return true;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMessage) {
			mUploadMessage = uploadMessage;
			universalOpenFileChooser();
		}

		/**
		 * acceptType and capture are ignored, so every overload opens the same image-only chooser.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType) {
			mUploadMessage = uploadMessage;
			universalOpenFileChooser();
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
			mUploadMessage = uploadMessage;
			universalOpenFileChooser();
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			LogUtil2.log(TAG, "onReceivedTitle =" + title);
			// When web titles are enabled, each page title replaces the argument title set in
			// onInitTitle.
			if (mIsShowWebTitle) {
				mTitleLayout.setTitle(title);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 11) {
			// With no callback pending, the result belongs to no upload and is dropped.
			if (mUploadMessage == null && mUploadMessageAboveL == null) {
				return;
			}
			// A cancelled result or a missing intent becomes null; this value is used only on the
			// single-URI path.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			// The multi-URI callback wins when both are set, and its parsing happens in
			// onActivityResultAboveL.
			if (mUploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent);
			} else {
				mUploadMessage.onReceiveValue(result);
				// Cleared so that a later chooser result cannot be delivered to this callback a
				// second time.
				mUploadMessage = null;
			}
		}
	}

	@Override
	public void onInitTitle(boolean isSetBackgroundTransparent) {
		// Always passes true, whatever argument was given.
		super.onInitTitle(true);
		// The argument title is shown only when page titles are not taking over.
		if (!mIsShowWebTitle) {
			mTitleLayout.setTitle(mTitleMessage);
		}
		if (mIsShowClose) {
			mTitleLayout.setCloseListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
		}
	}

	@Override
	public void onErrorRetry() {
		if (mWebviewType == 2) {
			HashMap<String, String> params = CommonParams.getParams(mContext);
			params.put("url", mUrl);
			EventTracker.getInstance().track(mContext, 1, "clickPPTipsSubpageRetryButton", params);
		}
		// Hides the error view and reloads, then checks connectivity again: offline brings the
		// error view straight back, online keeps the WebView shown.
		mNetErrorLayout.setVisibility(View.GONE);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.reload();
		if (NetworkUtil.getInstance(mContext).isNetworkAvailable() == false) {
			mNetErrorLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		} else {
			mNetErrorLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks WebView history first: after visiting two pages, the first back returns to
		// page one, and only a back with no history left leaves the fragment.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			goBack();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (requestCode != 11 || mUploadMessageAboveL == null) {
			return;
		}
		// Stays null on cancel or when there is no intent, which the callback receives as no file.
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				// Multiple picks arrive as ClipData, giving one URI per item.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				// A data string replaces any ClipData results, so when both are present, three
				// clip items give way to a one-element array holding the data URI.
				if (dataString != null) {
					results = new Uri[]{Uri.parse(dataString)};
				}
			}
		}
		mUploadMessageAboveL.onReceiveValue(results);
		// Cleared after delivery so the next chooser starts with no pending callback.
		mUploadMessageAboveL = null;
	}

}
