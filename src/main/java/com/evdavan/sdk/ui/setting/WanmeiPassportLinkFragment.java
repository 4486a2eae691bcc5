/*
 * Collects an account and password and logs in through WanmeiLoginHelper to link that account. On
 * success it records the account as the session token. It then opens CancelBindFragment as type 2
 * with bindInfoState true, so that screen shows the confirm button. The typed values and field
 * focus are kept across configuration changes by the save and restore pair. If the page was opened
 * with source 2, destroying its view reports a cancel to the registered bind listener.
 */
package com.evdavan.sdk.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.onekey.WanmeiLoginHelper;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class WanmeiPassportLinkFragment extends BaseFragment {
    
    @ViewMapping(str_ID = "et_account")
    private EditTextWithClearButton accountEditText;
    
    @ViewMapping(str_ID = "et_password")
    private PasswordEditText passwordEditText;
    
    @ViewMapping(str_ID = "btn_link")
    private Button linkButton;

    /**
     * Stays 0 without arguments and becomes 1 when the arguments lack the key. It is forwarded to
     * CancelBindFragment, where 2 makes confirm close the activity.
     */
    private short wmPassportFrom;
    
    /**
     * These four fields are written only by saveDataBeforeConfigurationChanged and read only by
     * restoreDataFromLastConfiguration.
     */
    private String account;
    private boolean accountFocused;
    private String password;
    private boolean passwordFocused;
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs on every view teardown while the listener is still registered. CancelBindFragment
		// clears the listener only after it calls onSuccess on confirm.
		if (wmPassportFrom == 2 && CorePlatform.getInstance().getBindWmPassportListener() != null) {
            CorePlatform.getInstance().getBindWmPassportListener().onCancel();
        }
	}
	
	@Override
	public void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            wmPassportFrom = getArguments().getShort("wm_passport_from", (short) 1);
        }
    }

    @Override
    public void onInitTitle(boolean showTitleLayout) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_bind_wanmei_account"));
    }

    @Override
    public View onInitView(View contentView) {
        View fragmentView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_link_wanmei"), null);
        ViewInjector.inject(this, fragmentView);
        setupLinkButton();
        return fragmentView;
    }

    private void setupLinkButton() {
        EventTracker.getInstance().trackEvent(mContext, "openValidateLinkWanmeiPassportView", CommonParams2.getParams(mContext));
        linkButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so whitespace-only input counts as empty and leads to
                // the toast at the else branch.
                String account = accountEditText.getText().toString().trim();
                String password = passwordEditText.getPassword().trim();
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    // 追踪用户点击事件
                    EventTracker.getInstance().trackEvent(mContext, "clickValidateWanmeiPassportButton", CommonParams2.getParams(mContext));
                    // When the network checker reports unavailable, the tap does nothing further
                    // and no login is attempted.
                    if (NetworkUtil.getChecker(mContext).isAvailable()) {
                        WanmeiLoginHelper wanmeiLoginHelper = new WanmeiLoginHelper(mActivity);
                        wanmeiLoginHelper.setShowProgress(true);
                        wanmeiLoginHelper.loginWithPassport(account, password, new ResultCallback<ActivityWmPassport>() {
                            @Override
                            public void onFail(final int errorCode, final String errorMessage) {
                                // Tags the failure event with the error code and the source page.
                                // A toast appears only when there is a message and the context is
                                // still attached.
                                HashMap<String, String> mapParams = CommonParams2.getParams(mContext);
                                mapParams.put("errorCode", String.valueOf(errorCode));
                                mapParams.put("type", String.valueOf(wmPassportFrom));
                                EventTracker.getInstance().trackEvent(mContext, "linkWanmeiPassportFail", mapParams);
                                if (!TextUtils.isEmpty(errorMessage) && mContext != null) {
                                    ToastUtil2.show(mContext, errorMessage);
                                }
                            }

                            @Override
                            public void onSuccess(final ActivityWmPassport wmInfo) {
                                HashMap<String, String> mapParams = CommonParams2.getParams(mContext);
                                mapParams.put("wanmeiuid", wmInfo.getWmUid());
                                mapParams.put("type", String.valueOf(wmPassportFrom));
                                EventTracker.getInstance().trackEvent(mContext, "linkWanmeiPassportSuccess", mapParams);
                                Bundle bundle = new Bundle();
                                bundle.putShort("extra_cancel_bind_type", (short) 2);
                                // Falls back to the uid when the returned account name is empty,
                                // so the next screen always has something to display.
                                String account = wmInfo.getWmAccount();
                                if (TextUtils.isEmpty(account)) {
                                    account = wmInfo.getWmUid();
                                }
                                bundle.putString("show_account", account);
                                // This token is what CancelBindFragment sets back to null after a
                                // successful unlink.
                                CorePlatform.getInstance().setSessionToken(account);
                                bundle.putBoolean("bindInfoState", true);
                                // Forwards the source so CancelBindFragment can decide between
                                // closing the activity and going back.
                                bundle.putShort("wm_passport_from", wmPassportFrom);
                                switchFragment(CancelBindFragment.class, bundle);
                            }
                        });
                    }
                } else {
                    ToastUtil2.show(mContext, getResString("lib_account_or_password_not_null"));
                }
            }
        });
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();
        // Keeps the keyboard from switching to its full-screen edit mode in landscape and shows a
        // Done action for the password field.
        passwordEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI |  EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        // Only non-empty text is written back, and focus is requested after the text is set, so
        // the field ends up both filled and focused.
        if (!TextUtils.isEmpty(account)) {
            accountEditText.setText(account);
        }
        if (accountFocused) {
            accountEditText.requestFocus();
        }
        if (!TextUtils.isEmpty(password)) {
            passwordEditText.setText(password);
        }
        if (passwordFocused) {
            passwordEditText.requestFocus();
        }
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        // Empty input is stored as "", which the TextUtils.isEmpty checks in restore then skip.
        if (!TextUtils.isEmpty(accountEditText.getText())) {
            account = accountEditText.getText().toString();
        } else {
            account = "";
        }
        accountFocused = accountEditText.isFocused();
        if (!TextUtils.isEmpty(passwordEditText.getPassword())) {
            password = passwordEditText.getPassword();
        } else {
            password = "";
        }
        passwordFocused = passwordEditText.isFocused();
    }
    
}
