/*
 * Collects a real name and an ID number, checks them locally and submits them for real-name
 * verification. onInitData loads the account, and onInitView binds the confirm button and tracks
 * the opening events. A valid click copies the trimmed inputs into realName and idNumber before
 * commitIdentification sends them. RealNameCallback acts on the returned status: accepted results
 * update, persist and cache the account, report 0 to LoginManager and close the screen, while
 * backing out reports 1. realName, idNumber and the focus flags also carry the input across
 * configuration changes.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class RealNameCheckFragment extends BaseFragment {
	@ViewMapping(str_ID = "tvRealNameTips")
	private TextView realNameTipsView;
	@ViewMapping(str_ID = "etRealNameInput")
	private EditTextWithClearButton realNameInput;
	@ViewMapping(str_ID = "etIdNumberInput")
	private EditTextWithClearButton idNumberInput;
    @ViewMapping(str_ID = "btnConfirm")
    private Button confirmButton;
    
    private Account account;
    
    private boolean oversea;
    /**
     * Captured in saveDataBeforeConfigurationChanged and replayed by
     * restoreDataFromLastConfiguration.
     */
    private boolean realNameFocused;
    private boolean idNumberFocused;
    
    private long userId;
    /**
     * Serves two purposes: saved text across a configuration change, and the trimmed values sent
     * on submit. saveIdentification also reads idNumber to derive sex.
     */
    private String realName;
    private String idNumber;
    private final String source = CommonParams.SOURCE_REAL_NAME;
    private final String mode = "1";


    @Override
    public void onInitData() {
        super.onInitData();
        setFragmentSize(6);
        setIsSameLayoutBetweenLandAndPort(true);
        account = CorePlatform.getInstance().getAccount(mContext);
        // Requires a logged-in account, since getUserId is called without a null check.
        userId = account.getUserId();
        oversea = account.isOversea();
    }

    @Override
    public void onInitTitle(boolean enableDevInfo) {
        super.onInitTitle(true);
        hideTitleLeftArrow();
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleLayout.setTitle(getResString("lib_real_name"));
    }

    @Override
    public View onInitView(View localview) {
        View contentView = LayoutInflater.from(mContext).inflate(getResLayoutId("lib_fragment_check_identification"), null);
        ViewInjector.inject(this, contentView);
        bindConfirmButton();
        return contentView;
    }

	@Override
	public void onInitViewData() {
		// The tips text replaces the layout's default only when the config provides one.
		if (LoginManager.getInstance().getRealNameConfig(mContext).getTips() != null) {
			realNameTipsView.setText(LoginManager.getInstance().getRealNameConfig(mContext).getTips());
		}
		realNameInput.updateClearDrawable(getResDrawableId("lib_clear_check_identification"));
		idNumberInput.updateClearDrawable(getResDrawableId("lib_clear_check_identification"));
	}

    @Override
    public void restoreDataFromLastConfiguration() {
        // Empty values are skipped, so the fields keep their fresh state.
        if (!TextUtils.isEmpty(realName)) {
            realNameInput.setText(realName);
        }
        if (realNameFocused) {
            realNameInput.requestFocus();
        }
        if (!TextUtils.isEmpty(idNumber)) {
            idNumberInput.setText(idNumber);
        }
        if (idNumberFocused) {
            idNumberInput.requestFocus();
        }
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        // Empty input is stored as an empty string rather than null, which restore then treats as
        // nothing to put back.
        if (!TextUtils.isEmpty(realNameInput.getText())) {
        	realName = realNameInput.getText().toString();
        } else {
        	realName = "";
        }
        realNameFocused = realNameInput.isFocused();
        if (!TextUtils.isEmpty(idNumberInput.getText())) {
        	idNumber = idNumberInput.getText().toString();
        } else {
        	idNumber = "";
        }
        idNumberFocused = idNumberInput.isFocused();
    }

    private void bindConfirmButton() {
        // Both events are tracked each time onInitView runs, before any click.
        HashMap<String,String> params = CommonParams2.paramsForUserId(userId);
        params.put("type", oversea ? CommonParams.TYPE_OVERSEA : CommonParams.TYPE_DOMESTIC);
        params.put("source", source);
        EventTracker.getInstance().trackEvent(mContext, "openRealNameView", params);
        
        HashMap<String,String> params1 = CommonParams2.paramsForAccount(CorePlatform.getInstance().getAccount(mContext));
        EventTracker.getInstance().trackEvent(mContext, "realnameAuthBegin", params1);
        
    	confirmButton.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEvent(mContext, "clickRealNameButton", CommonParams2.paramsForUserId(userId));
                // Nothing is sent unless isInputValid passes; that method shows its own toast when
                // it fails.
                if (isInputValid()) {
                	realName = realNameInput.getText().toString().trim();
                	idNumber = idNumberInput.getText().toString().trim();
                	commitIdentification(mContext);
                }
            }
        });
    }

    private void commitIdentification(final Context context) {
        // RealNameCallback goes into the error-listener slot and the provider making the call into
        // the success-listener slot. fetchResult reads realName and idNumber when it runs, so they
        // must be set before start.
        ApiRequest apiRequest = new ApiRequest.Builder().setUrl(getResString("lib_real_name_committing_card_info")).setErrorListener(new RealNameCallback(context)).setSuccessListener(new LoginHelper.ResultProvider() {
			@Override
	    	public ApiResponse<UserIdentification> fetchResult() {
	    		ApiClient client = new ApiClient(context);
	    		// Sends the user id as a string, the token, the fixed mode, the ID number and the
	    		// name, in that order.
	    		return client.verifyIdentity(String.valueOf(account.getUserId()), account.getToken(), mode, idNumber, realName, true);
	    	}
	    }).build();
        LoginHelper.getInstance().start(context, apiRequest);    	
    }
      
    public class RealNameCallback extends LoginHelper.DefaultCallback<UserIdentification> {
        private final Context appContext;
    	
        public RealNameCallback(Context context) {
    		appContext = context;
    	}
        
    	@Override
        public void onSuccess(ApiResponse<UserIdentification> result) {
            super.onSuccess(result);
            handleIdentification(result.getData());
        }

        @Override
        public void onFailure(ApiResponse<UserIdentification> result) {
            super.onFailure(result);
            HashMap<String,String> params = CommonParams2.paramsForAccount(CorePlatform.getInstance().getAccount(appContext));
            // The server's error message is added to the failure event's parameters.
            params.put("error", result.getErrorMessage());
            EventTracker.getInstance().trackEvent(appContext, "realnameAuthFail", params);
        }

        public void handleIdentification(final UserIdentification identification) {
            // A null result does nothing: no dialog is shown and the screen is not closed.
            if (identification != null) {
                // 1: review failed, 2: under review, anything else: accepted
                switch (identification.getButton()) {
                // Listed first but matches only values other than 1 and 2, which count as
                // accepted.
                default:
                    saveIdentification(identification);
                    finishRealName();
                    break;
                case 1:
                	// Review failed: the dialog has no listener attached, so here the account is
                	// not saved and the screen stays open.
                	showAlertDialog(Html.fromHtml(getResString("lib_real_name_review_failed")), getResString("lib_real_name_modify"), null);
                    break;
                case 2:
                	// Under review: the account is saved and the screen closed only once the user
                	// confirms the dialog.
                	showAlertDialog(Html.fromHtml(getResString("lib_real_name_under_review")), getResString("lib_real_name_confirm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        	saveIdentification(identification);
                        	finishRealName();
                        }
                    });
                    break;
                }
            }
        }

        private void saveIdentification(UserIdentification identification) {
            if (!oversea) {
            	// Domestic accounts derive sex from the submitted ID number; overseas accounts
            	// leave it unchanged.
            	account.setSex(StringUtil.getSexFromIdNumber(idNumber));
            }
            account.setIdentification(identification);
            // The stored score is a numeric string raised by 30, so 60 becomes 90. A score that is
            // not a number makes Integer.valueOf throw before anything is persisted.
            account.setSecureScore("" + (Integer.valueOf(account.getSecureScore()) + 30));
            // The account is written to persistent storage and then to the in-memory cache, so
            // both hold the new identification.
            AccountCache.getInstance().persistAccount(appContext, account);
            AccountCache.getInstance().updateCachedAccount(account);
            // 0 reports success. onBackPressed reports 1.
            LoginManager.getInstance().notifyIdentificationFinished(0);
            HashMap<String,String> params = CommonParams2.paramsForAccount(CorePlatform.getInstance().getAccount(appContext));
            EventTracker.getInstance().trackEvent(appContext, "realnameAuthSuccess", params);
        }
        
        private void finishRealName() {
            // The response can arrive after the fragment has left its activity; in that case only
            // a warning is logged and nothing is closed.
            if (getActivity() != null) {
                ToastUtil2.show(appContext, getResString("lib_real_name_commit_card_info_success"));
                closeFragment();
            } else {
                Log.w("CheckUserIdentification", "finishRealName: activity is null");
            }
        }
    }
    
    private void closeFragment() {
        finishActivity();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports 1 after the default back handling, as distinct from the 0 sent on success.
        LoginManager.getInstance().notifyIdentificationFinished(1);
    }
	
	/**
	 * Checks run in order and stop at the first failure, each with its own toast: empty name, name
	 * outside 2 to 15 characters, empty ID, ID longer than 20 characters. A one-letter name fails
	 * the length check, while a 20-character ID passes.
	 */
	private boolean isInputValid() {
        // Locals shadow the fields, so validation leaves the saved values untouched.
        String realName = realNameInput.getText().toString().trim();
        String idNumber = idNumberInput.getText().toString().trim();
        if (StringUtil.isEmpty(realName)) {
            ToastUtil2.show(mContext, getResString("lib_real_name_input_name_not_null"));
            return false;
        }
        if (realName.length() < 2 || realName.length() > 15) {
            ToastUtil2.show(mContext, getResString("lib_real_name_input_name_error"));
            return false;
        }
        if (StringUtil.isEmpty(idNumber)) {
            ToastUtil2.show(mContext, getResString("lib_real_name_input_id_not_null"));
            return false;
        }
        if (idNumber.length() > 20) {
            ToastUtil2.show(mContext, getResString("lib_real_name_input_id_error"));
            return false;
        }
        return true;
    }

}
