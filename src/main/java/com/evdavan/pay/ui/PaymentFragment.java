/*
 * Hosts a payment web page in a WebView and bridges it to native Alipay and WeChat payment through
 * a JavaScript object registered as "pay". The page hands over encrypted order strings; the
 * fragment decrypts them with the embedded public key, checks that the trailing user segment
 * matches the signed-in user, and then either starts the Alipay poller, sends a WeChat PayReq, or
 * loads a returned URL. Results come back on mainHandler (Alipay), through a dynamically
 * registered broadcast (WeChat), from intercepted page URLs, or from a server query. These
 * outcomes feed the shared payState field, which onDestroy persists for payType 1.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brimemex.cloudgame.common.util.RsaUtil;
import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.UserInfo;
import com.evdavan.pay.alipay.PayPoller;
import com.evdavan.pay.bean.ApiResponse;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.common.StatsParams;
import com.evdavan.pay.common.StringResolver;
import com.evdavan.pay.task.LoginRequest;
import com.evdavan.pay.request.PayResultParser;
import com.evdavan.pay.task.RequestTask;
import com.evdavan.pay.task.ResultTaskManager;
import com.evdavan.pay.ui.view.TitleLayout;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PaymentFragment extends BaseFragment {
	private static final String TAG = "PaymentFragment";
	private static final int FLAG_ALIPAY_CALLBACK = 1000;

	/**
	 * Public key that decryptPayParams hands to RsaUtil to decrypt the order strings the page
	 * passes to the bridge methods.
	 */
	private final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXTAkqUPzu0iaMsL24ILRw3DMAPTT7sE68SVxRPcnpR4evM362BQU2oVUrSosME+rjNM0FGoM8Kcd5yOYPiWKp4qgkc5peE3kHLD/fC6GmvQTYp/6ALdUzplbtMn2xxndBWAOfV0w9CvBFaNtYUUTE66A630FEEnvTSw19Qw8VywIDAQAB";
	// 1: 支付, 2: 充值
	private int payType = 1;
	private String payUrl;
	private String pageTitle;
	private WebView webView;
	private ProgressDialog progressDialog;
	/**
	 * Order id read from the arguments in onPrepare and sent to the server by submitPayRequest
	 * when the payment result is queried.
	 */
	private long orderId;
	// 支付状态：0 未支付，2 已支付，3 支付失败
	private int payState = 0;
	private IWXAPI wxApi;

	private PayPoller payPoller = new PayPoller();

	/**
	 * Recomputed by urlIntercept for each URL it does not consume: it is true only while the
	 * latest such URL contains the new-charge WeChat path. When it is true, a successful payment
	 * goes back in WebView history instead of closing.
	 */
	private boolean newChargeFlow = false;

	/**
	 * Stops a second Alipay launch while one is running. callAlipayPlugin sets it, and the
	 * FLAG_ALIPAY_CALLBACK message clears it.
	 */
	private boolean payInProgress;


	/**
	 * At most one live WeChat result receiver exists at a time. It is replaced before each WeChat
	 * request and unregistered on a result, on a failed send, or in onDestroy.
	 */
	private BroadcastReceiver payResultReceiver;

	// 处理支付宝支付结果
	private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			// Only the poller's callback code is handled. Its obj holds the raw result string,
			// which PayResultParser turns into success, cancel, or failure; a null parse result is
			// ignored.
			if (message.what == FLAG_ALIPAY_CALLBACK) {
				dismissProgressDialog();
				payInProgress = false;
				LogUtil.d(TAG, message.obj.toString());
				PayResult payResult = PayResultParser.parse(message.obj.toString());
				if (payResult != null) {
					if (payResult.isSuccess()) {
						reportPayEvent("alipay", "thirdPaySuccess");
						ToastUtil.show(context, "" + getString2("lib_pay_success"));
						// Only non-recharge payments reach here. In the new charge flow with page
						// history, the page steps back and the fragment stays open, and payState
						// stays 0 on that path. Otherwise payState becomes 2 before close.
						if (payType != 2) {
							if (webView.canGoBack() && newChargeFlow) {
								webView.clearCache(true);
								webView.goBack();
								return;
							}
							payState = 2;
						}
						close();
					} else if (payResult.isCanceled()) {
						reportPayEvent("alipay", "thirdPayCancel");
						if (!TextUtils.isEmpty(payResult.getMessage())) {
							ToastUtil.show(context, "" + payResult.getMessage());
						}
					} else {
						// Failure events carry the parsed code and message as extra tracking
						// fields, merged over the common stats parameters.
						HashMap<String, String> extras = new HashMap<String, String>();
						extras.put("code", String.valueOf(payResult.getCode()));
						extras.put("msg", payResult.getMessage());
						reportPayEventWithExtras("alipay", "thirdPayFailed", extras);
						if (!TextUtils.isEmpty(payResult.getMessage())) {
							ToastUtil.show(context, "" + payResult.getMessage());
						}
					}
				}
			}
		}
	};


    /**
     * Exposed to page scripts as window.pay. WebView calls these methods on a background thread,
     * so any UI or WebView work is posted to mainHandler.
     */
    public class ObjectForJS{

        private ObjectForJS() {}

        // 页面通知授权 token 已失效
        @JavascriptInterface
        public void callbackOnTokenInvalid() {
            LogUtil.i(TAG, "callbackOnTokenInvalid");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PayConfigHelper.getInstance(context).onTokenInvalid();
                }
            });
        }

        /*
		 * 当服务器执行付款请求后，会将付款信息返回给前端，前端再传递到手机程序，由手机程序调用支付宝的相关功能
		 * @param s 待传递给支付宝服务的相关数据（加密）
		 */
        @JavascriptInterface
        public void callAlipayPlugin(String s) {
			// Ignores repeated calls until the previous Alipay attempt has reported back through
			// mainHandler.
			if(payInProgress){
				return;
			}

            // decryptPayParams returns an empty string when decryption fails. That empty string
            // gives an empty orderInfo and fails the user check, so the call ends with the problem
            // toast.
            final String strBeforeXor = decryptPayParams(s);
            Log.e(TAG, "callAlipayPlugin: " + strBeforeXor);

            // The decrypted string has the form order params followed by a final user segment. For
            // example, "a=1&b=2&LH_UID=42" leaves "a=1&b=2" as orderInfo.
            final String orderInfo = stripTrailingParam(strBeforeXor);
            if (!matchesCurrentUser(strBeforeXor) || StringUtil.isEmpty(orderInfo)) {
                ToastUtil.show(getActivity(), getString2("lib_pay_meet_problem"));
                Log.e(TAG, "It is not current user's order!");
                return;
            }
			// Set before the post so that a second call arriving before the runnable runs is
			// already rejected.
			payInProgress = true;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showProgressDialog();
					payPoller.start(orderInfo, mainHandler, FLAG_ALIPAY_CALLBACK, getActivity());
				}
			});
        }


        /*
		 * 当手机程序需要调用微信支付功能时，手机程序将通过本方法得到服务器传回的微信支付参数，然后再使用手机程序与微信支付
		 * 服务器交互的其他相关请求进行微信支付。
		 * @param s 待传递给微信服务的相关数据（加密）
		 */
        @JavascriptInterface
        public void callWeiXinPayPlugin(String s) {
            final String strBeforeXor = decryptPayParams(s);
            Log.e(TAG, "callWeiXinPayPlugin: " + strBeforeXor);

            final String orderInfo = stripTrailingParam(strBeforeXor);
            if (!matchesCurrentUser(strBeforeXor) || StringUtil.isEmpty(orderInfo)) {
                ToastUtil.show(getActivity(), getString2("lib_pay_meet_problem"));
                Log.e(TAG, "It is not current user's order!");
                return;
            }
            // An http or https result is a payment page, not SDK parameters, so it is loaded in
            // the same WebView with a fixed Referer header.
            if(orderInfo.startsWith("https://") || orderInfo.startsWith("http://")) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", "https://user.payment.example");
						webView.loadUrl(orderInfo, extraHeaders);
                    }
                });
            }else {
				mainHandler.post(new Runnable() {
						 @Override
						 public void run() {
							 try {

								 showProgressDialog();

								 // Drops any earlier receiver first, so only the newest request's
								 // result is delivered.
								 unregisterPayResultReceiver();
								 payResultReceiver = new BroadcastReceiver() {
									 @Override
									 public void onReceive(Context context, Intent intent) {

										 // Result codes from the broadcast: 0 is success, 1 is
										 // cancel, and anything else, including a missing extra
										 // (-1), is a failure with code and message attached.
										 int resultCode = intent.getIntExtra("pay_result_param", -1);

										 unregisterPayResultReceiver();
										 dismissProgressDialog();
										 if(resultCode == 0) {
                                             reportPayEvent("wechat", "thirdPaySuccess");
                                             if(webView.canGoBack() && newChargeFlow) {
												 webView.clearCache(true);
												 webView.goBack();
											 } else {
												 // Here payState is marked paid only for payType 1.
												 // The recharge path closes without changing it.
												 if (payType == 1) {
													 payState = 2;
												 }
												 close();
											 }
										 } else {

                                             if(resultCode == 1){
                                                 reportPayEvent("wechat", "thirdPayCancel");
                                             } else {
                                                 int code = intent.getIntExtra("pay_result_code", -1);
                                                 String msg = intent.getStringExtra("pay_result_msg");

                                                 HashMap<String, String> extras = new HashMap<String, String>();
                                                 extras.put("code", String.valueOf(code));
                                                 extras.put("msg", msg);

                                                 reportPayEventWithExtras("wechat", "thirdPayFailed", extras);
                                             }
										 }

									 }
								 };
								 // The receiver is registered before sendWxPayRequest, so a result
								 // broadcast sent right after the request is not missed.
								 context.registerReceiver(payResultReceiver, new IntentFilter(StringResolver.getReceiverAction(context)));
								 sendWxPayRequest(orderInfo);
							 } catch (Exception e) {
								 e.printStackTrace();
							 }

						 }
					 });
			}

        }

        @JavascriptInterface
        public void callFastPaySettings(final String url) {
        	LogUtil.i(TAG, "callFastPaySettings");
        	
        	// Opens the page-supplied URL in whatever browsable app handles it. Clearing the
        	// component and selector leaves the resolution to the system.
        	Intent intent = new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse(url));
        	intent.addCategory(Intent.CATEGORY_BROWSABLE);
        	intent.setComponent(null);
        	intent.setSelector(null);
        	context.startActivity(intent);
        }


        /*
		 * 手机程序点击支付成功之后关闭支付页面完成支付过程。
		 */
        @JavascriptInterface
        public void callGoBack() {
        	LogUtil.i(TAG, "callGoBack");
            close();
        }

        @JavascriptInterface
        public void readEvdavanPayState(String state){
            LogUtil.i(TAG, "readEvdavanPayState : " + state);
            // Only the exact class value "notice success" counts as paid. Any other value leaves
            // payState unchanged.
            if("notice success".equals(state)){
                payState = 2;
                reportPayEvent("evdavan", "thirdPaySuccess");
            }
        }

        @JavascriptInterface
        public void checkWXPayPluginStatus() {
            LogUtil.i(TAG, "checkWXPayPluginStatus");
            // The page waits for one of these two script callbacks to decide whether to continue
            // the WeChat payment.
            if (!isWxPaySupported()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, StringResolver.resolve(context, "lib_pay_please_install_new_version_weixin"));
                        webView.loadUrl("javascript:cancelWxPay()");
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:continuePay()");
                    }
                });
            }
        }
    }

    /**
     * 判断微信版本是否支持支付功能
     */
    private boolean isWxPaySupported() {
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // Support depends only on the API level reported by the installed WeChat app reaching this
        // fixed threshold.
        boolean wxPaySupported = wxSdkVersion >= 570425345 ? true : false;
        return wxPaySupported;
    }
	
	public class PaymentWebViewClient extends BaseWebViewClient {
        private PaymentWebViewClient() {}

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Feeds the class attribute of the page's first section element to
            // readEvdavanPayState. If the page has no section element, the script throws inside
            // the page and no callback happens.
            view.loadUrl("javascript:window.pay.readEvdavanPayState(document.getElementsByTagName('section')[0].getAttribute('class'));");
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d(TAG, "onPageStarted：" + url);
            showProgressDialog();
        }
        
        @Override
		public boolean urlIntercept(WebView view, String url) {
        	// A return URL ends the flow. The first query segment containing "code=" gives the
        	// code; a missing code or a parse error leaves it at -1. For example,
        	// "...?order=5&code=0" yields 0.
        	if(url.contains("/m/charge/ret")) {
        		int code = -1;
				try {
					String str = URLDecoder.decode(url);
					// Everything after the first "?" is split on "&". If there is no "?", indexOf
					// returns -1 and the whole decoded URL is split.
					str = str.substring(str.indexOf("?") + 1);
					String[] array = str.split("\\&");
					if(array != null && array.length > 0) {
						for(String v : array) {
							if(v.contains("code=")) {
								code = Integer.parseInt(v.substring(v.indexOf("=") + 1));
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// 记录老虎支付的结果
				if (payType == 1) {
					if (code == 0) {
						payState = 2;
					} else {
						payState = 3;
					}
				}
				// 停止当前webView的载入
				view.stopLoading();
				getActivity().setResult(Activity.RESULT_OK);
				close();
				return true;
			} else if (url.startsWith("weixin://")){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				startActivity(intent);
				// Both buttons do the same thing. In the new charge flow they step back in the
				// page history; otherwise they ask the server for the order result through
				// submitPayRequest.
				Dialog dialog = createDialog(getString2("lib_pay_wechat_web_completed_tips"), getString2("lib_pay_confirm_dialog_positive"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
				        if (webView.canGoBack() && newChargeFlow) {
	                        webView.clearCache(true);
				            webView.goBack();
				        } else {
					        submitPayRequest();
				        }
                    }
                }, getString2("lib_pay_confirm_dialog_negative"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (webView.canGoBack() && newChargeFlow) {
							webView.clearCache(true);
							webView.goBack();
						} else {
							submitPayRequest();
						}
					}
				});
				dialog.setCancelable(false);
				dialog.show();
				return true;
			}
			// Reached only for URLs that are not intercepted. Returning false lets the WebView
			// load them normally.
			newChargeFlow = url.contains("/m/newCharge/wx/evdavan");
			
			return false;
		}
    }
	
	public class PaymentChromeClient extends WebChromeClient {

        private PaymentChromeClient() {}
		
        // 用对话框替代页面的 alert 弹窗
        @Override
	    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once so the page script does not stay blocked while the
            // dialog is shown.
            showPositiveDialog(message, (View.OnClickListener) null);
            result.confirm();
            return true;
        }
        
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        	// The page's confirm() stays pending until one of the two buttons confirms or cancels
        	// the JsResult.
        	showDialog(message, getString2("pay_alert_dialog_positive_text_blank"), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					result.confirm();
				}
			}, getString2("pay_alert_dialog_negative_text_blank"), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					result.cancel();
				}
			});
        	return true;
        }
	}
	
	/**
	 * 提交订单，查询支付结果，并更改支付状态
     */
	private void submitPayRequest() {
        // Runs requestPayment for orderId through ResultTaskManager with a loading indicator.
        // Success marks the order paid.
        RequestTask requestTask = new RequestTask.RequestBuilder()
                .setResultProvider(new ResultTaskManager.ResultProvider() {
                    @Override
                    public ApiResponse<Void> request() {
                        LoginRequest request = new LoginRequest(context);
                        return request.requestPayment(orderId);
                    }
                })
                .setCallback(new ResultTaskManager.SimpleResultCallback<Void>() {
                    @Override
                    public void onSuccess(ApiResponse<Void> response) {
                        super.onSuccess(response);
                        payState = 2;
                        // When the fragment is detached it cannot close, so the paid state is
                        // saved directly instead.
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            close();
                        } else {
                            // 更新订单状态
                            PayConfigHelper.getInstance(context).savePayState(payState);
                        }
                    }

                    @Override
                    public boolean shouldShowError() {
                        // Returns false for the generic error display. onFailure shows the server
                        // message in a dialog instead, when one is present.
                        return false;
                    }

                    @Override
                    public void onFailure(ApiResponse<Void> response) {
                        super.onFailure(response);
                        if (getActivity() == null) {
                            return;
                        }
                        String message = response.getMessage();
                        if(!StringUtil.isEmpty(message)) {
                            showPositiveDialog(message, (View.OnClickListener) null);
                        }
                    }
                })
                .setShowLoading(true)
                .build();
        ResultTaskManager.getInstance().execute(context, requestTask);
	}

	private void showReturnGameWarning() {
		// Leaving before payment asks for confirmation first. Tracking and closing happen only on
		// the confirm button.
		showConfirmDialog(pageTitle + getString2("lib_pay_return_game_warn"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.getInstance().track(context, "clickCancelPayView", StatsParams.build(context));
				close();
			}
		});
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException. That case
	 * is caught so this method can be called repeatedly, and the field is always nulled.
	 */
	private void unregisterPayResultReceiver() {
		if (payResultReceiver != null) {
			try {
				context.unregisterReceiver(payResultReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			payResultReceiver = null;
		}
	}

	private void onWxPayRequestFailed() {
		unregisterPayResultReceiver();
		dismissProgressDialog();
		ToastUtil.show(context, getString2("lib_pay_meet_problem"));
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	@Override
	public View createContentView(View v) {
		View view = getActivity().getLayoutInflater().inflate(getResourceId("pay_webview", "layout"), null);
		// The progress dialog is created here, so the show and dismiss helpers do nothing until
		// this method has run.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString2("lib_pay_loading"));
		progressDialog.setCanceledOnTouchOutside(false);
		
		webView = (WebView) view.findViewById(getResourceId("lib_pay_webview", "id"));
		webView.setWebViewClient(new PaymentWebViewClient());
		webView.setWebChromeClient(new PaymentChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// The name "pay" must match the window.pay calls in the injected script and in the page.
		webView.addJavascriptInterface(new ObjectForJS(), "pay");
		// payUrl is filled in onPrepare. If onPrepare has not run first, this loads null.
		webView.loadUrl(payUrl);
        HashMap<String, String> extras = StatsParams.build(context);
        extras.put("money", String.valueOf(PayConfigHelper.getInstance(context).getAmount()));
        EventTracker.getInstance().track(context, "openPayView", extras);
		return view;
	}
	
    @Override
    public void onPrepare() {
		if (getArguments() != null) {
			// payType 1 is a payment and payType 2 is a recharge. Any other value leaves pageTitle
			// null.
			payType = getArguments().getInt("payType");
			payUrl = getArguments().getString("url");
            orderId = getArguments().getLong("evdavanOrderId");
			PayConfigHelper.getInstance(context).setPaying(true);

			switch (payType) {
			case 1:
				pageTitle = getString2("lib_pay_pay");
				break;
			case 2:
				PayConfigHelper.getInstance(context).setCharging(true);
				pageTitle = getString2("lib_pay_charge");
				break;
			}
		}

		// wxApi is created here and is used later by isWxPaySupported and sendWxPayRequest, so
		// this must run before any bridge call reaches them.
		String wechatAppId = PayConfigHelper.getInstance(context).getWxAppId();
		wxApi = WXAPIFactory.createWXAPI(context, wechatAppId, true);
		wxApi.registerApp(wechatAppId);
	}
	
	@Override
	public void onTitleReady(TitleLayout titleLayout) {
		super.onTitleReady(titleLayout);
		this.titleLayout.setVisibility(View.VISIBLE);
        this.titleLayout.setTitle(pageTitle);
        this.titleLayout.setReturnTextViewText(getString2("lib_pay_return_game"));
        this.titleLayout.setReturnTextViewDrawable(0);
        this.titleLayout.setReturnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onReturnClicked();
            }
        });

	}

    @Override
    public void onReturnClicked() {
        // If not yet paid in the new charge flow, the return button steps back in the page. A paid
        // state closes directly, and anything else asks the user to confirm leaving.
        if (payState != 2 && newChargeFlow && webView.canGoBack()) {
            webView.goBack();
        } else if(payState == 2){
            close();
        }else{
            showReturnGameWarning();
        }
    }


	/*
	 * 手机从服务器获得微信支付的相关参数信息，将其传给微信服务器进行微信支付。
	 * @param order_params 待传递给微信服务的相关数据
	 */
    public void sendWxPayRequest(final String order_params) {
                try {

                    // Expects "key=value" pairs joined by "&". Keys are matched without regard to
                    // case, and keys that do not appear leave their field null.
                    String[] orders = order_params.split("&");
                	
                	String partnerId = null;
                	String appid = null;
                	String nonceStr = null;
                	String packageValue = null;
                	String prepayId = null;
                    String timeStamp = null;
                    String sign = null;
                	for (String string : orders) {
                		// Splits only at the first "=", so values that contain "=" stay whole. For
                		// example, "sign=ab==" gives the name "sign" and the value "ab==".
                		// Segments with no "=" are skipped.
                		int index = string.indexOf("=");
                		if (index < 0) {
                			continue;
                		}
                		String paramName = string.substring(0, index);
                		String paramValue = "";
                		// A pair like "nonceStr=" ends at the "=", so its value stays an empty
                		// string rather than null.
                		if (index+1 < string.length()) {
                			paramValue = string.substring(index+1, string.length());
                		}
                		if ( "appid".equalsIgnoreCase(paramName)) {
                			appid = paramValue;
                		} else if ( "partnerId".equalsIgnoreCase(paramName)) {
                			partnerId = paramValue;
                		} else if ( "prepayId".equalsIgnoreCase(paramName)) {
                			prepayId = paramValue;
                		} else if ( "nonceStr".equalsIgnoreCase(paramName)) {
                			nonceStr = paramValue;
                		} else if ( "timeStamp".equalsIgnoreCase(paramName)) {
                			timeStamp = paramValue;
                		} else if ( "sign".equalsIgnoreCase(paramName)) {
                			sign = paramValue;
                		} else if ( "package".equalsIgnoreCase(paramName)) {
                			packageValue = paramValue;
                		}
                	}

					PayReq request = new PayReq();
					request.appId = appid;
					request.partnerId = partnerId;
					request.prepayId = prepayId;
					request.nonceStr = nonceStr;
					request.timeStamp = timeStamp;
					request.sign = sign;

					request.packageValue = packageValue;

					request.extData	= "app data";

                    // A false return from sendReq means the request did not reach WeChat, so the
                    // receiver and the progress dialog are cleaned up right away.
                    if (!wxApi.sendReq(request)) {
                        onWxPayRequestFailed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onWxPayRequestFailed();
                }

    }

    /**
     * Each event carries the common stats parameters, the configured amount as "money", and the
     * channel as "type". Extras are added last and can overwrite these keys.
     */
    private void reportPayEventWithExtras(String channel, String type, HashMap<String, String> extras) {
        HashMap<String, String> params = StatsParams.build(context);

        int amount = PayConfigHelper.getInstance(context).getAmount();
        params.put("money", String.valueOf(amount));

        params.put("type", channel);
        if(extras != null){
            params.putAll(extras);
        }
        EventTracker.getInstance().track(context, type, params);
    }

    private void reportPayEvent(String channel, String type) {
        reportPayEventWithExtras(channel, type, null);
    }

    @Override
	public void close() {
		// When account completion is pending, closing waits for a dialog. Both buttons close; the
		// positive button then also starts account completion.
		if (PayConfigHelper.getInstance(context).needsAccountCompletion()) {
			showDialog(getString2("lib_pay_warn_tips"), getString2("lib_pay_complete_account"), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PaymentFragment.super.close();
					PayConfigHelper.getInstance(context).completeAccount();
				}
			}, getString2("lib_pay_next_complete"), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PaymentFragment.super.close();
				}
			});
		} else {
			super.close();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy");
		// Removes a receiver still waiting for a WeChat result, so it cannot fire after the
		// WebView is destroyed.
		unregisterPayResultReceiver();
		webView.destroy();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Only payments persist their state: 0 unpaid, 2 paid, or 3 failed. Recharges save nothing
		// here.
		if(payType == 1){
			PayConfigHelper.getInstance(context).savePayState(payState);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides any loading dialog while the fragment is in the background, such as while the
		// WeChat or Alipay app is in front.
		dismissProgressDialog();
	}

	/**
	 * 解密参数为字符串
	 */
	private String decryptPayParams(String encryptParams){
		// Returns an empty string on any decryption error, which callers treat as an invalid
		// order.
		try{
			return RsaUtil.decryptByPublicKey(encryptParams, publicKey);
		} catch (Exception e){
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 去掉参数串中结尾的uid串
	 */
	private String stripTrailingParam(String strWithUid){
		String result = "";
		// Keeps everything before the last "&". With no "&", or with "&" at position 0, the result
		// is empty. For example, "&x" gives "".
		int x = strWithUid.lastIndexOf("&");
		if(x > 0 && x < strWithUid.length()){
			result = strWithUid.substring(0, x);
		}
		return result;
	}

	/**
	 * 比较与当前用户是否一致
	 */
	private boolean matchesCurrentUser(String str){
		// Passes only when the string contains LH_UID, a user is signed in, and the segment after
		// the last "&" starts with LH_UID.
		if(str.contains("LH_UID")){
			UserInfo user = PayConfigHelper.getInstance(getActivity().getApplicationContext()).getUserInfo();
			if(user != null){
				int x = str.lastIndexOf("&");
				if(x < str.length() - 1){
					String uid = str.substring(x + 1);
					if(uid.startsWith("LH_UID")){
						// The value is taken after the first "=" in that segment and compared to
						// the user's uid text, ignoring case. For example, "...&LH_UID=42" matches
						// uid 42.
						uid = uid.substring(uid.indexOf("=")+1);
						return uid.equalsIgnoreCase(user.getUid() + "");
					}
				}
			}
		}
		return false;
	}
}
