/*
 * Second binding step: shows the phone number an auth code was sent to, runs a 60-second resend
 * countdown, collects the auth code, real name and ID number, and submits them with the
 * third-party account's register code. The arguments country id, phone number and account come
 * from BindPhoneFragment. SendCodeTask requests a new code and restarts the countdown. The bind
 * request runs through LoginHelper, with MergeCallback handling the result: it records events, may
 * show a real-name review dialog, and passes the account or failure to the AuthManager callback.
 * countingDown and resendEnabled persist on the fragment instance, so rebuilding the views after a
 * configuration change does not restart a running countdown.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.manager.AuthManager;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class ThirdAccountBindAuthFragment extends BaseFragment {

	/**
	 * False at first, so the first setupViews disables the button and starts the countdown; before
	 * a configuration change it takes the button's enabled state.
	 */
	protected boolean resendEnabled = false;

	@ViewMapping(str_ID = "tvSendPhoneTips")
	private TextView sendPhoneTips;
	private String cellphone;

	@ViewMapping(str_ID = "etAuthCode")
	private EditTextWithClearButton authCodeInput;

	@ViewMapping(str_ID = "btnAgainSend")
	private Button resendButton;
	private CountDownTimer countDownTimer;
	/**
	 * Set true on each tick and false in onFinish; while true, setupViews leaves the resend button
	 * alone because the running timer still updates it.
	 */
	private boolean countingDown = false;

	@ViewMapping(str_ID = "etRealNameInput")
	private EditText realNameInput;

	@ViewMapping(str_ID = "etIDNumberInput")
	private EditText idNumberInput;

	@ViewMapping(str_ID = "btnConfirm")
	private Button confirmButton;

	/**
	 * Filled on confirm with trimmed text, which fetchResult later reads, and before a
	 * configuration change with raw text.
	 */
	private String savedRealName;
	private String savedIdNumber;
	private boolean nameFocused;
	private boolean idFocused;

	private String savedAuthCode;

	/**
	 * Falls back to "1" when there are no arguments or the key is absent.
	 */
	protected String countryId = "1";
	private AccountTemp accountTemp;

	@Override
	public void onInitData() {
		super.onInitData();
		if (null != getArguments()) {
			countryId = getArguments().getString("countryId", "1");
			cellphone = getArguments().getString("cellphone");
			accountTemp = getArguments().getParcelable("account");
		}
	}

	@Override
	public void onInitTitle(boolean hasTab) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("lib_third_bind_wanmei_account"));
	}

	private void setupViews() {
		HashMap<String, String> param = CommonParams2.getEventParams();
		// accountTemp must be non-null here, since its third-party type is read for the event.
		param.put("thirdType", accountTemp.getThirdType());

		EventTracker.getInstance().trackEvent(mContext, "openThirdAccountBindPhoneView", param);

		// The resource string is a format pattern that receives the phone number.
		sendPhoneTips.setText(String.format(getResString("lib_password_set_send_auth_code_tips"), cellphone));
		resendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The old code is cleared before asking for a new one.
				authCodeInput.setText("");
				HashMap<String, String> param = CommonParams2.getEventParams();
				param.put("thirdType", accountTemp.getThirdType());

				EventTracker.getInstance().trackEvent(mContext, "thirdAccountBindPhoneSendCode", param);

				// When offline no request is sent and the button keeps its state.
				if (NetworkUtil.getInstance(mContext).isConnected()) {
					new SendCodeTask().execute();
				}
			}
		});

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> param = CommonParams2.getEventParams();
				param.put("thirdType", accountTemp.getThirdType());

				EventTracker.getInstance().trackEvent(mContext, "clickThirdAccountBindPhoneConfirm", param);

				if (validateInputs()) {
					// The trimmed values go into fields because fetchResult reads savedRealName
					// and savedIdNumber, not arguments.
					savedRealName = realNameInput.getText().toString().trim();
					savedIdNumber = idNumberInput.getText().toString().trim();

                    if (accountTemp != null) {
						String authCode = authCodeInput.getText().toString();
						String registerCode = accountTemp.getRegisterCode();

						submitRealName(mContext, registerCode, authCode);
                    }
                }
			}
		});

		// First display: disabled button and a fresh countdown. After a configuration change
		// during a countdown nothing is reset; if the button was enabled, it shows the resend
		// label again.
		if (!countingDown) {
			if (resendEnabled) {
				resendButton.setEnabled(true);
				resendButton.setText(getResString("lib_send_auth_code_resend"));
			} else {
				resendButton.setEnabled(false);
				startCountDown();
			}
		}
	}

	/**
	 * The request uses a resource string as URL, MergeCallback as error listener, and a
	 * ResultProvider whose fetchResult calls bindThirdAccount with the saved name and ID,
	 * countryId, the phone number, and the given register code and auth code.
	 */
	private void submitRealName(Context mContext, final String registerCode, final String authCode) {

		ApiRequest request = new ApiRequest.Builder().setUrl(getResString("lib_real_name_committing_card_info")).setErrorListener(new MergeCallback(mContext))
				.setSuccessListener(new LoginHelper.ResultProvider() {
					@Override
					public ApiResponse<Account> fetchResult() {
						// The mContext parameter shadows the fragment field; the caller passes the
						// field.
						AccountApi accountApi = new AccountApi(mContext);
						return accountApi.bindThirdAccount(registerCode, savedRealName, savedIdNumber, countryId, cellphone, authCode);
					}

				}).build();

		LoginHelper.getInstance().startTask(mContext, request);
	}

	/**
	 * Rules are checked in order, and only the first failure's toast appears: code present, name
	 * of 2 to 15 characters, ID present and at most 20 characters. E.g. a 1-character name fails
	 * with the name error before the ID is checked.
	 */
	private boolean validateInputs() {
		Context mActivity = this.mContext;
		String tip = null;

		// 校验验证码
		String authCode = authCodeInput.getText().toString().trim();
		if (StringUtil.isEmpty(authCode)) {
			tip = getResString("lib_secure_input_auth_code");
		} else {
			String realName = realNameInput.getText().toString().trim();
			if (StringUtil.isEmpty(realName)) {
				tip = getResString("lib_real_name_input_name_not_null");
			} else if (realName.length() < 2 || realName.length() > 15) {
				tip = getResString("lib_real_name_input_name_error");
			} else {
				String id = idNumberInput.getText().toString().trim();
				if (StringUtil.isEmpty(id)) {
					tip = getResString("lib_real_name_input_id_not_null");
				} else if (id.length() > 20) {
					tip = getResString("lib_real_name_input_id_error");
				}
			}
		}

		if (tip != null) {
			ToastUtil2.show(mActivity, tip);
			return false;
		}

		return true;
	}

	public void startCountDown() {
		// Any earlier timer is cancelled so two timers never write to the button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		// Counts 60 seconds in 1-second ticks; 59500 ms left shows "59s", because integer division
		// drops the fraction.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				countingDown = true;
				resendButton.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				countingDown = false;
				resendButton.setEnabled(true);
				resendButton.setText(getResString("lib_send_auth_code_resend"));
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops onTick and onFinish from updating the button after the fragment is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public View onInitView(View container) {
		View mainView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_login_bind_auth"), null);
		ViewInjector.inject(this, mainView);

		setupViews();
		return mainView;
	}

	@Override
	public void onInitViewData() {
		super.onInitViewData();
		realNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	}

	@Override
	public void saveDataBeforeConfigurationChanged() {
		// During a countdown the button is disabled, so this stores false; countingDown still
		// stops setupViews from starting another timer.
		this.resendEnabled = resendButton.isEnabled();
		if (!TextUtils.isEmpty(authCodeInput.getText()))
			savedAuthCode = authCodeInput.getText().toString();
		else
			savedAuthCode = "";

		if (!TextUtils.isEmpty(realNameInput.getText()))
			savedRealName = realNameInput.getText().toString();
		else
			savedRealName = "";

		nameFocused = realNameInput.isFocused();

		if (!TextUtils.isEmpty(idNumberInput.getText()))
			savedIdNumber = idNumberInput.getText().toString();
		else
			savedIdNumber = "";

		idFocused = idNumberInput.isFocused();
	}

	@Override
	public void restoreDataFromLastConfiguration() {
		// Only non-empty values are restored; focus is requested after each field's text is set.
		if (!TextUtils.isEmpty(savedAuthCode))
			authCodeInput.setText(savedAuthCode);

		if (!TextUtils.isEmpty(savedRealName))
			realNameInput.setText(savedRealName);

		if (nameFocused)
			realNameInput.requestFocus();

		if (!TextUtils.isEmpty(savedIdNumber))
			idNumberInput.setText(savedIdNumber);

		if (idFocused)
			idNumberInput.requestFocus();
	}

	public class SendCodeTask extends BaseRequestCallback {

		public SendCodeTask() {
			// Empty progress message; the false flag is passed to BaseRequestCallback.
			super(ThirdAccountBindAuthFragment.this.mContext, "", false);
		}

		@Override
		public Object doInBackground(Object... params) {
			return requestAuthCode(params);
		}

		@Override
		public void onSuccess3(ApiResponse<?> response) {
			// A successfully sent code disables the button again and restarts the 60-second
			// countdown.
			super.onSuccess3(response);
			resendButton.setEnabled(false);
			startCountDown();
		}

		@Override
		public void onComplete(ApiResponse<?> response) {
			super.onComplete(response);
			resendButton.setEnabled(true);
			resendButton.setText(getResString("lib_send_auth_code_resend"));
		}

		public ApiResponse<?> requestAuthCode(Object... params) {
			AccountApi accountApi = new AccountApi(ThirdAccountBindAuthFragment.this.mContext);
			// With no phone number, null is returned without calling the API.
			if(TextUtils.isEmpty(cellphone)){
				return null;
			}else{
				return accountApi.sendAuthCode(countryId, cellphone, 28);
			}
		}
	}

	public class MergeCallback extends LoginHelper.DefaultCallback<Account> {

		private final Context appContext;

		public MergeCallback(Context appContext) {
			this.appContext = appContext;
		}

		@Override
		public void onSuccess(ApiResponse<Account> response) {
			super.onSuccess(response);
			// The uid goes into the event only for a non-null account, but handleIdentification
			// reads the account, so a success response needs to carry one.
			final Account account = response.getResult();

			HashMap<String, String> param = CommonParams2.getAccountEventParams(account);
			if (account != null) {
				param.put("uid", String.valueOf(account.getUserId()));
			}
			param.put("thirdType", accountTemp.getThirdType());

			EventTracker.getInstance().trackEvent(appContext, "thirdAccountMergeSuccess", param);

			handleIdentification(account);
		}

		@Override
		public void onFailure(ApiResponse<Account> response) {
			super.onFailure(response);

			HashMap<String, String> param = CommonParams2.getEventParams();
			param.put("thirdType", accountTemp.getThirdType());
			param.put("result", response.getMessage());

			EventTracker.getInstance().trackEvent(appContext, "thirdAccountMergeFail", param);

			// For these three codes the activity closes, and the failure still goes to the
			// AuthManager callback.
			if (response.getCode() == 12104 || response.getCode() == 12103
					|| response.getCode() == 10093) {
				finishActivity();
			}

			if (AuthManager.getInstance().getCallback() != null) {
				AuthManager.getInstance().getCallback().onFailure(response);
			}
		}

		@Override
		public void onNetworkError() {
			super.onNetworkError();
			EventTracker.getInstance().trackEvent(appContext, "thirdAccountMergeFail", CommonParams2.getDefaultEventParams());
		}

		private void notifyListener(Account account) {
			if (AuthManager.getInstance().getCallback() != null) {
				AuthManager.getInstance().getCallback().onSuccess(account);
			}
		}

		/**
		 * A button value of 1 shows a dialog with no listener and never notifies; 2 shows a dialog
		 * and notifies when its button is clicked; a null identification or any other value
		 * notifies right away.
		 */
		public void handleIdentification(final Account account) {
			final UserIdentification identification = account.getIdentification();
			if (identification != null) {
				short identifyButton = identification.getButton();
				if (identifyButton == 1) {
					showAlertDialog(
									Html.fromHtml(getResString("lib_real_name_review_failed")),
									getResString("lib_real_name_modify"),
									null);
					return;
				} else if (identifyButton == 2) {
					showAlertDialog(
									Html.fromHtml(getResString("lib_real_name_under_review")),
									getResString("lib_real_name_confirm"), new OnClickListener() {
										@Override
										public void onClick(View v) {
											notifyListener(account);
										}
									});
					return;
				}
			}
			notifyListener(account);
		}
	}
}
