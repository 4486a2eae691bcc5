/*
 * Collects a phone number and country dialing code, validates it, asks the server to send an auth
 * code to it, and on success hands the number, country id and account over to
 * ThirdAccountBindAuthFragment. onInitData creates the country popup, reads the arguments and
 * loads the country list; onInitView then injects the views and wires every listener, so
 * onInitData must have run first. Picking a country in the popup rewrites countryCode and
 * countryId, which validation and the request both read. Closing or going back opens an exit
 * dialog that abandons the login flow. phoneNumber and phoneFocused carry the input across
 * configuration changes.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.manager.AuthManager;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;

public class BindPhoneFragment extends BaseFragment {
	/**
	 * Created in onInitData and configured in bindListeners; refreshCountryAdapter attaches its
	 * adapter.
	 */
	protected HiddenPopUp countryPopup;

	@ViewMapping(str_ID = "lib_bind_account")
	private EditText phoneInput;

	@ViewMapping(str_ID = "select_country_layout")
	private LinearLayout countryContainer;

	@ViewMapping(str_ID = "lib_select_country_layout")
	private LinearLayout countrySelector;

	@ViewMapping(str_ID = "lib_select_country_text")
	private TextView countryCodeText;

	@ViewMapping(str_ID = "lib_popup_window_anchor")
	private View popupAnchor;

	@ViewMapping(str_ID = "lib_confirm")
	private Button confirmButton;

	/**
	 * Holds the trimmed number on confirm and the raw text saved before a configuration change,
	 * which restoreDataFromLastConfiguration writes back.
	 */
	private String phoneNumber;

	private boolean phoneFocused;

	private String authCodeType;

	/**
	 * Replaced in onInitData by the list from AppPreferences, which may be null; every use checks
	 * for null first.
	 */
	private ArrayList<CountryCode> countryCodes = new ArrayList<CountryCode>();

	/**
	 * this is country code like '86','852' ,etc.
	 */
	private String countryCode;

	/**
	 * this is country id ,like '1','2',etc.
	 */
	private String countryId;

	private CountryCodeAdapter countryAdapter;
	private AccountTemp accountTemp;

	/**
	 * When no country was picked yet, falls back to "86" with id "1" and stores both, so
	 * validatePhone and SetPhoneTask use the same pair the label shows.
	 */
	private void showDefaultCountryCode() {
		String cc = countryCode;
		if (cc == null) {
			cc = "86";
			countryCode = "86";
			countryId = "1";
		}

		countryCodeText.setText(cc);
	}

	/**
	 * Empty input shows the BindPhoneFragment_1 toast and returns false; otherwise the number is
	 * checked against the current countryId, and a mismatch shows the BindPhoneFragment_2 toast.
	 */
	private boolean validatePhone(String psw) {
		String strId = null;
		if (StringUtil.isEmpty(psw)) {
			strId = "BindPhoneFragment_1";
		} else if (StringUtil.isValidPhone(countryId, psw)) {
			return true;
		} else {
			strId = "BindPhoneFragment_2";
		}

		if (strId != null) {
			ToastUtil2.show(mContext, getResString(strId));
			return false;
		}

		return true;
	}

	private void bindListeners() {
		// The popup gets its list layout and background before any listener is attached.
		countryPopup.setListView(getResLayoutId("lib_listview_select_country_code"));
		countryPopup.setBackground(getResDrawableId("evdavan_login_edittext_bg"));
		countryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (countryCodes != null) {
					// Picking a different country clears the typed number, since it was entered
					// for the old country's format; picking the current one keeps it.
					if (!countryCodes.get(position).getCountryId().equals(countryId)) {
						countryCode = countryCodes.get(position).getCode();
						countryId = countryCodes.get(position).getCountryId();
						phoneInput.setText("");
					}
					// countryCode is non-null at this point, so this only refreshes the label and
					// never applies the "86" fallback.
					showDefaultCountryCode();
					countryPopup.hidePopupWindow();
				}
			}
		});

		countryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resets the height after each dismissal; showCountryPopup sets it again only for
				// lists of at least limitCount entries.
				countryPopup.setPopupWindowHeight(0);
			}
		});

		countrySelector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden first so it does not cover the popup.
				hiddenInputKeyboard();
				showCountryPopup();
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		HashMap<String, String> param = CommonParams2.getEventParams();
		param.put("source", CommonParams.BIND_PHONE_SOURCE);
		EventTracker.getInstance().trackEvent(mContext, "openSetPhoneView", param);

		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.getInstance().trackEvent(mContext, "clickSetPhoneButton", CommonParams2.getEventParams());
				// The trimmed text is kept in phoneNumber and passed to SetPhoneTask.
				phoneNumber = phoneInput.getText().toString().trim();
				if (validatePhone(phoneNumber)) {
					// When offline the click does nothing further in this method.
					if (NetworkUtil.getInstance(mContext).isConnected()) {
						new SetPhoneTask(mContext, phoneNumber).execute();
					}
				}
			}
		});

		showDefaultCountryCode();
		bindListeners();

		// Runs after bindListeners, when countryPopup already has its list layout set.
		refreshCountryAdapter();
	}

	@Override
	public void onInitData() {
		countryPopup = new HiddenPopUp(mContext);
		if (getArguments() != null) {
			authCodeType = getArguments().getString("dfgaAuthCodeType");
			accountTemp = getArguments().getParcelable("account");
		}
		countryCodes = AppPreferences.getInstance().getCountryCodes(mContext);
	}

	@Override
	public void onInitTitle(boolean hasTab) {
		// Passes true whatever hasTab holds.
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("lib_third_bind_wanmei_account"));
		// With the back arrow hidden, the close button is the way out, and it opens the exit
		// dialog.
		hideTitleLeftArrow();
		mTitleLayout.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
	}

	@Override
	public View onInitView(View container) {
		// The host activity must implement LoginManager.LoginActivityCallback, otherwise this cast
		// throws ClassCastException.
		boolean bTransParent = ((LoginManager.LoginActivityCallback) getActivity()).isTransparent();
		if (!bTransParent) {
			setBackgroundNotTransparent();
		}

		View mainView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_bind"), null);
		// Fills the @ViewMapping fields; initViews uses them, so injection must come first.
		ViewInjector.inject(this, mainView);

		initViews();

		return mainView;
	}

	private void showCountryPopup() {
		// With no countries there is nothing to show, so the popup stays closed.
		if (countryCodes == null || countryCodes.isEmpty()) {
			return;
		}

		countryPopup.setPopupWindowWidth(countryContainer.getWidth() + DisplayUtil.dpToPx(mContext, 0));

		// Portrait allows 8 rows and landscape 4; e.g. a 40 px item height in portrait gives a 320
		// px cap, applied only when the list has 8 or more entries.
		int limitCount = mOrientation == Configuration.ORIENTATION_PORTRAIT ? 8 : 4;
		int maxHeight = ResourceUtil.getDimensionPixelSize(mContext, "evdavan_item_country_code_height") * limitCount;

		if (countryCodes != null && countryCodes.size() >= limitCount) {
			countryPopup.setPopupWindowHeight(maxHeight);
		}

		countryPopup.showAndHideInMiddle(popupAnchor, -1);
	}

	private void refreshCountryAdapter() {
		boolean isClickable = false;
		// The selector is enabled only when there are at least two countries; with one or none
		// there is nothing to choose.
		if (countryCodes != null && countryCodes.size() > 1) {
			isClickable = true;
		}
		countrySelector.setEnabled(isClickable);

		// The adapter is created and attached to the popup once; later calls only hand it the
		// current list.
		if (countryAdapter == null) {
			countryAdapter = new CountryCodeAdapter(mContext, countryCodes);
			countryPopup.setAdapter(countryAdapter);
		} else {
			countryAdapter.setCountries(countryCodes);
		}
	}

	/**
	 * The continue button gets a null listener; only the exit button has an action.
	 */
	private void showExitDialog() {
		showConfirmDialog(getResString("lib_bind_phone_tips_before_login"),
                getResString("lib_continue_complete"), null,
                getResString("lib_exit_account"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The auth callback is cleared before leaving, so no listener gets a
                        // result from this flow.
                        AuthManager.getInstance().setCallback(null);
                        // For a third-party login the response code 3 is dispatched and the
                        // activity closed; otherwise the session is soft-logged-out, the back
                        // stack cleared, the temporary account dropped and the current account
                        // persisted with the transparency flag before closing.
                        if (CorePlatform.getInstance().isThirdPartyLogin()) {
                            CorePlatform.getInstance().dispatchResponseCode(mContext, 3);
                            finishActivity();
                        } else {
                            HashMap<String, String> param = CommonParams2.getEventParams();
                            EventTracker.getInstance().trackEvent(mContext, "monitorBindPhoneBeforeLoginCancel", param);
                            CorePlatform.getInstance().softLogout(mContext);
                            ActivityTracker.getInstance().clearBackStack();
                            boolean bTransParent = ((LoginManager.LoginActivityCallback) getActivity()).isTransparent();
                            LoginManager.getInstance().setAccountTemp(null);
                            LoginManager.getInstance().persistCurrentAccount(mContext, bTransParent);
                            finishActivity();
                        }
                    }
                });
	}

	@Override
	public void goBack() {
		showExitDialog();
	}

	/**
	 * doInBackground calls requestBindPhone; on success it moves to ThirdAccountBindAuthFragment.
	 */
	public class SetPhoneTask extends BaseRequestCallback {

		private final String phone;

		public SetPhoneTask(Context mContext, String phone) {
			super(mContext, BindPhoneFragment.this.getResString("BindPhoneFragment_3"));
			this.phone = phone;
		}

		@Override
		public Object doInBackground(Object... params) {
			return requestBindPhone(params);
		}

		@Override
		public void onSuccess3(ApiResponse<?> response) {
			Bundle args = new Bundle();
			args.putString("cellphone", phone);
			// countryId is read from the fragment when the request succeeds, while phone was fixed
			// when the task was built.
			args.putString("countryId", countryId);
			args.putParcelable("account", accountTemp);
			switchFragment(ThirdAccountBindAuthFragment.class, args);
		}

		public ApiResponse<?> requestBindPhone(Object... params) {
			AccountApi accountApi = new AccountApi(BindPhoneFragment.this.mContext);
			// ThirdAccountBindAuthFragment's resend uses the same call with the same type value
			// 28.
			ApiResponse<?> response = accountApi.sendAuthCode(countryId, phone, 28);
			return response;
		}
	}

	@Override
	public void restoreDataFromLastConfiguration() {
		super.restoreDataFromLastConfiguration();

		// Only a non-empty saved number is written back, so an empty field stays as it is.
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneInput.setText(phoneNumber);
		}

		if (phoneFocused) {
			phoneInput.requestFocus();
		}
	}

	@Override
	public void saveDataBeforeConfigurationChanged() {
		super.saveDataBeforeConfigurationChanged();

		if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
			phoneNumber = phoneInput.getText().toString();
		} else {
			phoneNumber = "";
		}
		// Focus is recorded so restoreDataFromLastConfiguration can return it to the phone field.
		phoneFocused = phoneInput.isFocused();
	}
}
